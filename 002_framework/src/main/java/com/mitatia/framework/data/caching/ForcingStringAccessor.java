/*
 * Caches a String per node in the node's cache buffer, at the slot named by the cache index and
 * the node's occurrence. getString returns a cached string, or on a miss takes one from
 * getSourceValue and caches it. setString clears the slot, writes through setSourceValue, then
 * caches the new string. Subclasses override the two hooks to reach the real data.
 */
package com.mitatia.framework.data.caching;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.StringAccessor;

public class ForcingStringAccessor extends StringAccessor implements ICachingAccessor
{
	/**
	 * Misses are detected with ==, so only this exact String instance signals an empty slot.
	 */
	protected static final String kNoValue = "";
	protected final int mCacheIndex;
	
	public ForcingStringAccessor(int cacheIndex)
	{
		super(null);
		mCacheIndex = cacheIndex;
	}
	
	public int getCacheIndex()
	{
		return mCacheIndex;
	}

	public final String getString(IDataNode node)
		throws DataException
	{
		ICachingNode cacheNode = (ICachingNode)node;
		IDataBuffer cacheBuffer = cacheNode.getCacheBuffer();
		int occurrence = cacheNode.getOccurrence();
		
		String result = cacheBuffer.getString(mCacheIndex, occurrence, kNoValue);
		
		if (result == kNoValue)
		{
			result = getSourceValue(node);

			// With the default hook the sentinel comes back, is not cached, and is returned to the
			// caller.
			if (result != kNoValue)
			{
				cacheBuffer.setString(mCacheIndex, occurrence, result);
			}
		}

		return result;
	}
	
	protected String getSourceValue(IDataNode node)
		throws DataException
	{
		return kNoValue;
	}

	public final void setString(IDataNode node, String newValue)
		throws DataException
	{
		ICachingNode cacheNode = (ICachingNode)node;
		IDataBuffer cacheBuffer = cacheNode.getCacheBuffer();
		int occurrence = cacheNode.getOccurrence();

		// Clearing first means a failing setSourceValue leaves the slot empty, so the next read
		// asks the source again.
		cacheBuffer.setString(mCacheIndex, occurrence, kNoValue);

		setSourceValue(node, newValue);

		cacheBuffer.setString(mCacheIndex, occurrence, newValue);
	}

	protected void setSourceValue(IDataNode node, String newValue)
			throws DataException
	{
	}
}
