/*
 * Maps each node of a set to its parent, dropping nodes without one, as the parent step of a proxy
 * path. It holds no state, so one shared instance serves every caller. A one-entry set yields a
 * SimpleDataSet and an empty input yields the shared empty set, while larger sets build a trimmed
 * array. Duplicates are kept, so two siblings yield their parent twice.
 */
package com.mitatia.framework.data.accessor.proxy;

import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataSet;
import com.mitatia.framework.data.set.ArrayDataSet;
import com.mitatia.framework.data.set.EmptyDataSet;
import com.mitatia.framework.data.set.SimpleDataSet;

public final class ParentSelector implements ISelector
{
    private static final ParentSelector gInstance = new ParentSelector();

    public static ParentSelector getInstance()
    {
        return gInstance;
    }

    private ParentSelector() { }

    @Override
    public IDataSet select(IDataSet nodeSet)
    {
        IDataSet result;

        int setSize = nodeSet.size();

        if (setSize == 1) {
            IDataNode parent = nodeSet.getNode(0).getParent();
            // Asking for the parent of a root node gives an empty set, not an error.
            if (parent != null) {
                result = new SimpleDataSet(parent, null);
            } else {
                result = EmptyDataSet.getInstance();
            }
        } else if (setSize > 1) {
            // Sized for every node having a parent; 3 nodes where one is a root end as a 2-element
            // array after the trim below.
            IDataNode[] parentArray = new IDataNode[setSize];
            int numParents = 0;

            for (int entryNum = 0; entryNum < setSize; entryNum++) {
                IDataNode node = nodeSet.getNode(entryNum);

                IDataNode parent = node.getParent();

                if (parent != null) {
                    parentArray[numParents++] = parent;
                }
            }

            if (parentArray.length != numParents) {
                IDataNode[] trimmed = new IDataNode[numParents];
                for (int parentNum = 0; parentNum < numParents; parentNum++) {
                    trimmed[parentNum] = parentArray[parentNum];
                }
                parentArray = trimmed;
            }

            // A null accessor array makes every result entry a plain node.
            result = new ArrayDataSet(parentArray, null);
        } else {
            result = EmptyDataSet.getInstance();
        }

        return result;
    }
}
