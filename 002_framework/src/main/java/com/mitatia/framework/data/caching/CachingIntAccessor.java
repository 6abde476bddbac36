package com.mitatia.framework.data.caching;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.IntAccessor;

/**
 * Int accessor that fills cache misses from the wrapped source and writes through to it. The cache
 * slot it uses is given by cacheIndex.
 */
public class CachingIntAccessor extends ForcingIntAccessor {



  //
  // protected class members and methods
  //

  // get the source value
  protected int getSourceValue(IDataNode node) throws DataException {
    return mSource.getInt(node);
  }

  // set the source value
  protected void setSourceValue(IDataNode node, int newValue) throws DataException {
    mSource.setInt(node, newValue);
  }



  //
  // protected instance members
  //

  // the accessor whose values are cached
  protected final IAccessor mSource;



  //
  // protected instance methods
  //

  protected CachingIntAccessor(IAccessor source, int cacheIndex) throws DataException {
    super(cacheIndex);
    mSource = source;
    // Assigned after super() returns, and built from the wrapped source together with the int data
    // type.
    mAttributeNode = CachingDecoratorFactory.buildAttributeNode(source, IntAccessor.kDataType);
  }

  // default value should come from the source
  // @see IAccessor#getDefaultValue(IDataNode)
  public String getDefaultValue(IDataNode node) throws DataException {
    // Delegated so callers see the source's default rather than the default the Forcing base
    // supplies.
    return mSource.getDefaultValue(node);
  }

}
