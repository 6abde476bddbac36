/*
 * Builder node that decorates another builder: preparing, counting, building, cache-index and
 * post-build calls are forwarded to the wrapped builder, while each node it decorates comes back
 * wrapped in a DecoratorNode that shares this builder's accessor and attribute maps. Contexts pass
 * through unchanged by default. postBuild unwraps its node before forwarding, so it expects nodes
 * produced by wrapNode.
 */
package com.mitatia.framework.data.decorator;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.ITreeBuilder;

import java.util.Map;

public class DecoratorBuilderNode extends DecoratorNode implements IBuilderNode
{
	/**
	 * The source node seen as a builder; kept in step with mSource whenever the context changes.
	 */
	protected IBuilderNode mBuilder;
	/**
	 * Built on first request by getForceableBuilder and reused afterwards.
	 */
	protected IBuilderNode mForceableBuilder = null;
	
	public DecoratorBuilderNode(IBuilderNode source)
		throws DataException
	{
		super(source);
		
		mBuilder = (IBuilderNode)mSource;
	}
	
	public DecoratorBuilderNode(IBuilderNode source, IListMultiMap accessorMap, IListMultiMap attributeMap)
		throws DataException
	{
		super(source, accessorMap, attributeMap);
		
		mBuilder = (IBuilderNode)mSource;
	}
	
	protected void updateContext(String name, IDataNode parent)
		throws DataException
	{
		super.updateContext(name, parent);
		
		// super.updateContext replaces mSource, so the builder view must be cast again or it would
		// keep forwarding to the old source.
		mBuilder = (IBuilderNode)mSource;
	}
	
	protected IDataNode wrapNode(IDataNode node, Object context, int index)
		throws DataException
	{
		return new DecoratorNode(node, mAccessorMap, mAttributeMap);
	}
	
	protected IDataNode unwrapNode(IDataNode node)
	{
		// Valid only for DecoratorNode instances; any other node type throws ClassCastException.
		return ((DecoratorNode)node).getSourceNode();
	}
	
	protected IBuilderNode wrapBuilder(IBuilderNode builder)
		throws DataException
	{
		return new DecoratorBuilderNode(builder);
	}
	
	/**
	 * Identity hooks; subclasses can override both to translate contexts between this builder and
	 * the source.
	 */
	protected Object wrapContext(Object context)
		throws DataException
	{
		return context;
	}
	
	protected Object unwrapContext(Object context)
		throws DataException
	{
		return context;
	}
	
	public Object prepare(Map params)
		throws DataException
	{
		return wrapContext(mBuilder.prepare(params));
	}
	
	public int getNumNodes(Object context)
		throws DataException
	{
		return mBuilder.getNumNodes(unwrapContext(context));
	}
	
	public IDataNode buildNode(Object context, int index)
		throws DataException
	{
		return mBuilder.buildNode(unwrapContext(context), index);
	}

	public IDataNode decorateNode(IDataNode node, Object context, int index)
		throws DataException
	{
		// The source decorates first and its result is then wrapped, so the decorator sits
		// outermost.
		node = mBuilder.decorateNode(node, unwrapContext(context), index);
		
		return wrapNode(node, context, index);
	}

	public void buildChildren(IDataNode parent, Map params, ITreeBuilder treeBuilder)
		throws DataException
	{
		mBuilder.buildChildren(parent, params, treeBuilder);
	}
	
	public void postBuild(IDataNode node, Object context, int index, Map params)
		throws DataException
	{
		mBuilder.postBuild(unwrapNode(node), unwrapContext(context), index, params);
	}

	public int getCacheIndex()
		throws DataException
	{
		return mBuilder.getCacheIndex();
	}

	public void nextCacheIndex()
		throws DataException
	{
		mBuilder.nextCacheIndex();
	}

	public void addAccessor(String key, IAccessor accessor)
		throws DataException
	{
		mBuilder.addAccessor(key, accessor);
		
		// Registered with the source and, wrapped, in this node's own map, so the accessor is
		// reachable through both.
		mAccessorMap.put(key, wrapAccessor(accessor));
	}

	/**
	 * Hook for derived builders; does nothing by default.
	 */
	public void postProcess() throws DataException
	{
	}
	
	public IBuilderNode getForceableBuilder()
			throws DataException
	{
		if (mForceableBuilder == null)
		{
			// Going through wrapBuilder carries a subclass's wrapping over to the forceable
			// builder as well.
			mForceableBuilder = wrapBuilder(mBuilder.getForceableBuilder());
		}

		return mForceableBuilder;
	}
}
