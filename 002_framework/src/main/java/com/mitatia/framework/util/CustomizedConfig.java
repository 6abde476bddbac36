package com.mitatia.framework.util;

import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.node.TreeDataNode;
import com.mitatia.framework.log.LogFacade;
import com.mitatia.framework.util.customizable.CustomizableResourceLoader;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public class CustomizedConfig implements InvocationHandler {

    /**
     * Override keys have the form section + "." + name, for example "database" and "JDBC_URL" give
     * "database.JDBC_URL".
     */
    private static final String SYMBOLIC = ".";

    private IDataNode targetObject;

    private String sectionName;

    /**
     * proxy method list of IDataNode 
     */
    private List<String> proxyMethods = Arrays.asList(new String[] { "getString", "getInt", "getLong", "getFloat",
            "getDouble", "getBigDecimal", "getBoolean" });

    /**
     * Properties are loaded once per class load and shared by every instance. Null disables all
     * overrides.
     */
    private static Properties mergedProperties = CustomizableResourceLoader.getCustomizedEnvironmentProperties();

    /**
     * @param gConfigNode the root configuration node
     * @param sectionName sectionName of config
     * @return a IDataNode instance with InvocationHandler, null if the section is missing
     */
    public IDataNode newProxyInstance(final TreeDataNode gConfigNode, final String sectionName) {
        // State is per instance, and a second call would retarget an existing proxy. Hence one
        // handler per section.
        this.targetObject = gConfigNode.getChild(sectionName);
        this.sectionName = sectionName;
        if (targetObject == null) {
            return null;
        }
        IDataNode proxiedIDataNode = (IDataNode) Proxy.newProxyInstance(Thread.currentThread()
                .getContextClassLoader(), new Class[] { IDataNode.class }, this);
        return proxiedIDataNode;
    }

    /**
     * invoke proxy method, preferring values from the customized properties
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        Object result = null;
        StringBuilder buffer = new StringBuilder();
        try {
            // Only the typed getters listed are overridable, and their first argument is taken as
            // the key. Every other method goes straight to the target node.
            if (proxyMethods.contains(method.getName()) && mergedProperties != null) {
                buffer.append(sectionName).append(CustomizedConfig.SYMBOLIC).append(args[0]);
                String tempValue = (String) mergedProperties.get(buffer.toString());

                if (tempValue != null) {
                    // Parse errors are caught below, logged, and rethrown to the caller.
                    return convert(method.getReturnType(), tempValue);
                } else {
                    if (targetObject != null) {
                        // Method.invoke wraps exceptions from the target in
                        // InvocationTargetException. The catch below therefore logs them and
                        // rethrows the original cause.
                        result = method.invoke(targetObject, args);
                    }
                    return result;
                }
            } else {
                if (targetObject != null) {
                    result = method.invoke(targetObject, args);
                    return result;
                }
                return null;
            }
        } catch (Exception e) {
            LogFacade.logErrorExplicit(getClass(),
                    "Exception occured in CustomizedConfig to get value from customized properties:", e);
            throw (e instanceof InvocationTargetException && e.getCause() != null) ? e.getCause() : e;
        }
    }

    /**
     * convert String value into a instance of clazz
     * @param clazz clazz
     * @param value String value
     * @return a instance of clazz
     */
    private static Object convert(Class<?> clazz, String value) {
        // "true" in any case gives true; every other text gives false.
        if ((Boolean.class == clazz) || (boolean.class == clazz))
            return Boolean.parseBoolean(value);

        if ((Integer.class == clazz) || (int.class == clazz))
            return Integer.parseInt(value);

        if ((Long.class == clazz) || (long.class == clazz))
            return Long.parseLong(value);

        if ((Float.class == clazz) || (float.class == clazz))
            return Float.parseFloat(value);

        if ((Double.class == clazz) || (double.class == clazz))
            return Double.parseDouble(value);

        if (BigDecimal.class == clazz)
            return new BigDecimal(value);

        // An empty override for a String getter reads as null. For other types, "42" requested
        // through getInt gives 42.
        if (String.class == clazz && StringUtils.isNullOrEmpty(value))
            return null;
        return value;
    }

}
