/*
 * Presents another accessor as a Date-typed one, forwarding reads, writes and default lookups to
 * the source, so the conversion is whatever the source's getDate and setDate do.
 */
package com.mitatia.framework.data.accessor.cast;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.DateAccessor;

import java.util.Date;

/**
 * IAccessor to cast any value to a Date value
 * @see CastStringAccessor
 */
public class CastDateAccessor extends DateAccessor {

  protected final IAccessor mSource;

  /**
   * @param source
   * @throws DataException
   */
  public CastDateAccessor(IAccessor source) throws DataException {
    // The cast picks the Date constructor of the base class; the base keeps no value, since every
    // access goes through mSource.
    super((Date)null);
    mSource = source;
    // The node is the source's attribute node behind a decorator, with a cast attribute naming the
    // Date type.
    mAttributeNode = CastDecoratorFactory.buildAttributeNode(source,
        DateAccessor.kDataType);
  }
  
  @Override
  public String getDefaultValue(IDataNode requestNode) throws DataException {
    return mSource.getDefaultValue(requestNode);
  }

  @Override
  public Date getDate(IDataNode requestNode) throws DataException {
    return mSource.getDate(requestNode);
  }

  @Override
  public void setDate(IDataNode requestNode, Date value) throws DataException {
    mSource.setDate(requestNode, value);
  }
}
