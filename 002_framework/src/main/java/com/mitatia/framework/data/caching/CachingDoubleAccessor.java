package com.mitatia.framework.data.caching;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.DoubleAccessor;

/**
 * Double accessor that fills cache misses from the wrapped source and writes through to it. The
 * cache slot it uses is given by cacheIndex.
 */
public class CachingDoubleAccessor extends ForcingDoubleAccessor {



  //
  // protected class members and methods
  //

  // get the source value
  protected double getSourceValue(IDataNode node) throws DataException {
    return mSource.getDouble(node);
  }

  // set the source value
  protected void setSourceValue(IDataNode node, double newValue) throws DataException {
    mSource.setDouble(node, newValue);
  }



  //
  // protected instance members
  //

  // the accessor whose values are cached
  protected final IAccessor mSource;



  //
  // protected instance methods
  //

  protected CachingDoubleAccessor(IAccessor source, int cacheIndex) throws DataException {
    super(cacheIndex);
    mSource = source;
    // Assigned after super() returns, and built from the wrapped source together with the double
    // data type.
    mAttributeNode = CachingDecoratorFactory.buildAttributeNode(source, DoubleAccessor.kDataType);
  }

  // default value should come from the source
  // @see IAccessor#getDefaultValue(IDataNode)
  public String getDefaultValue(IDataNode node) throws DataException {
    // Delegated so callers see the source's default rather than the NaN default the Forcing base
    // was given.
    return mSource.getDefaultValue(node);
  }

}
