package com.mitatia.framework.data.caching;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.LongAccessor;

/**
 * Long accessor that fills cache misses from the wrapped source and writes through to it. The
 * cache slot it uses is given by cacheIndex.
 */
public class CachingLongAccessor extends ForcingLongAccessor {



  //
  // protected class members and methods
  //

  // get the source value
  protected long getSourceValue(IDataNode node) throws DataException {
    return mSource.getLong(node);
  }

  // set the source value
  protected void setSourceValue(IDataNode node, long newValue) throws DataException {
    mSource.setLong(node, newValue);
  }



  //
  // protected instance members
  //

  // the accessor whose values are cached
  protected final IAccessor mSource;



  //
  // protected instance methods
  //

  protected CachingLongAccessor(IAccessor source, int cacheIndex) throws DataException {
    super(cacheIndex);
    mSource = source;
    // Assigned after super() returns, and built from the wrapped source together with the long
    // data type.
    mAttributeNode = CachingDecoratorFactory.buildAttributeNode(source, LongAccessor.kDataType);
  }

  // default value should come from the source
  // @see IAccessor#getDefaultValue(IDataNode)
  public String getDefaultValue(IDataNode node) throws DataException {
    // Delegated so callers see the source's default rather than the default the Forcing base
    // supplies.
    return mSource.getDefaultValue(node);
  }

  /**
   * get the source accessor
   * @return the cached IAccessor
   * @throws DataException
   */
  public IAccessor getSource() throws DataException{
    // Returns the wrapped accessor itself, not this caching layer.
    return this.mSource;
  }

}
