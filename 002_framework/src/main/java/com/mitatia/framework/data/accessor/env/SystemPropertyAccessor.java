package com.mitatia.framework.data.accessor.env;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.StringAccessor;

/** Get string from a system property.
 *   <pre>java.lang.System:getProperty(propertyName) = defaultValue</pre>
 */
public class SystemPropertyAccessor extends StringAccessor
{
    /// Property name
    protected final String mPropertyName;
    
    /** Constructs a SystemPropertyAccessor.
     * @param propertyName the name of the property to get.
     * @param defaultValue default value, or null if no default.
     */
    public SystemPropertyAccessor(String propertyName, String defaultValue)
    {
        super(defaultValue);

        mPropertyName = propertyName;
    }

    /// @see com.mitatia.framework.data.IHasAttributes#getAttributes()
    protected IListMultiMap getAttributes() { return SystemPropertyAccessorFactory.gAccessorAttributes; }

    /// @see com.mitatia.framework.data.accessor.basetype.StringAccessor#getString(IDataNode)
    public final String getString(IDataNode node)
    {
        // The property is read on every call, so later System.setProperty changes are seen. A null
        // property name throws NullPointerException here, not at construction.
        String result = System.getProperty(mPropertyName);

        // Only an unset property falls back to the default, so a property set to an empty string
        // is returned as is. With no default, an unset property reads as null.
        return (result != null) ? result : mDefaultValue;
    }
    
    /** @return the name of the property to get     */
    public final String getPropertyName() { return mPropertyName; }
    
    /// @see com.mitatia.framework.data.accessor.basetype.StringAccessor#setString(com.mitatia.framework.data.IDataNode, java.lang.String)
    public void setString(IDataNode node, String newValue) throws DataException
    {
        throw new DataException("Setting data is not supported by this accessor.");
    }
}
