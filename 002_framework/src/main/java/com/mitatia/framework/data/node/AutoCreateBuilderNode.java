package com.mitatia.framework.data.node;

import com.mitatia.framework.collections.HashListMultiMap;
import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.AccessorUtils;
import com.mitatia.framework.data.buffer.ArrayDataBuffer;
import com.mitatia.framework.data.buffer.DataBufferBuilderNode;

import java.util.Map;

/**
 * Creates empty nodes who's accessors are created dynamically.
 */
public class AutoCreateBuilderNode extends DataBufferBuilderNode
{
	/**
	 * Initilize the builder.
	 */
	public AutoCreateBuilderNode() throws DataException
	{
		super(gArraySizeOne);
	}

	/**
	 * @param pAccessorMap
	 * @param pCacheIndex   Where the unbuffered accessors are cached.
	 * @param pSource
	 */
	protected AutoCreateBuilderNode(final IListMultiMap pAccessorMap, final int pCacheIndex, final AutoCreateBuilderNode pSource) throws DataException
	{
		super(pAccessorMap, pCacheIndex, pSource);
	}

	/**
	 * Get the static structure information for this node.
	 *
	 * @return The one and only attribute: node = autocreate
	 */
	public IListMultiMap getAttributes()
	{
		return AutoCreateBuilderFactory.gNodeAttributes;
	}

	/**
	 * Make a buffer wrapper
	 * so that we can dynamically add accessors
	 * without losing them on duplication.
	 *
	 * @param pArray The preparation parameters.
	 * @return A new array data buffer.
	 */
	public Object prepare(final Map pArray) throws DataException
	{
		// A fresh buffer for each call. AutoCreateNode adds slots to this buffer as unknown names
		// are requested, so accessors created on one node live in its buffer rather than in the
		// builder.
		return new ArrayDataBuffer(this.mBufferSize, 1);
	}

	/**
	 * Create the empty node using the previously resolved accessors
	 *
	 * @param pBuffer The previously created buffer ({@link #prepare}).
	 * @param pDuplicateCount The occurrence of the node in the buffer.
	 * @return An empty data node.
	 */
	public IDataNode buildNode(final Object pBuffer, final int pDuplicateCount)
	{
		final IListMultiMap accessors;
		if (this.mAccessorMap != null)
			accessors = AccessorUtils.newAccessorMap(this.mAccessorMap);
		else
			accessors = new HashListMultiMap(); 

		// pBuffer must be the ArrayDataBuffer returned by prepare; any other type fails the cast.
		return new AutoCreateNode(accessors, (ArrayDataBuffer) pBuffer, pDuplicateCount, this.mCacheIndex);
	}

	/**
	 * Make a new builder for use with the specified accessor map.
	 *
	 * @param pCacheIndex  The position in the cache buffer where buffered accessors are stored.
	 * @param pAccessorMap The new (filtered) accessor map for the new builder.
	 * @return A new builder for the node.
	 */
	protected IBuilderNode newBuilder(final int pCacheIndex, final IListMultiMap pAccessorMap) throws DataException
	{
		// This builder is passed on as the source of the new one.
		return new AutoCreateBuilderNode(pAccessorMap, pCacheIndex, this);
	}
}
