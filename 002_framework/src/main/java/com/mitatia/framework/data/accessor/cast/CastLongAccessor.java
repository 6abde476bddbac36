/*
 * Presents another accessor as a long-typed one, forwarding reads, writes and default lookups, so
 * the conversion is whatever the source's getLong and setLong do.
 */
package com.mitatia.framework.data.accessor.cast;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.LongAccessor;

/**
 * IAccessor to cast any value to a Long value
 * @see CastStringAccessor
 */
public class CastLongAccessor extends LongAccessor {

  protected final IAccessor mSource;

  /**
   * @param source
   * @throws DataException
   */
  public CastLongAccessor(IAccessor source) throws DataException {
    // The base accessor keeps no value; the node assigned after super is the source's node with a
    // cast attribute naming the long type.
    super(null);
    mSource = source;
    mAttributeNode = CastDecoratorFactory.buildAttributeNode(source, LongAccessor.kDataType);
  }
  
  @Override
  public String getDefaultValue(IDataNode requestNode) throws DataException {
    return mSource.getDefaultValue(requestNode);
  }

  @Override
  public long getLong(IDataNode requestNode) throws DataException {
    return mSource.getLong(requestNode);
  }

  @Override
  public void setLong(IDataNode requestNode, long value) throws DataException {
    mSource.setLong(requestNode, value);
  }
}
