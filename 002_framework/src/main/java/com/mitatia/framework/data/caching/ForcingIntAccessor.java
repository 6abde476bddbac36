/*
 * Reads and writes an int kept per node in the node's cache buffer, at the slot chosen by the
 * cache index and the node's occurrence. A miss falls back to getSourceValue, and a write passes
 * through setSourceValue before being cached. The base hooks give no value and store nothing, so a
 * subclass must override them to connect a real source.
 */
package com.mitatia.framework.data.caching;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.IntAccessor;

public class ForcingIntAccessor extends IntAccessor implements ICachingAccessor
{
	/**
	 * Marks an empty slot, so a stored Integer.MIN_VALUE reads as a miss and is fetched from the
	 * source again.
	 */
	protected static final int kNoValue = Integer.MIN_VALUE;
	protected final int mCacheIndex;
	
	public ForcingIntAccessor(int cacheIndex)
	{
		super(kNoValue);
		mCacheIndex = cacheIndex;
	}
	
	public int getCacheIndex()
	{
		return mCacheIndex;
	}

	public final int getInt(IDataNode node)
		throws DataException
	{
		// The node must implement ICachingNode; any other node throws ClassCastException.
		ICachingNode cacheNode = (ICachingNode)node;
		IDataBuffer cacheBuffer = cacheNode.getCacheBuffer();
		int occurrence = cacheNode.getOccurrence();
		
		int result = cacheBuffer.getInt(mCacheIndex, occurrence, kNoValue);
		
		if (result == kNoValue)
		{
			result = getSourceValue(node);

			// A source answer of kNoValue is returned without being cached, so with the default
			// hook the slot is never filled by reads.
			if (result != kNoValue)
			{
				cacheBuffer.setInt(mCacheIndex, occurrence, result);
			}
		}

		return result;
	}
	
	protected int getSourceValue(IDataNode node)
		throws DataException
	{
		return kNoValue;
	}

	public final void setInt(IDataNode node, int newValue)
		throws DataException
	{
		ICachingNode cacheNode = (ICachingNode)node;
		IDataBuffer cacheBuffer = cacheNode.getCacheBuffer();
		int occurrence = cacheNode.getOccurrence();

		// Emptying the slot first means that if setSourceValue throws, later reads go back to the
		// source instead of returning the old value.
		cacheBuffer.setInt(mCacheIndex, occurrence, kNoValue);

		setSourceValue(node, newValue);

		cacheBuffer.setInt(mCacheIndex, occurrence, newValue);
	}

	protected void setSourceValue(IDataNode node, int newValue)
			throws DataException
	{
	}
}
