package com.mitatia.framework.data.accessor.proxy;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataSet;

/**
 * One step of a proxy path. ProxyAccessor chains selectors, passing each one's result to the next,
 * starting from the owner node.
 */
public interface ISelector
{
    /**
     * Select zero or more nodes from the given node set.
     *
     * @param nodeSet A set containing zero or more nodes.  This set may
     *                have mixed types (i.e. text and attribute nodes) and
     *                may contain the same nodes multiple times.  This set may
     *                not be modified.
     *
     * @return The resulting set of zero or more nodes.
     */
    public IDataSet select(IDataSet nodeSet) throws DataException;
}
