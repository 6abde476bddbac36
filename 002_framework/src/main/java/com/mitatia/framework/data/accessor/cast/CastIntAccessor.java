/*
 * Presents another accessor as an int-typed one; reads, writes and default lookups are all
 * forwarded, so the conversion is whatever the source's getInt and setInt do.
 */
package com.mitatia.framework.data.accessor.cast;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.IntAccessor;

/**
 * IAccessor to cast any value to an Integer value
 * @see CastStringAccessor
 */
public class CastIntAccessor extends IntAccessor {

  protected final IAccessor mSource;

  /**
   * @param source
   * @throws DataException
   */
  public CastIntAccessor(IAccessor source) throws DataException {
    // Nothing is stored in the base accessor, and the node set after super is the source's node
    // plus a cast attribute for the int type.
    super(null);
    mSource = source;
    mAttributeNode = CastDecoratorFactory.buildAttributeNode(source, IntAccessor.kDataType);
  }
  
  @Override
  public String getDefaultValue(IDataNode requestNode) throws DataException {
    return mSource.getDefaultValue(requestNode);
  }

  @Override
  public int getInt(IDataNode requestNode) throws DataException {
    return mSource.getInt(requestNode);
  }

  @Override
  public void setInt(IDataNode requestNode, int value) throws DataException {
    mSource.setInt(requestNode, value);
  }
}
