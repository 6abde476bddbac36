/*
 * Resolves a proxy path at read time by running a chain of selectors that starts from a set
 * holding only the owner node. The resulting set goes to the base class, which uses the messages
 * built here. If the chain selects nothing and a default accessor exists, the result is the owner
 * node paired with that default. Each instance owns an attribute node exposing the shared source
 * and proxy attributes. Clones share one selector array, so changing its elements affects every
 * clone.
 */
package com.mitatia.framework.data.accessor.proxy;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataSet;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.accessor.AbstractDataSetAccessor;
import com.mitatia.framework.data.accessor.AccessorAttributeNode;
import com.mitatia.framework.data.set.SimpleDataSet;

public class ProxyAccessor extends AbstractDataSetAccessor
{
    /**
     * Applied in index order, each selector taking the previous selector's output as its input.
     */
    protected final ISelector[] mSelectors;
    protected final String mProxyPath;
    protected final IAccessor mDefaultAccessor;
    protected final IDataNode mAttributeNode;

    public ProxyAccessor(ISelector[] selectors, String proxyPath, IAccessor defaultAccessor)
    {
        mSelectors = selectors;
        mProxyPath = proxyPath;
        mDefaultAccessor = defaultAccessor;
        // The attribute node refers back to this accessor; ProxyAttribute reads it through
        // getAccessor to report mProxyPath.
        mAttributeNode = new AccessorAttributeNode(this,
            ProxyAccessorFactory.gAccessorAttributes);
    }

    /**
     * Internal clone constructor.
     *
     * Shares the selectors of the given proxy but uses its own path and
     * default accessor.
     */
    public ProxyAccessor(ProxyAccessor copyFrom, String proxyPath, IAccessor defaultAccessor)
    {
        // Only the array reference is copied, so both proxies run the same selector objects.
        mSelectors = copyFrom.mSelectors;
        mProxyPath = proxyPath;
        mDefaultAccessor = defaultAccessor;
        mAttributeNode = new AccessorAttributeNode(this,
            ProxyAccessorFactory.gAccessorAttributes);
    }

    /**
     * The original proxy path that generated this accessor.
     */
    public String getProxyPath()
    {
        return mProxyPath;
    }

    /**
     * The ProxyAccessor has no data type.
     */
    @Override
    public IDataType getType()
    {
        return null;
    }

    /**
     * @return the default value string.
     */
    @Override
    public String getDefaultValue(IDataNode node) throws DataException
    {
        // Without a default accessor the default value is null.
        if (mDefaultAccessor != null) {
            return mDefaultAccessor.getString(node);
        } else {
            return null;
        }
    }

    @Override
    public IDataNode getAttributeNode()
    {
        return mAttributeNode;
    }

    /**
     * Resolve this proxy accessor into an IDataSet.
     *
     * @param node The owner node used for the query.
     *
     * @return The proxy set
     */
    @Override
    public IDataSet getDataSet(IDataNode node) throws DataException
    {
        // The chain starts with the owner node alone and no accessor.
        IDataSet dataSet = new SimpleDataSet(node, null);

        int numSelectors = mSelectors.length;

        for (int selectorNum = 0; selectorNum < numSelectors; selectorNum++) {
            // A root step followed by a child step turns {node} into {root} and then into the
            // matching children of the root.
            dataSet = mSelectors[selectorNum].select(dataSet);
        }

        // The fallback applies only when nothing matched and a default exists; with a null default
        // an empty set is returned.
        if (dataSet.size() == 0 && mDefaultAccessor != null) {
            dataSet = new SimpleDataSet(node, mDefaultAccessor);
        }

        return dataSet;
    }

    @Override
    protected String sizeMessage(int size)
    {
        // Includes the path so a failure names the proxy, as in "[p] resolved to 3 entries" for
        // path p.
        return new StringBuilder()
            .append('[')
            .append(mProxyPath)
            .append("] resolved to ")
            .append(size)
            .append(" entries")
            .toString();
    }


    @Override
    protected String accessorMessage()
    {
        return new StringBuilder()
            .append('[')
            .append(mProxyPath)
            .append("] resolved to a node")
            .toString();
    }
}
