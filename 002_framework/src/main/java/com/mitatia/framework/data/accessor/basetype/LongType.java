/*
 * Single shared descriptor for the long data type. It sends accessor creation to the factory's
 * long accessor methods and processing to the processor's long-specific hook.
 */
package com.mitatia.framework.data.accessor.basetype;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IAccessorDecoratorFactory;
import com.mitatia.framework.data.IAccessorFactory;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.ITypeProcessor;

import java.util.Map;

public class LongType implements IDataType {
    /**
     * Created eagerly at class load, so getInstance never returns null and all callers share one
     * object.
     */
    private static final IDataType gInstance = new LongType();

    public static final IDataType getInstance() {
        return gInstance;
    }

    protected LongType() {
    }

    @Override
    public final String getName() {
        return "long";
    }

    @Override
    public final IAccessor newAccessor(IAccessorFactory accessorFactory, IBuilderNode builderNode,
            Map builderOptions, String constraintProfile) throws DataException {
        // Builds a base accessor from the builder node, the options and the constraint profile.
        return accessorFactory.newLongAccessor(builderNode, builderOptions, constraintProfile);
    }

    @Override
    public IAccessor newAccessor(IAccessorDecoratorFactory accessorFactory, IBuilderNode builderNode,
            Map builderOptions, IAccessor producer) throws DataException {
        // Wraps the given producer accessor through the decorator factory instead.
        return accessorFactory.newLongAccessor(builderNode, builderOptions, producer);
    }

    @Override
    public Object processAccessor(ITypeProcessor typeProcessor, IDataNode dataNode,
            IAccessor accessor, Object state) throws DataException {
        // Returns whatever processLong yields for this node, accessor and state.
        return typeProcessor.processLong(dataNode, accessor, state);
    }
}
