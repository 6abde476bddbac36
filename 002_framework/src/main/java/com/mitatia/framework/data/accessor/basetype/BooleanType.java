/*
 * Describes the Boolean data type as a single shared descriptor that turns builder requests into
 * accessors and sends processing to a type processor. Its two newAccessor forms call the matching
 * Boolean factory method. One builds a base accessor from a constraint profile, and the other
 * wraps an existing producer accessor.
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

public class BooleanType implements IDataType {
    /**
     * Created eagerly at class load, so getInstance returns the same object on every call.
     */
    private static final IDataType gInstance = new BooleanType();

    public static final IDataType getInstance() {
        return gInstance;
    }

    protected BooleanType() {
    }

    @Override
    public final String getName() {
        return "Boolean";
    }

    @Override
    public final IAccessor newAccessor(IAccessorFactory accessorFactory, IBuilderNode builderNode,
            Map builderOptions, String constraintProfile) throws DataException {
        return accessorFactory.newBooleanAccessor(builderNode, builderOptions, constraintProfile);
    }

    @Override
    public IAccessor newAccessor(IAccessorDecoratorFactory accessorFactory, IBuilderNode builderNode,
            Map builderOptions, IAccessor producer) throws DataException {
        return accessorFactory.newBooleanAccessor(builderNode, builderOptions, producer);
    }

    @Override
    public Object processAccessor(ITypeProcessor typeProcessor, IDataNode dataNode,
            IAccessor accessor, Object state) throws DataException {
        // Boolean values reach the processor through its generic processObject hook, not a
        // type-specific one.
        return typeProcessor.processObject(dataNode, accessor, state);
    }
}
