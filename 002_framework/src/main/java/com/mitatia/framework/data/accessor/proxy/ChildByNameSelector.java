/*
 * Steps from each plain node in the input set to its children, optionally only those of one name,
 * and also to the node's named accessors, returning both in one result set. Entries that already
 * refer to an accessor are skipped. Child nodes are added with no accessor, while each accessor is
 * paired with its owning node. The accessor list is created only when an accessor is found, so a
 * result holding only children passes null.
 */
package com.mitatia.framework.data.accessor.proxy;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataSet;
import com.mitatia.framework.data.set.ArrayDataSet;

import java.util.ArrayList;

public final class ChildByNameSelector implements ISelector
{
    private final String mChildName;
    private static final ChildByNameSelector gMatchAllInstance =
        new ChildByNameSelector(null);

    public static ChildByNameSelector getMatchAllInstance()
    {
        return gMatchAllInstance;
    }

    public ChildByNameSelector(String childName)
    {
        mChildName = childName;
    }

    @Override
    public IDataSet select(IDataSet nodeSet)
    {
        ArrayList nodeList = new ArrayList();
        ArrayList accessorList = null;  // initialized only if needed

        int numEntries = nodeSet.size();

        for (int entryNum = 0; entryNum < numEntries; entryNum++) {
            if (nodeSet.getAccessor(entryNum) == null) {
                IDataNode node = nodeSet.getNode(entryNum);

                IListMultiMap children = node.getChildren();

                if (mChildName != null) {
                    children = children.subList(mChildName);
                }

                // Child nodes are plain entries; their accessor slots are filled with nulls only
                // if an accessor follows.
                if (children.size() > 0) {
                    nodeList.addAll(children.values());
                }

                IListMultiMap accessors = node.getAccessors();

                if (mChildName != null) {
                    accessors = accessors.subList(mChildName);
                }

                int numAccessors = accessors.size();

                if (numAccessors > 0) {
                    if (accessorList == null) {
                        // Sized for the nodes so far plus this batch of accessors, so the padding
                        // and addAll below fit without regrowth.
                        accessorList = new ArrayList(nodeList.size() + numAccessors);
                    }
                    // Pads the slots of child nodes added since the last batch, so each accessor
                    // lands at its owner's index; two children then two accessors gives nodes [c1,
                    // c2, n, n] and accessors [null, null, a1, a2].
                    while (accessorList.size() < nodeList.size()) {
                        accessorList.add(null);
                    }
                    accessorList.addAll(accessors.values());
                    for (int nodeNum = 0; nodeNum < numAccessors; nodeNum++) {
                        nodeList.add(node);
                    }
                }
            }
        }

        return new ArrayDataSet(nodeList, accessorList);
    }
}
