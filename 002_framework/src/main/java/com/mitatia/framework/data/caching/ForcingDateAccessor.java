package com.mitatia.framework.data.caching;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.DateAccessor;

import java.util.Date;

/**
 * Date accessor that reads and writes one slot of the node's cache buffer. A miss is filled
 * through getSourceValue, which subclasses override.
 */
public class ForcingDateAccessor extends DateAccessor implements ICachingAccessor {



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
  protected Date getSourceValue(IDataNode node) throws DataException {
    return kNoValue;
  }

  /**
   * Does nothing by default.  Inheriting classes should override this to hook up the cache to the
   * data store.
   * @param node the data node
   * @param newValue the new value to set
   * @throws DataException
   */
  protected void setSourceValue(IDataNode node, Date newValue) throws DataException {
  }


  //
  // protected class members
  //

  protected final static Date kNoValue = new Date();


  //
  // protected instance members
  //

  protected final int mCacheIndex;



  //
  // public instance methods
  //

  public ForcingDateAccessor(int cacheIndex) {
    // The cast selects the Date constructor, giving a null default.
    super((Date)null);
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
  // override DateAccessor
  //

  // getDate
  // The assumption here is that we always cast
  public final Date getDate(IDataNode node) throws DataException {
    ICachingNode cacheNode = (ICachingNode)node;
    IDataBuffer cacheBuffer = cacheNode.getCacheBuffer();
    int occurrence = cacheNode.getOccurrence();
    Date result = cacheBuffer.getDate(mCacheIndex, occurrence, kNoValue);
    // Compared by identity with the kNoValue instance, created when the class loads. A Date from
    // the source holding the same time is still cached as a real value.
    if (result == kNoValue) {
      result = getSourceValue(node);
      if (result != kNoValue) {
        cacheBuffer.setDate(mCacheIndex, occurrence, result);
      }
    }
    return result;
  }

  // setDate
  public final void setDate(IDataNode node, Date newValue) throws DataException {
    ICachingNode cacheNode = (ICachingNode)node;
    IDataBuffer cacheBuffer = cacheNode.getCacheBuffer();
    int occurrence = cacheNode.getOccurrence();
    // The slot is reset to kNoValue before the source write. If setSourceValue throws, the next
    // get asks the source again.
    cacheBuffer.setDate(mCacheIndex, occurrence, kNoValue);
    setSourceValue(node, newValue);
    cacheBuffer.setDate(mCacheIndex, occurrence, newValue);
  }

}
