/*
 * Supplies the "proxy" accessor factory, which builds a ProxyAccessor for a path given in the
 * "proxy" parameter, and holds the attribute map that every ProxyAccessor reports.
 */
package com.mitatia.framework.data.accessor.formula.dotpath;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.collections.MapUtils;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IAccessorFactory;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.accessor.AbstractAccessorFactory;
import com.mitatia.framework.data.accessor.AccessorUtils;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;

import java.util.Map;

public class DotPathProxyFactory extends AbstractAccessorFactory {
	public static final String		kFactoryName = "proxy";
	public static final String		kProxyNameParam = "proxy";
	public static final IAccessorFactory
		                			gInstance = new DotPathProxyFactory();
	/**
	 * Shared by all ProxyAccessor instances: "source" is the constant "proxy", and the "proxy"
	 * attribute reads back each accessor's full path through ProxyAttribute.
	 */
	static final IListMultiMap gAccessorAttributes = AccessorUtils.newAccessorMap(2);

	static {
		gAccessorAttributes.put("source",
				ConstantAccessorFactory.newAccessor(kProxyNameParam));
		gAccessorAttributes.put(kProxyNameParam, ProxyAttribute.getInstance());
	}

	public static final IAccessorFactory getInstance() {
        return gInstance;
    }

	private DotPathProxyFactory() { }

    public final String getName() {
		return kFactoryName;
	}

    public final IAccessor newAccessor(
			IBuilderNode config,
			Map          params,
			String		 defaultData ) {
		
		// The path parameter is required; defaultData becomes a constant accessor that
		// ProxyAccessor receives as its default.
		return new ProxyAccessor(
	        	MapUtils.getRequiredString(params, kProxyNameParam),
	        	ConstantAccessorFactory.newAccessor(defaultData));
	}

}
