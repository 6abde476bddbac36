/*
 * Single shared descriptor for the int data type. Its newAccessor forms call the factory's int
 * accessor methods, either from a constraint profile or around a producer accessor.
 * processAccessor sends processing to the processor's int-specific hook.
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

public class IntType implements IDataType {
    /**
     * Created once at class load, and getInstance hands out this one object.
     */
    private static final IDataType gInstance = new IntType();

    public static final IDataType getInstance() {
        return gInstance;
    }

    protected IntType() {
    }

    @Override
    public final String getName() {
        return "int";
    }

    @Override
    public final IAccessor newAccessor(IAccessorFactory accessorFactory, IBuilderNode builderNode,
            Map builderOptions, String constraintProfile) throws DataException {
        // The constraint profile string is passed to the factory unchanged.
        return accessorFactory.newIntAccessor(builderNode, builderOptions, constraintProfile);
    }

    @Override
    public IAccessor newAccessor(IAccessorDecoratorFactory accessorFactory, IBuilderNode builderNode,
            Map builderOptions, IAccessor producer) throws DataException {
        return accessorFactory.newIntAccessor(builderNode, builderOptions, producer);
    }

    @Override
    public Object processAccessor(ITypeProcessor typeProcessor, IDataNode dataNode,
            IAccessor accessor, Object state) throws DataException {
        // Returns whatever processInt produces for this node, accessor and state.
        return typeProcessor.processInt(dataNode, accessor, state);
    }
}
