package com.mitatia.framework.data.caching;

import com.mitatia.framework.access.jdbc.type.ObjectArray;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.ArrayAccessor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Array accessor that reads and writes one slot of the node's cache buffer. A miss is filled
 * through getSourceValue, which subclasses override.
 */
public class ForcingArrayAccessor extends ArrayAccessor implements ICachingAccessor {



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
  protected ObjectArray getSourceValue(IDataNode node) throws DataException {
    return kNoValue;
  }

  /**
   * Does nothing by default.
   * Inheriting classes should override to hook up the cache to the data store.
   * @param node the data node
   * @param newValue the new value to set
   * @throws DataException
   */
  protected void setSourceValue(IDataNode node, List newValue) throws DataException {
  }


  //
  // protected class members
  //

  protected final static ObjectArray kNoValue = new ObjectArray(new ArrayList(0));


  //
  // protected instance members
  //

  protected final int mCacheIndex;



  //
  // public instance methods
  //

  public ForcingArrayAccessor(int cacheIndex) {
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
  // override ArrayAccessor
  //

  // getArray
  // The assumption here is that we always cast
  public final List getArray(IDataNode node) throws DataException {
    // Throws ClassCastException unless the node is an ICachingNode.
    ICachingNode cacheNode = (ICachingNode)node;
    IDataBuffer cacheBuffer = cacheNode.getCacheBuffer();
    int occurrence = cacheNode.getOccurrence();
    ObjectArray result = cacheBuffer.getArray(mCacheIndex, occurrence, kNoValue);
    List retList = null;
    try {

      // Absence is tested with equals against kNoValue, so any cached array equal to it counts as
      // a miss. A cached null skips the source and returns null.
      if (result != null && result.equals(kNoValue)) {
        result = getSourceValue(node);
        // Only a result other than the kNoValue instance is cached. The default hook therefore
        // leaves the slot a miss.
        if (result != kNoValue) {
          cacheBuffer.setArray(mCacheIndex, occurrence, result);
        }
      }

      // A null from the source yields a null list.
      if (result != null) {
        try {
          // TODO: it may be possible for the user to want to pull the list itself
          retList = (List)result.getArray();
        // was an SQL exception
        } catch (SQLException sql) {
          throw new DataException(sql);
        }
      }

    } catch (SQLException sql) {
      throw new DataException(sql);
    }
    return retList;
  }

  // setArray
  public final void setArray(IDataNode node, List newValue) throws DataException {
    ICachingNode cacheNode = (ICachingNode)node;
    IDataBuffer cacheBuffer = cacheNode.getCacheBuffer();
    int occurrence = cacheNode.getOccurrence();
    // The slot is reset to kNoValue before the source write. If setSourceValue throws, the next
    // get reads the source again instead of the old cached value.
    cacheBuffer.setArray(mCacheIndex, occurrence, kNoValue);
    setSourceValue(node, newValue);
    cacheBuffer.setArray(mCacheIndex, occurrence, new ObjectArray(newValue));
  }

}
