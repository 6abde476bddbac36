/*
 * Reports whether a proxy builder node is optional as an integer, 1 when optional and 0 otherwise,
 * through one shared instance.
 */
package com.mitatia.framework.data.node;

import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.IntAccessor;

public class OptionalParamAttribute extends IntAccessor
{
	private static final OptionalParamAttribute gInstance
	    = new OptionalParamAttribute();

	public static OptionalParamAttribute getInstance()
	{
		return gInstance;
	}

	private OptionalParamAttribute()
	{
		super(null);
	}

	public final int getInt(IDataNode node)
	{
		// Any node that is not a ProxyBuilderNode throws ClassCastException here.
		ProxyBuilderNode builder = (ProxyBuilderNode)node;
		return builder.isNodeOptional() ? 1 : 0;
	}
}
