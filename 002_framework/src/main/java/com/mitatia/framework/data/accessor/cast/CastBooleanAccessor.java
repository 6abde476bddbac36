/*
 * Presents another accessor as a boolean-typed one; reads, writes and default lookups are all
 * forwarded, so the conversion is whatever the source's getBoolean and setBoolean do.
 */
package com.mitatia.framework.data.accessor.cast;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.BooleanAccessor;

/**
 * IAccessor to cast any value to a Boolean value
 * @see CastStringAccessor
 */
public class CastBooleanAccessor extends BooleanAccessor {

  protected final IAccessor mSource;

  /**
   * @param source
   * @throws DataException
   */
  public CastBooleanAccessor(IAccessor source) throws DataException {
    // No value goes to the base accessor, and the node set after super is the source's node plus a
    // cast attribute for the boolean type.
    super(null);
    mSource = source;
    mAttributeNode = CastDecoratorFactory.buildAttributeNode(source, BooleanAccessor.kDataType);
  }
  
  @Override
  public String getDefaultValue(IDataNode requestNode) throws DataException {
    return mSource.getDefaultValue(requestNode);
  }

  @Override
  public boolean getBoolean(IDataNode requestNode) throws DataException {
    return mSource.getBoolean(requestNode);
  }

  @Override
  public void setBoolean(IDataNode requestNode, boolean value) throws DataException {
    mSource.setBoolean(requestNode, value);
  }
}
