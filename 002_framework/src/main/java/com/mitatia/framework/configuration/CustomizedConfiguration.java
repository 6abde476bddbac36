/*
 * Builds a dynamic proxy over a commons-configuration object. For PropertiesConfiguration targets,
 * the listed typed getters are answered from customized environment properties whenever those
 * contain the key, and the result is parsed into the getter's return type. Every other call, and
 * every lookup without an override, goes to the wrapped configuration.
 */
package com.mitatia.framework.configuration;

import com.mitatia.framework.util.StringUtils;
import com.mitatia.framework.util.customizable.CustomizableResourceLoader;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.apache.commons.configuration.PropertiesConfiguration;

public class CustomizedConfiguration implements InvocationHandler  {

	/**
	 * Only these method names are intercepted, so getList, getStringArray, getKeys and containsKey
	 * always reach the wrapped configuration.
	 */
	private List<String> proxyMethods = Arrays.asList(
			"getBigDecimal",
			"getBigInteger",
			"getBoolean",
			"getByte",
			"getDouble",
			"getFloat",
			"getInt",
			"getInteger",
			"getLong",
			"getShort",
			"getString"
			);
	/**
	 * Loaded once when the class initializes and shared by every proxy; when it is null, no
	 * override applies.
	 */
	private static Properties mergedProperties = CustomizableResourceLoader.getCustomizedEnvironmentProperties();
	private org.apache.commons.configuration.Configuration config;

	public  org.apache.commons.configuration.Configuration newProxyInstance(org.apache.commons.configuration.Configuration gConfigNode) {
		this.config = gConfigNode;
		// A null configuration gives a null result instead of a proxy.
		if(gConfigNode==null){
			return null;
		}
		return (org.apache.commons.configuration.Configuration) Proxy.newProxyInstance(
				Thread.currentThread().getContextClassLoader(),
				new Class[] { org.apache.commons.configuration.Configuration.class },
				this);
	}

	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		String result = null;
		try{
			if(mergedProperties != null && config instanceof PropertiesConfiguration && proxyMethods.contains(method.getName())){
				// args[0] is the key, and any default argument is ignored once an override exists.
				result = (String)mergedProperties.get(args[0]);
				if(result!=null){
					// For example, getInt("port") with an override of "8080" returns 8080, while
					// an override of "abc" throws NumberFormatException.
					return convert(method.getReturnType(), result);
				}
			}
			return method.invoke(config, args);
		}catch(InvocationTargetException e){
			// The wrapper exception is unwrapped so callers see the exception the configuration
			// itself threw.
			throw e.getCause();
		}
	}


	private  static Object convert(Class<?> clazz,String value){
		if(Byte.class == clazz || Byte.TYPE == clazz){
			return Byte.parseByte(value);
		}else if(Short.class == clazz || Short.TYPE == clazz){
			return Short.parseShort(value);
		}else if(Boolean.class == clazz || Boolean.TYPE == clazz){
			return Boolean.parseBoolean(value);
		}else if(Integer.class == clazz || Integer.TYPE == clazz){
			return Integer.parseInt(value);
		}else if(Long.class == clazz || Long.TYPE == clazz){
			return Long.parseLong(value);
		}else if(Float.class == clazz || Float.TYPE == clazz){
			return Float.parseFloat(value);
		}else if(Double.class == clazz || Double.TYPE == clazz){
			return Double.parseDouble(value);
		}else if(BigDecimal.class == clazz){
			return new BigDecimal (value);
		}else	if(BigInteger.class == clazz){
			return new BigInteger(value);
		}else if ( String.class == clazz && StringUtils.isNullOrEmpty(value)) {
			return null;
		}else{
			return value ;
		}
	}

}
