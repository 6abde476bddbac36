/*
 * Keeps an object per node in the node's cache buffer, at the slot set by the cache index and the
 * node's occurrence. getObject returns a cached object, or on a miss calls getSourceValue and
 * caches the answer. setObject clears the slot, writes through setSourceValue, then caches the new
 * value. Subclasses override those two hooks to supply the real source.
 */
package com.mitatia.framework.data.caching;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.ObjectAccessor;

public class ForcingObjectAccessor extends ObjectAccessor implements ICachingAccessor
{
	/**
	 * A private instance compared by identity, so no value a source returns is mistaken for a miss
	 * unless it is this very object.
	 */
	protected static final Object kNoValue = new Object();
	protected final int mCacheIndex;
	
	public ForcingObjectAccessor(int cacheIndex)
	{
		super(null);
		mCacheIndex = cacheIndex;
	}
	
	public int getCacheIndex()
	{
		return mCacheIndex;
	}

	public final Object getObject(IDataNode node)
		throws DataException
	{
		ICachingNode cacheNode = (ICachingNode)node;
		IDataBuffer cacheBuffer = cacheNode.getCacheBuffer();
		int occurrence = cacheNode.getOccurrence();

		Object result = cacheBuffer.getObject(mCacheIndex, occurrence, kNoValue);
		
		if (result == kNoValue)
		{
			result = getSourceValue(node);

			// Any other result, null included, is written to the cache; with the default hook the
			// sentinel itself reaches the caller uncached.
			if (result != kNoValue)
			{
				cacheBuffer.setObject(mCacheIndex, occurrence, result);
			}
		}

		return result;
	}
	
	protected Object getSourceValue(IDataNode node)
		throws DataException
	{
		return kNoValue;
	}

	public final void setObject(IDataNode node, Object newValue)
		throws DataException
	{
		ICachingNode cacheNode = (ICachingNode)node;
		IDataBuffer cacheBuffer = cacheNode.getCacheBuffer();
		int occurrence = cacheNode.getOccurrence();

		// Emptying the slot first keeps a failed setSourceValue from leaving the old object in
		// place.
		cacheBuffer.setObject(mCacheIndex, occurrence, kNoValue);

		setSourceValue(node, newValue);

		cacheBuffer.setObject(mCacheIndex, occurrence, newValue);
	}

	protected void setSourceValue(IDataNode node, Object newValue)
			throws DataException
	{
	}
}
