package com.mitatia.framework.data.node;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.caching.CachingNode;
import com.mitatia.framework.data.caching.ForcingDecoratorFactory;
import com.mitatia.framework.data.caching.ICachingNode;
import com.mitatia.framework.data.decorator.DecoratorBuilderNode;

/**
 * Pairs each built node with a forcing node.
 * <p>
 * Note: the forcing is stored in the same cache buffer as
 * any existing caching.
 */
public class ForceableBuilderNode extends DecoratorBuilderNode
{
	/**
	 * Built on the first caching node and then shared by every forcing node this builder makes.
	 */
	protected IListMultiMap mForcingMap = null;

	/**
	 * @param pBuilder
	 * @throws DataException If the pBuilder wrapper cannot be constructed.
	 */
	public ForceableBuilderNode(final IBuilderNode pBuilder) throws DataException
	{
		super(pBuilder);
	}

	/**
	 * Accessors are not wrapped by this decorator.
	 *
	 * @param pSource The accessor.
	 * @return The same accessor.
	 */
	protected IAccessor wrapAccessor(final IAccessor pSource)
	{
		return pSource;
	}

	/**
	 * Decorate the node with the inner builder and pair it with a forcing node.
	 * A caching node shares its cache buffer with the forcing node.
	 *
	 * @param pNode The node to decorate.
	 */
	public IDataNode decorateNode(final IDataNode pNode, final Object pContext, final int pDupCount) throws DataException
	{
		final IDataNode cacheNode;
		if (!(pNode instanceof ICachingNode))
		{
			// A non-caching node gets a plain TreeDataNode as its forcing counterpart, so no
			// forcing values are cached for it.
			cacheNode = new TreeDataNode();
		}
		else
		{
			if (this.mForcingMap == null)
				this.mForcingMap = ForcingDecoratorFactory.newAccessorMap(pNode.getAccessors());
			final IDataBuffer cacheBuffer = ((ICachingNode) pNode).getCacheBuffer();
			// The forcing node uses the data node's own cache buffer, so forced values and cached
			// values share storage.
			cacheNode = new CachingNode(pNode.getContract(), this.mForcingMap, cacheBuffer);
		}
		// The inner builder decorates first with the unwrapped context, and the result is paired,
		// so callers always receive a ForceablePairNode.
		final IDataNode forceableNode = this.mBuilder.decorateNode(pNode, unwrapContext(pContext), pDupCount);
		return new ForceablePairNode(this.wrapNode(forceableNode, pContext, pDupCount), cacheNode);
	}

	/**
	 * Nodes are not wrapped by this decorator.
	 *
	 * @param pNode The node.
	 * @return The same node.
	 */
	protected IDataNode wrapNode(final IDataNode pNode, final Object pContext, final int pDupCount) throws DataException
	{
		return pNode;
	}

	/**
	 * Translate the getDataRoot() call into the class specific wrapper.
	 *
	 * @param pNode The wrapper.
	 * @return The wrappers datatwin.
	 */
	protected IDataNode unwrapNode(final IDataNode pNode)
	{
		// Only valid for nodes this builder returned; any other node fails the cast.
		return ((ForceablePairNode) pNode).getDataRoot();
	}

	/**
	 * Add the accessor and, where the factory provides one,
	 * its forcing counterpart to the forcing map.
	 *
	 * @param pName     The name of the data element in this data set.
	 * @param pAccessor The accessor to add.
	 */
	public void addAccessor(final String pName, IAccessor pAccessor) throws DataException
	{
		super.addAccessor(pName, pAccessor);
		// Not every accessor has a forcing counterpart; when the factory returns null, nothing is
		// added to the forcing map.
		pAccessor = ForcingDecoratorFactory.newAccessor(pAccessor);
		if (pAccessor != null && this.mForcingMap != null)
			this.mForcingMap.put(pName, pAccessor);
	}

	/**
	 * Any call to newBuilder() will return a new ForceableBuilderNode instance.
	 *
	 * @param pBuilder The builder to wrap.
	 * @return A new forceable wrapper for the builder.
	 */
	protected IBuilderNode wrapBuilder(final IBuilderNode pBuilder) throws DataException
	{
		return new ForceableBuilderNode(pBuilder);
	}
}
