/*
 * Presents a source node through its own accessor map, so reads and writes pass through
 * DecoratorNodeAccessor wrappers by default, while children come straight from the source,
 * undecorated. When the source has a name, the constructors align this node's context with the
 * source's name and parent, and later context changes move mSource to the matching source node.
 */
package com.mitatia.framework.data.decorator;

import com.mitatia.framework.collections.IListMapIterator;
import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.AccessorUtils;
import com.mitatia.framework.data.node.TreeDataNode;

/**
 * Node that wraps a source node: its accessors and attributes are wrapped, and child access
 * is forwarded to the source. A context change is applied to the source node as well.
 */
public class DecoratorNode extends TreeDataNode
{
	protected IDataNode mSource;
	/**
	 * Returned by getAttributes in place of the source's attributes; builders may pass one shared
	 * map to many nodes.
	 */
	protected final IListMultiMap mAttributeMap;

	public DecoratorNode(IDataNode source)
		throws DataException
	{
		super(source.getContract());

		mSource = source;

		// Wrapping builds new maps, so the source's own maps stay untouched.
		mAccessorMap = wrapAccessors(source.getAccessors());
		mAttributeMap = wrapAccessors(source.getAttributes());
		setContext();
	}

	public DecoratorNode(IDataNode source, IListMultiMap accessorMap, IListMultiMap attributeMap)
		throws DataException
	{
		// The given maps are used as they are, without wrapping.
		super(source.getContract(), source.getName(), accessorMap);

		mSource = source;
		mAttributeMap = attributeMap;

		setContext();
	}

	private void setContext()
		throws DataException
	{
		final String name = mSource.getName();

		// A nameless source skips the context step; otherwise newContext must return this very
		// node, and any other result raises an Error.
		if (name != null)
		{
			if (newContext(name, mSource.getParent()) != this)
			{
				throw new Error("newContext() created new node");
			}
		}
	}

	protected IListMultiMap wrapAccessors(IListMultiMap source)
	{
		IListMultiMap dest = AccessorUtils.newAccessorMap(source.size());

		IListMapIterator sourceIter = source.listMapIterator();

		while (sourceIter.hasNext())
		{
			IAccessor accessor = wrapAccessor((IAccessor)sourceIter.next());

			// A null from an overridden wrapAccessor drops that entry from the result.
			if (accessor != null)
			{
				dest.put(sourceIter.getName(), accessor);
			}
		}

		return dest;
	}

	protected IAccessor wrapAccessor(IAccessor accessor)
	{
		return new DecoratorNodeAccessor(accessor);
	}

	public IDataNode getSourceNode()
	{
		return mSource;
	}

	public IListMultiMap getAttributes()
	{
		return mAttributeMap;
	}
	
	protected void updateContext(String name, IDataNode parent)
		throws DataException
	{
		super.updateContext(name, parent);

		// Keeps the source in the same context as this node, so forwarded child calls reach the
		// right source node.
		mSource = mSource.newContext(name, parent);
	}

	/*
	 * Abstract data node interface forwarding
	 */
	public IDataNode addChild(String name, IDataNode child)
		throws DataException
	{
		return mSource.addChild(name, child);
	}

	public void addChildren(IListMultiMap children)
		throws DataException
	{
		mSource.addChildren(children);
	}

	public IDataNode getChild(String name)
	{
		return mSource.getChild(name);
	}

	public IListMultiMap getChildren()
	{
		return mSource.getChildren();
	}

	public IListMultiMap getChildren(String name)
	{
		return mSource.getChildren(name);
	}
}
