/*
 * Describes the "Array" data type as one shared instance and routes each type-specific step to
 * list handling: the plain and decorating accessor builders of the calling factory, and the
 * processor's generic object callback. BaseTypeAccessorFactory registers this instance under its
 * name, and ArrayAccessor reports it from getType.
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

public class ArrayType
    implements IDataType
{
    /**
     * Built once at class load; the constructor is protected, so callers share this instance
     * through getInstance.
     */
    private static final IDataType gInstance = new ArrayType();
    
    public static final IDataType getInstance()
    {
        return gInstance;
    }
    
    protected ArrayType()
    {
        // do nothing
    }
    
    /** {@inheritDoc} */
    public final String getName()
    {
        // Key under which BaseTypeAccessorFactory.arrayToMap stores this type, so a "type"
        // attribute of "Array" selects it.
        return "Array";
    }
    
    /** {@inheritDoc} */
    public final IAccessor newAccessor(IAccessorFactory parentFactory,
                                       IBuilderNode builderNode,
                                       Map attributeMap,
                                       String defaultValue)
        throws DataException
    {
        // Calls back the factory's list builder, passing the attributes and default text on
        // unchanged.
        return parentFactory.newArrayAccessor(builderNode, attributeMap, defaultValue);
    }
    
    /** {@inheritDoc} */
    public IAccessor newAccessor(IAccessorDecoratorFactory parentFactory,
                                 IBuilderNode nodePrototype,
                                 Map attributeMap,
                                 IAccessor sourceAccessor)
        throws DataException
    {
        return parentFactory.newArrayAccessor(nodePrototype, attributeMap, sourceAccessor);
    }

    /** {@inheritDoc} */
    public Object processAccessor(ITypeProcessor processor,  
                                  IDataNode node, 
                                  IAccessor accessor,
                                  Object userData)
        throws DataException
    {
        // Lists have no dedicated processor callback here; they are processed as plain objects.
        return processor.processObject(node, accessor, userData);
    }
}
