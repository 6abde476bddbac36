/*
 * Keeps a per-node cache buffer next to the tree node's contract and accessor map, so caching and
 * forcing accessors can read and write a value at the slot given by their cache index and this
 * node's getOccurrence. clearCache empties that buffer before running the inherited cache
 * clearing.
 */
package com.mitatia.framework.data.caching;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IContract;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.buffer.ArrayDataBuffer;
import com.mitatia.framework.data.node.TreeDataNode;

public class CachingNode extends TreeDataNode implements ICachingNode{



  //
  // protected instance members
  //

  /** This node's data buffer for the cache. */
  protected final IDataBuffer mCacheBuffer;



  //
  // public instance methods
  //

  public CachingNode(IContract contract, IListMultiMap accessorMap, int cacheSize) {
    super(contract, accessorMap);
    // A size of zero leaves no buffer at all, so getCacheBuffer returns null and clearCache skips
    // the buffer; accessors that read slots through getCacheBuffer need a nonzero size.
    if (cacheSize != 0) {
      mCacheBuffer = new ArrayDataBuffer(cacheSize, 1);
    } else {
      mCacheBuffer = null;
    }
  }

  public CachingNode(IContract contract, IListMultiMap accessorMap, IDataBuffer cacheBuffer) {
    super(contract, accessorMap);
    mCacheBuffer = cacheBuffer;
  }



  //
  // implement ICachingNode
  //

  // getCacheBuffer
  // @see ICachingNode#getCacheBuffer()
  public IDataBuffer getCacheBuffer() {
    return mCacheBuffer;
  }



  //
  // override TreeDataNode
  //

  public void clearCache() throws DataException {
    if (mCacheBuffer != null) {
      mCacheBuffer.clear();
    }
    super.clearCache();
  }

  public int getOccurrence() {
    // Fixed at 0, so every accessor reading through this node uses occurrence 0 of its cache slot.
    return 0;
  }


}
