package com.mitatia.framework.data.accessor.env;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.AccessorAttributeNode;
import com.mitatia.framework.data.accessor.basetype.StringAccessor;

/** Attribute node representing the property name for a 
 *  SystemPropertyAccessor
 */
public class PropertyNameAttribute extends StringAccessor
{
    /// Singleton instance.
    private static final PropertyNameAttribute gInstance = new PropertyNameAttribute();
    
    /// Get the singleton instance of this accessor type.
    public static PropertyNameAttribute getInstance() { return gInstance; }
    
    /** Construct a PropertyNameAttribute.
     */
    private PropertyNameAttribute()
    {
        super(null);    // No default value, since a SystemPropertyAccessor always has a property name
    }
    
    /// @see com.mitatia.framework.data.accessor.basetype.StringAccessor#getString(IDataNode)
    public final String getString(IDataNode node)
    {
        // This cast holds only for attribute nodes whose owning accessor is a
        // SystemPropertyAccessor. Any other node or owner fails here with ClassCastException.
        AccessorAttributeNode attributeNode = (AccessorAttributeNode)node;
        SystemPropertyAccessor accessor = (SystemPropertyAccessor)attributeNode.getAccessor();
        return accessor.getPropertyName();
    }

    /// @see com.mitatia.framework.data.accessor.basetype.StringAccessor#setString(IDataNode, String)
    public void setString(IDataNode node, String newValue) throws DataException
    {
        // The property name is final in the owning accessor, so this attribute is read-only.
        throw new DataException("Setting data is not supported by this accessor.");
    }
}
