/*
 * Formats a whole data node as text: the argument accessor gives a path string for the current
 * node, that path is resolved to a node, and the formatter renders it.
 */
package com.mitatia.framework.data.accessor.formula.dotpath;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.INodeFormatter;
import com.mitatia.framework.data.accessor.NodeAccessorPair;
import com.mitatia.framework.data.accessor.basetype.StringAccessor;

class NodeFormatAccessor extends StringAccessor {
    private final INodeFormatter mFormatter;
    private final IAccessor mNodePath;

    public NodeFormatAccessor(
            INodeFormatter formatter,
            IAccessor      nodePath)
    throws DataException {
        super(null);
        mFormatter = formatter;
        mNodePath = nodePath;
    }

    public final String getString(IDataNode node)
    throws DataException {
    	// Format the node that the path resolves to
        String pathVal = mNodePath.getString(node);
    	// The argument's string value, not the argument's own node, selects what is formatted;
    	// resolution starts from the current node.
    	node = NodeAccessorPair.resolveNode(node, pathVal);
        return mFormatter.format(node);
    }

    /**
     * Read-only, because formatted output cannot be written back into a node.
     */
    public void setString(IDataNode node, String newValue) throws DataException {
        throw new DataException("Setting data is not supported by this accessor.");
    }
}
