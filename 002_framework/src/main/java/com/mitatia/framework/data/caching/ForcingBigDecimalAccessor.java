package com.mitatia.framework.data.caching;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.BigDecimalAccessor;

import java.math.BigDecimal;

/**
 * BigDecimal accessor that reads and writes one slot of the node's cache buffer. A miss is filled
 * through getSourceValue, which subclasses override.
 */
public class ForcingBigDecimalAccessor extends BigDecimalAccessor implements ICachingAccessor {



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
  protected BigDecimal getSourceValue(IDataNode node) throws DataException {
    return kNoValue;
  }

  /**
   * Does nothing by default.  Inheriting classes should override this to hook up the cache to the
   * data store.
   * @param node the data node
   * @param newValue the new value to set
   * @throws DataException
   */
  protected void setSourceValue(IDataNode node, BigDecimal newValue) throws DataException {
  }


  //
  // protected class members
  //

  protected final static BigDecimal kNoValue = new BigDecimal("0");


  //
  // protected instance members
  //

  protected final int mCacheIndex;



  //
  // public instance methods
  //

  public ForcingBigDecimalAccessor(int cacheIndex) {
    // The cast selects the BigDecimal constructor, giving a null default.
    super((BigDecimal)null);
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
  // override BigDecimalAccessor
  //

  // getBigDecimal
  // The assumption here is that we always cast
  public final BigDecimal getBigDecimal(IDataNode node) throws DataException {
    ICachingNode cacheNode = (ICachingNode)node;
    IDataBuffer cacheBuffer = cacheNode.getCacheBuffer();
    int occurrence = cacheNode.getOccurrence();
    BigDecimal result = cacheBuffer.getBigDecimal(mCacheIndex, occurrence, kNoValue);
    // Compared by identity, so only the kNoValue instance means a miss. A different BigDecimal
    // zero from the source is cached and returned.
    if (result == kNoValue) {
      result = getSourceValue(node);
      // The default hook returns kNoValue itself, so nothing is cached and the next read asks
      // again.
      if (result != kNoValue) {
        cacheBuffer.setBigDecimal(mCacheIndex, occurrence, result);
      }
    }
    return result;
  }

  // setBigDecimal
  public final void setBigDecimal(IDataNode node, BigDecimal newValue)
  throws DataException {
    ICachingNode cacheNode = (ICachingNode)node;
    IDataBuffer cacheBuffer = cacheNode.getCacheBuffer();
    int occurrence = cacheNode.getOccurrence();
    // The slot is reset to kNoValue before the source write. If setSourceValue throws, the next
    // get reads the source again instead of the old value.
    cacheBuffer.setBigDecimal(mCacheIndex, occurrence, kNoValue);
    setSourceValue(node, newValue);
    cacheBuffer.setBigDecimal(mCacheIndex, occurrence, newValue);
  }

}
