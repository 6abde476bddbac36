package com.mitatia.framework.data.accessor.env;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.collections.MapUtils;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IAccessorFactory;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.accessor.AbstractAccessorFactory;
import com.mitatia.framework.data.accessor.AccessorUtils;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;

import java.util.Map;

/** Create accessors to get string data from system properties
 *  <br>
 *  <pre>java.lang.System:getProperty(params.dataname) = default</pre>
 */
public class SystemPropertyAccessorFactory extends AbstractAccessorFactory
{
    /// factory name property
    static public final String kFactoryName = "env";

    /// parameter
    static public final String kPropertyNameParam = "dataname";

    /// the only instance of this factory
    static public final IAccessorFactory gInstance = new SystemPropertyAccessorFactory();
    /// @return the only instance of this factory
    static public final IAccessorFactory getInstance() { return gInstance; }

    /// Attributes for accessors build here
    /*package*/ static final IListMultiMap gAccessorAttributes = AccessorUtils.newAccessorMap(2);
    static protected String[] gArgs;
    static
    {
        // Every accessor built by this factory shares this one map. Each reports source "env" and
        // its own property name through PropertyNameAttribute.
        gAccessorAttributes.put("source", ConstantAccessorFactory.newAccessor(kFactoryName));
        gAccessorAttributes.put(kPropertyNameParam, PropertyNameAttribute.getInstance());
        gArgs = new String[]{};
    }
    
    /// @see com.mitatia.framework.data.accessor.AbstractAccessorFactory#getName()
    public final String getName() { return kFactoryName; }

    /// constructor - disallow construction.
    private SystemPropertyAccessorFactory() { }

    /** Construct an accessor which obtains data from a system property
     * @param node node being built
     * @param params parameters for construction
     * @param defaultValue default value if the property is not set
     * @see com.mitatia.framework.data.IAccessorFactory#newAccessor(com.mitatia.framework.data.IBuilderNode, java.util.Map, java.lang.String)
     */
    public final IAccessor newAccessor(IBuilderNode node, Map params, String defaultValue)
    {
        // The property name comes from the dataname parameter through getRequiredString.
        // defaultValue is passed through unchanged and may be null, so an unset property then
        // reads as null.
        return(new SystemPropertyAccessor(MapUtils.getRequiredString(params,kPropertyNameParam),defaultValue));
    }

}
