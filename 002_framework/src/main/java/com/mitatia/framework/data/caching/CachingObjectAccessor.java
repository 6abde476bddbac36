package com.mitatia.framework.data.caching;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.ObjectAccessor;

/**
 * Object accessor that fills cache misses from the wrapped source and writes through to it. The
 * cache slot it uses is given by cacheIndex.
 */
public class CachingObjectAccessor extends ForcingObjectAccessor {



  //
  // protected class members and methods
  //

  // get the source value
  protected Object getSourceValue(IDataNode node) throws DataException {
    return mSource.getObject(node);
  }

  // set the source value
  protected void setSourceValue(IDataNode node, Object newValue) throws DataException {
    mSource.setObject(node, newValue);
  }



  //
  // protected instance members
  //

  // the accessor whose values are cached
  protected final IAccessor mSource;



  //
  // protected instance methods
  //

  protected CachingObjectAccessor(IAccessor source, int cacheIndex) throws DataException {
    super(cacheIndex);
    mSource = source;
    // Assigned after super() returns, and built from the wrapped source together with the object
    // data type.
    mAttributeNode = CachingDecoratorFactory.buildAttributeNode(source, ObjectAccessor.kDataType);
  }

  // default value should come from the source
  // @see IAccessor#getDefaultValue(IDataNode)
  public String getDefaultValue(IDataNode node) throws DataException {
    // Delegated so callers see the source's default rather than the default the Forcing base
    // supplies.
    return mSource.getDefaultValue(node);
  }

}
