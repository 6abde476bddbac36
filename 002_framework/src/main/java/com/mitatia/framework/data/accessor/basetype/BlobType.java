/*
 * Describes the "Blob" data type as one shared instance and routes its type-specific steps to
 * byte-array handling: both accessor builders call the factory's newBytesAccessor, while
 * processing goes to the processor's generic processObject callback. BaseTypeAccessorFactory
 * registers this instance under its name.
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

public class BlobType 
    implements IDataType
{
    /**
     * Built once at class load; the constructor is protected, so callers share this instance
     * through getInstance.
     */
    private static final IDataType gInstance = new BlobType();
    
    public static final IDataType getInstance()
    {
        return gInstance;
    }
    
    protected BlobType()
    {
        // do nothing
    }
    
    /** {@inheritDoc} */
    public String getName()
    {
        // Key under which arrayToMap stores this type; unlike ArrayType and BigDecimalType, this
        // method is not final.
        return "Blob";
    }
    
    /** {@inheritDoc} */
    public IAccessor newAccessor(IAccessorFactory parentFactory,
                                 IBuilderNode builderNode,
                                 Map attributeMap,
                                 String defaultValue)
        throws DataException
    {
        // The defaultValue argument is not forwarded; null is passed in its place, so any default
        // text given here does not reach the bytes accessor.
        return parentFactory.newBytesAccessor(builderNode, attributeMap, null);
    }
    
    /** {@inheritDoc} */
    public IAccessor newAccessor(IAccessorDecoratorFactory parentFactory,
                                 IBuilderNode nodePrototype,
                                 Map attributeMap,
                                 IAccessor sourceAccessor)
        throws DataException
    {
        return parentFactory.newBytesAccessor(nodePrototype, attributeMap, sourceAccessor);
    }
    
    /** {@inheritDoc} */
    public Object processAccessor(ITypeProcessor processor,  
                                  IDataNode node, 
                                  IAccessor accessor,
                                  Object userData)
        throws DataException
    {
        // Blob values have no byte-specific callback here and are processed as plain objects.
        return processor.processObject(node, accessor, userData);
    }
}
