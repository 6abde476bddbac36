/*
 * Presents another accessor as a BigDecimal-typed one, sending reads, writes and default lookups
 * to the source, so the conversion is whatever the source's getBigDecimal and setBigDecimal do.
 */
package com.mitatia.framework.data.accessor.cast;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.BigDecimalAccessor;

import java.math.BigDecimal;

/**
 * IAccessor to cast any value to a BigDecimal value
 * @see CastStringAccessor
 */
public class CastBigDecimalAccessor extends BigDecimalAccessor {

  protected final IAccessor mSource;

  /**
   * @param source
   * @throws DataException
   */
  public CastBigDecimalAccessor(IAccessor source) throws DataException {
    // The cast selects the BigDecimal constructor of the base class; the base keeps no value, as
    // all access goes through mSource.
    super((BigDecimal)null);
    mSource = source;
    // The node is the source's attribute node seen through a decorator, with a cast attribute
    // naming the BigDecimal type added.
    mAttributeNode = CastDecoratorFactory.buildAttributeNode(source,
        BigDecimalAccessor.kDataType);
  }
  
  @Override
  public String getDefaultValue(IDataNode requestNode) throws DataException {
    return mSource.getDefaultValue(requestNode);
  }

  @Override
  public BigDecimal getBigDecimal(IDataNode requestNode) throws DataException {
    return mSource.getBigDecimal(requestNode);
  }

  @Override
  public void setBigDecimal(IDataNode requestNode, BigDecimal value) throws DataException {
    mSource.setBigDecimal(requestNode, value);
  }
}
