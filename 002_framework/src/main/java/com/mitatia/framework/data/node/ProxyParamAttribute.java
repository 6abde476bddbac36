/*
 * Exposes a proxy builder node's full proxy path, as given to its constructor, as a string
 * attribute through one shared instance, while setString always throws DataException.
 */
package com.mitatia.framework.data.node;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.StringAccessor;

public class ProxyParamAttribute extends StringAccessor
{
	private static final ProxyParamAttribute gInstance
		= new ProxyParamAttribute();

	public static ProxyParamAttribute getInstance()
	{
		return gInstance;
	}

	private ProxyParamAttribute()
	{
		super(null);
	}

	public final String getString(IDataNode node)
	{
		// Only ProxyBuilderNode arguments work; any other node throws ClassCastException.
		ProxyBuilderNode builder = (ProxyBuilderNode)node;
		return builder.getNodeParamName();
	}

	public void setString(IDataNode node, String newValue)
	    throws DataException
	{
		throw new DataException("Setting data is not supported by this accessor.");
	}
}
