/*
 * Read-only string attribute that returns the proxy path of the ProxyAccessor owning the given
 * attribute node. One instance serves all proxies because the path is found through the node
 * rather than stored here, and every write throws DataException.
 */
package com.mitatia.framework.data.accessor.proxy;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.AccessorAttributeNode;
import com.mitatia.framework.data.accessor.basetype.StringAccessor;

public class ProxyAttribute extends StringAccessor
{
    private static final ProxyAttribute gInstance = new ProxyAttribute();

    public static ProxyAttribute getInstance()
    {
        return gInstance;
    }

    private ProxyAttribute()
    {
        super(null);
    }

    @Override
    public final String getString(IDataNode node)
    {
        // The node must be the attribute node of a ProxyAccessor; any other node fails these casts
        // with ClassCastException.
        AccessorAttributeNode attributeNode = (AccessorAttributeNode)node;
        ProxyAccessor proxy = (ProxyAccessor) attributeNode.getAccessor();
        return proxy.getProxyPath();
    }

    @Override
    public void setString(IDataNode node, String value) throws DataException
    {
        throw new DataException("Setting data is not supported by this accessor.");
    }
}
