/*
 * Replaces each entry of an input set with the attributes of its node, optionally only those with
 * one name, and returns them as parallel node and accessor lists. An entry that already refers to
 * an accessor contributes the attributes of that accessor's attribute node instead. A null name,
 * as used by the shared match-all instance, keeps every attribute.
 */
package com.mitatia.framework.data.accessor.proxy;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataSet;
import com.mitatia.framework.data.set.ArrayDataSet;

import java.util.ArrayList;

public final class AttributeByNameSelector implements ISelector
{
    private final String mAttributeName;
    /**
     * A null name skips the subList filter in select, so this instance returns all attributes.
     */
    private static final AttributeByNameSelector gMatchAllInstance =
        new AttributeByNameSelector(null);

    public static AttributeByNameSelector getMatchAllInstance()
    {
        return gMatchAllInstance;
    }

    public AttributeByNameSelector(String attributeName)
    {
        mAttributeName = attributeName;
    }

    @Override
    public IDataSet select(IDataSet nodeSet)
    {
        ArrayList nodeList = new ArrayList();
        ArrayList accessorList = new ArrayList();

        int numEntries = nodeSet.size();

        for (int entryNum = 0; entryNum < numEntries; entryNum++) {
            IAccessor source = nodeSet.getAccessor(entryNum);

            IDataNode node;

            // For a ProxyAccessor entry this node holds the shared source and proxy attributes.
            if (source != null) {
                node = source.getAttributeNode();
            } else {
                node = nodeSet.getNode(entryNum);
            }

            IListMultiMap attributes = node.getAttributes();

            if (mAttributeName != null) {
                attributes = attributes.subList(mAttributeName);
            }

            int numAttributes = attributes.size();

            // The node is appended once per attribute so both lists keep the same length and index
            // i pairs an attribute with its owner; a node with 3 matching attributes adds 3
            // accessors and 3 copies of the node.
            if (numAttributes > 0) {
                accessorList.addAll(attributes.values());
                while (numAttributes-- > 0) {
                    nodeList.add(node);
                }
            }
        }

        return new ArrayDataSet(nodeList, accessorList);
    }
}
