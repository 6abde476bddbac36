/*
 * Climbs from the first node of a set to the top of its tree and returns that node alone, as the
 * root step of a proxy path. It holds no state, so one shared instance serves every caller.
 */
package com.mitatia.framework.data.accessor.proxy;

import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataSet;
import com.mitatia.framework.data.set.EmptyDataSet;
import com.mitatia.framework.data.set.SimpleDataSet;

public final class RootSelector implements ISelector
{
    private static final RootSelector gInstance = new RootSelector();

    public static RootSelector getInstance()
    {
        return gInstance;
    }

    private RootSelector() { }

    @Override
    public IDataSet select(IDataSet nodeSet)
    {
        IDataSet result;

        if (nodeSet.size() == 0) {
            result = EmptyDataSet.getInstance();
        } else {
            // Only entry 0 is used, so a set spanning several trees yields the root of the first
            // entry's tree.
            IDataNode node = nodeSet.getNode(0);
            // Stops at the first node with no parent; a node that is already a root is returned as
            // is.
            for (;;) {
                IDataNode parent = node.getParent();
                if (parent != null) {
                    node = parent;
                } else {
                    break;
                }
            }
            result = new SimpleDataSet(node, null);
        }

        return result;
    }
}
