package com.mitatia.framework.data.decorator;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;

/**
 * This prevents the parent from refering back to itself.
 * <p>
 * It only sets the parent of the root to null.
 */
public class NoParentContextNode extends DecoratorNode
{
	public NoParentContextNode(final IDataNode pNode) throws DataException
	{
		// A node that already has a parent is re-contexted under its own name with no parent; a
		// root node is used as is.
		super(pNode.getParent() != null ? pNode.newContext(pNode.getName(), null) : pNode);
	}

	public NoParentContextNode(final IDataNode pNode, final IListMultiMap pAccessorMap, final IListMultiMap pAttributeMap) throws DataException
	{
		super(pNode.getParent() != null ? pNode.newContext(pNode.getName(), null) : pNode, pAccessorMap, pAttributeMap);
	}

	@Override
	public IDataNode newContext(final String pName, final IDataNode pParent) throws DataException
	{
		// The given parent is dropped, so re-contexting can never attach one.
		return super.newContext(pName, null);
	}
}
