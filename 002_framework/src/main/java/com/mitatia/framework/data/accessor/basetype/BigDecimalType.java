/*
 * Describes the "BigDecimal" data type as one shared instance and routes each type-specific step
 * to decimal handling: the plain and decorating accessor builders of the calling factory, and the
 * processor's processBigDecimal callback. BaseTypeAccessorFactory registers this instance under
 * its name, and BigDecimalAccessor reports it from getType.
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

public class BigDecimalType
    implements IDataType
{
    /**
     * Built once at class load; the constructor is protected, so callers share this instance
     * through getInstance.
     */
    private static final IDataType gInstance = new BigDecimalType();
    
    public static final IDataType getInstance()
    {
        return gInstance;
    }
    
    protected BigDecimalType()
    {
        // do nothing
    }
    
    /** {@inheritDoc} */
    public final String getName()
    {
        // Key under which arrayToMap stores this type, so a "type" attribute of "BigDecimal"
        // selects it.
        return "BigDecimal";
    }
    
    /** {@inheritDoc} */
    public final IAccessor newAccessor(IAccessorFactory parentFactory,
                                       IBuilderNode builderNode,
                                       Map attributeMap,
                                       String defaultValue)
        throws DataException
    {
        // Calls back the factory's decimal builder, passing the attributes and default text on
        // unchanged.
        return parentFactory.newBigDecimalAccessor(builderNode, attributeMap, defaultValue);
    }
    
    /** {@inheritDoc} */
    public IAccessor newAccessor(IAccessorDecoratorFactory parentFactory,
                                 IBuilderNode nodePrototype,
                                 Map attributeMap,
                                 IAccessor sourceAccessor)
        throws DataException
    {
        return parentFactory.newBigDecimalAccessor(nodePrototype, attributeMap, sourceAccessor);
    }

    /** {@inheritDoc} */
    public Object processAccessor(ITypeProcessor processor,  
                                  IDataNode node, 
                                  IAccessor accessor,
                                  Object userData)
        throws DataException
    {
        // Decimal values get their own processor callback rather than the generic object one.
        return processor.processBigDecimal(node, accessor, userData);
    }
}
