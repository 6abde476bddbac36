package com.mitatia.framework.data.caching;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.BooleanAccessor;

/**
 * Boolean accessor that reads and writes one slot of the node's cache buffer. A miss is filled
 * through getSourceValue, which subclasses override.
 */
public class ForcingBooleanAccessor extends BooleanAccessor implements ICachingAccessor {



  //
  // protected class members and methods
  //

  /**
   * Does nothing by default.
   * Inheriting classes should override to hook up the cache to the data store.
   * @param node the data node
   * @return the value of the accessor for the data node, or kNoValue
   * @throws DataException
   */
  protected boolean getSourceValue(IDataNode node) throws DataException {
    return kNoValue;
  }

  /**
   * Does nothing by default.  Inheriting classes should override this to hook up the cache to the
   * data store.
   * @param node the data node
   * @param newValue the new value to set
   * @throws DataException
   */
  protected void setSourceValue(IDataNode node, boolean newValue) throws DataException {
  }


  //
  // protected class members
  //

  protected final static boolean kNoValue = true;


  //
  // protected instance members
  //

  protected final int mCacheIndex;



  //
  // public instance methods
  //

  public ForcingBooleanAccessor(int cacheIndex) {
    super(null);
    mCacheIndex = cacheIndex;
  }



  //
  // implement ICachingAccessor
  //

  // getCacheIndex
  // @see ICachingAccessor#getCacheIndex()
  public int getCacheIndex() {
    return mCacheIndex;
  }



  //
  // override BooleanAccessor
  //

  // getBoolean
  // The assumption here is that we always cast
  public final boolean getBoolean(IDataNode node) throws DataException {
    ICachingNode cacheNode = (ICachingNode)node;
    IDataBuffer cacheBuffer = cacheNode.getCacheBuffer();
    int occurrence = cacheNode.getOccurrence();
    boolean result = cacheBuffer.getBoolean(mCacheIndex, occurrence, kNoValue);
    // true doubles as the miss marker. Every read that finds true asks the source again, and a
    // true from the source is not cached. Only false stays cached.
    if (result == kNoValue) {
      result = getSourceValue(node);
      if (result != kNoValue) {
        cacheBuffer.setBoolean(mCacheIndex, occurrence, result);
      }
    }
    return result;
  }

  // setBoolean
  public final void setBoolean(IDataNode node, boolean newValue) throws DataException {
    ICachingNode cacheNode = (ICachingNode)node;
    IDataBuffer cacheBuffer = cacheNode.getCacheBuffer();
    int occurrence = cacheNode.getOccurrence();
    // The slot is reset to the marker before the source write. If setSourceValue throws, the next
    // get asks the source again.
    cacheBuffer.setBoolean(mCacheIndex, occurrence, kNoValue);
    setSourceValue(node, newValue);
    cacheBuffer.setBoolean(mCacheIndex, occurrence, newValue);
  }

}
