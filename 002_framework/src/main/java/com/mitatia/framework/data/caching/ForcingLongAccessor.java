/*
 * Caches a long per node in the node's cache buffer, addressed by this accessor's cache index and
 * the node's occurrence. getLong serves the cached value and, on a miss, asks getSourceValue and
 * stores any real answer. setLong clears the slot, hands the value to setSourceValue, then caches
 * it. Subclasses override the two hooks to reach the actual data.
 */
package com.mitatia.framework.data.caching;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.LongAccessor;

public class ForcingLongAccessor extends LongAccessor implements ICachingAccessor
{
	/**
	 * Long.MIN_VALUE means "empty", so a real Long.MIN_VALUE is never served from the cache and is
	 * looked up in the source on every read.
	 */
	protected static final long kNoValue = Long.MIN_VALUE;
	protected final int mCacheIndex;
	
	public ForcingLongAccessor(int cacheIndex)
	{
		super(kNoValue);
		mCacheIndex = cacheIndex;
	}
	
	public int getCacheIndex()
	{
		return mCacheIndex;
	}

	public final long getLong(IDataNode node)
		throws DataException
	{
		// Casting fails with ClassCastException for any node that does not implement ICachingNode.
		ICachingNode cacheNode = (ICachingNode)node;
		IDataBuffer cacheBuffer = cacheNode.getCacheBuffer();
		int occurrence = cacheNode.getOccurrence();
		
		long result = cacheBuffer.getLong(mCacheIndex, occurrence, kNoValue);
		
		if (result == kNoValue)
		{
			result = getSourceValue(node);

			// When the source also answers kNoValue, nothing is stored and Long.MIN_VALUE is
			// returned as is.
			if (result != kNoValue)
			{
				cacheBuffer.setLong(mCacheIndex, occurrence, result);
			}
		}

		return result;
	}
	
	protected long getSourceValue(IDataNode node)
		throws DataException
	{
		return kNoValue;
	}

	public final void setLong(IDataNode node, long newValue)
		throws DataException
	{
		ICachingNode cacheNode = (ICachingNode)node;
		IDataBuffer cacheBuffer = cacheNode.getCacheBuffer();
		int occurrence = cacheNode.getOccurrence();

		// Cleared before the source write, so a failing setSourceValue cannot leave the previous
		// value looking current.
		cacheBuffer.setLong(mCacheIndex, occurrence, kNoValue);

		setSourceValue(node, newValue);

		cacheBuffer.setLong(mCacheIndex, occurrence, newValue);
		
	}

	protected void setSourceValue(IDataNode node, long newValue)
			throws DataException
	{
	}
}
