/*
 * Decorator node that answers every child lookup as empty, so the source's children stay out of
 * view.
 */
package com.mitatia.framework.data.decorator;

import com.mitatia.framework.collections.EmptyListMultiMap;
import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;

public class HideChildrenNode extends DecoratorNode
{
	public HideChildrenNode(IDataNode source)
		throws DataException
	{
		super(source);
	}
	
	public HideChildrenNode(IDataNode source, IListMultiMap accessorMap, IListMultiMap attributeMap)
		throws DataException
	{
		super(source, accessorMap, attributeMap);
	}
	
	/**
	 * Only lookups are hidden; addChild and addChildren are still forwarded to the source by
	 * DecoratorNode.
	 */
	public IDataNode getChild(String name)
	{
		return null;
	}

	public IListMultiMap getChildren()
	{
		return EmptyListMultiMap.getInstance();
	}

	public IListMultiMap getChildren(String name)
	{
		return EmptyListMultiMap.getInstance();
	}
}
