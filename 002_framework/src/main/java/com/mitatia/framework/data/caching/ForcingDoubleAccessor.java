package com.mitatia.framework.data.caching;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.DoubleAccessor;

/**
 * Double accessor that reads and writes one slot of the node's cache buffer. A miss is filled
 * through getSourceValue, which subclasses override.
 */
public class ForcingDoubleAccessor extends DoubleAccessor implements ICachingAccessor {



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
  protected double getSourceValue(IDataNode node) throws DataException {
    return kNoValue;
  }

  /**
   * Does nothing by default.  Inheriting classes should override this to hook up the cache to the
   * data store.
   * @param node the data node
   * @param newValue the new value to set
   * @throws DataException
   */
  protected void setSourceValue(IDataNode node, double newValue) throws DataException {
  }


  //
  // protected class members
  //

  protected final static double kNoValue = 0./0.;


  //
  // protected instance members
  //

  protected final int mCacheIndex;



  //
  // public instance methods
  //

  public ForcingDoubleAccessor(int cacheIndex) {
    // The NaN default matches kNoValue, since 0./0. is NaN.
    super(Double.NaN);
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
  // override DoubleAccessor
  //

  // getDouble
  // The assumption here is that we always cast
  public final double getDouble(IDataNode node) throws DataException {
    ICachingNode cacheNode = (ICachingNode)node;
    IDataBuffer cacheBuffer = cacheNode.getCacheBuffer();
    int occurrence = cacheNode.getOccurrence();
    double result = cacheBuffer.getDouble(mCacheIndex, occurrence, Double.NaN);
    // NaN never equals itself, so the test uses isNaN rather than ==. A NaN from the source is
    // never cached and is read again on each call.
    if (Double.isNaN(result)) {
      result = getSourceValue(node);
      if (!Double.isNaN(result)) {
        cacheBuffer.setDouble(mCacheIndex, occurrence, result);
      }
    }
    return result;
  }

  // setDouble
  public final void setDouble(IDataNode node, double newValue) throws DataException {
    ICachingNode cacheNode = (ICachingNode)node;
    IDataBuffer cacheBuffer = cacheNode.getCacheBuffer();
    int occurrence = cacheNode.getOccurrence();
    // The slot is reset to NaN before the source write. If setSourceValue throws, the next get
    // asks the source again.
    cacheBuffer.setDouble(mCacheIndex, occurrence, Double.NaN);
    setSourceValue(node, newValue);
    cacheBuffer.setDouble(mCacheIndex, occurrence, newValue);
  }

}
