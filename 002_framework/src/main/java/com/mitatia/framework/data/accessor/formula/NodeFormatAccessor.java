/*
 * Produces text for a node reached by a path. The path accessor is evaluated against the current
 * node, NodeAccessorPair resolves that string to a target node, and the formatter renders the
 * target. Writing is refused.
 */
package com.mitatia.framework.data.accessor.formula;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.INodeFormatter;
import com.mitatia.framework.data.accessor.NodeAccessorPair;
import com.mitatia.framework.data.accessor.basetype.StringAccessor;

public class NodeFormatAccessor extends StringAccessor
{
	private final INodeFormatter mFormatter;	
	private final IAccessor mNodePath;
	
	public NodeFormatAccessor(INodeFormatter formatter, IAccessor nodePath)
	{
		super(null);
		mFormatter = formatter;
		mNodePath = nodePath;
	}

	public final String getString(IDataNode node) throws DataException
	{
		// The path is evaluated again on every read, against the node being read.
		String nodePath = mNodePath.getString(node);
		node = NodeAccessorPair.resolveNode(node, nodePath);
		return mFormatter.format(node);
	}
	
	public void setString(IDataNode node, String newValue) throws DataException
	{
		throw new DataException("Setting data is not supported by this accessor.");
	}
}
