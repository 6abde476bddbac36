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

/**
 * Stateless shared descriptor for clob values. ClobAccessor.kDataType is this same instance, so
 * identity comparison against getInstance matches every clob accessor.
 */
public class ClobType implements IDataType {

    private static final IDataType gInstance = new ClobType();

    public static final IDataType getInstance() {
        return gInstance;
    }

    protected ClobType() {
    }

    @Override
    public final String getName() {
        return "Clob";
    }

    @Override
    public final IAccessor newAccessor(IAccessorFactory accessorFactory, IBuilderNode builderNode,
            Map builderOptions, String constraintProfile) throws DataException {
        return accessorFactory.newClobAccessor(builderNode, builderOptions, constraintProfile);
    }

    @Override
    public IAccessor newAccessor(IAccessorDecoratorFactory accessorFactory, IBuilderNode builderNode,
            Map builderOptions, IAccessor producer) throws DataException {
        return accessorFactory.newClobAccessor(builderNode, builderOptions, producer);
    }

    /**
     * Clobs go through the generic processObject hook rather than a string-specific one.
     */
    @Override
    public Object processAccessor(ITypeProcessor typeProcessor, IDataNode dataNode,
            IAccessor accessor, Object state) throws DataException {
        return typeProcessor.processObject(dataNode, accessor, state);
    }
}
