/*
 * Presents another accessor as a double-typed one; reads, writes and default lookups all go to the
 * source, so the conversion is whatever its getDouble and setDouble do.
 */
package com.mitatia.framework.data.accessor.cast;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.DoubleAccessor;

/**
 * IAccessor to cast any value to a Double value
 * @see CastStringAccessor
 */
public class CastDoubleAccessor extends DoubleAccessor {

  protected final IAccessor mSource;

  /**
   * @param source
   * @throws DataException
   */
  public CastDoubleAccessor(IAccessor source) throws DataException {
    // The base accessor keeps no value, and the node assigned after super is the source's node
    // with a cast attribute for the double type.
    super(null);
    mSource = source;
    mAttributeNode = CastDecoratorFactory.buildAttributeNode(source, DoubleAccessor.kDataType);
  }
  
  @Override
  public String getDefaultValue(IDataNode requestNode) throws DataException {
    return mSource.getDefaultValue(requestNode);
  }

  @Override
  public double getDouble(IDataNode requestNode) throws DataException {
    return mSource.getDouble(requestNode);
  }

  @Override
  public void setDouble(IDataNode requestNode, double value) throws DataException {
    mSource.setDouble(requestNode, value);
  }
}
