package com.mitatia.framework.data.caching;

import com.mitatia.framework.access.jdbc.type.StringClob;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.ClobAccessor;

/**
 * Clob accessor that reads and writes one slot of the node's cache buffer as a StringClob. A miss
 * is filled through getSourceValue, which subclasses override.
 */
public class ForcingClobAccessor extends ClobAccessor implements ICachingAccessor {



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
  protected StringClob getSourceValue(IDataNode node) throws DataException {
    return kNoValue;
  }

  /**
   * Does nothing by default.  Inheriting classes should override this to hook up the cache to the
   * data store.
   * @param node the data node
   * @param newValue the new value to set
   * @throws DataException
   */
  protected void setSourceValue(IDataNode node, StringClob newValue) throws DataException {
  }


  //
  // protected class members
  //

  protected final static StringClob kNoValue = new StringClob("");


  //
  // protected instance members
  //

  protected final int mCacheIndex;



  //
  // public instance methods
  //

  public ForcingClobAccessor(int cacheIndex) {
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
  // override ClobAccessor
  //

  // getClob
  // The assumption here is that we always cast
  public final String getClob(IDataNode node) throws DataException {
    ICachingNode cacheNode = (ICachingNode)node;
    IDataBuffer cacheBuffer = cacheNode.getCacheBuffer();
    int occurrence = cacheNode.getOccurrence();
    StringClob result = cacheBuffer.getClob(mCacheIndex, occurrence, kNoValue);
    String retStrValue = null;
    // Uses equals rather than identity, so any StringClob equal to kNoValue is a miss. A cached
    // null returns null without asking the source.
    if (result != null && result.equals(kNoValue)) {
      result = getSourceValue(node);
      // A null or marker-equal result from the source is not cached.
      if (result != null && !result.equals(kNoValue)) {
        cacheBuffer.setClob(mCacheIndex, occurrence, result);
      }
    }
    if (result != null) {
      retStrValue = result.getString();
    }
    return retStrValue;
  }

  // setClob
  public final void setClob(IDataNode node, String newValue) throws DataException {
    ICachingNode cacheNode = (ICachingNode)node;
    IDataBuffer cacheBuffer = cacheNode.getCacheBuffer();
    int occurrence = cacheNode.getOccurrence();
    // The slot is reset to kNoValue before the source write. If setSourceValue throws, the next
    // get asks the source again.
    cacheBuffer.setClob(mCacheIndex, occurrence, kNoValue);
    // Wrapped once, so the source and the cache receive the same StringClob.
    StringClob newStringValue = new StringClob(newValue);
    setSourceValue(node, newStringValue);
    cacheBuffer.setClob(mCacheIndex, occurrence, newStringValue);
  }

}
