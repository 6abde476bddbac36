/*
 * Single shared descriptor for the Date data type. It calls the factory's Date methods to create
 * accessors, either from a constraint profile or around a producer accessor. Processing goes to
 * the processor's date-specific hook.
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

public class DateType implements IDataType {
    /**
     * Created once when the class loads, so getInstance returns one shared object.
     */
    private static final IDataType gInstance = new DateType();

    public static final IDataType getInstance() {
        return gInstance;
    }

    protected DateType() {
    }

    @Override
    public final String getName() {
        return "Date";
    }

    @Override
    public final IAccessor newAccessor(IAccessorFactory accessorFactory, IBuilderNode builderNode,
            Map builderOptions, String constraintProfile) throws DataException {
        return accessorFactory.newDateAccessor(builderNode, builderOptions, constraintProfile);
    }

    @Override
    public IAccessor newAccessor(IAccessorDecoratorFactory accessorFactory, IBuilderNode builderNode,
            Map builderOptions, IAccessor producer) throws DataException {
        // The decorator form builds on an existing producer accessor instead of a constraint
        // profile.
        return accessorFactory.newDateAccessor(builderNode, builderOptions, producer);
    }

    @Override
    public Object processAccessor(ITypeProcessor typeProcessor, IDataNode dataNode,
            IAccessor accessor, Object state) throws DataException {
        // Dispatch is by type: date values go to processDate rather than the generic object hook.
        return typeProcessor.processDate(dataNode, accessor, state);
    }
}
