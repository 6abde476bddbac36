/*
 * Presents another accessor as a String-typed one, the pattern the other Cast accessors refer to:
 * reads, writes and default lookups go to the source, whose getString and setString do the
 * conversion.
 */
package com.mitatia.framework.data.accessor.cast;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.StringAccessor;

/**
 * IAccessor to cast any value to a String value
 */
public class CastStringAccessor extends StringAccessor {

  protected final IAccessor mSource;

  /**
   * @param source
   * @throws DataException
   */
  public CastStringAccessor(IAccessor source) throws DataException {
    // The base accessor holds no value; the node assigned after super is the source's node plus a
    // cast attribute for the String type.
    super(null);
    mSource = source;
    mAttributeNode = CastDecoratorFactory.buildAttributeNode(source, StringAccessor.kDataType);
  }

  @Override
  public String getDefaultValue(IDataNode requestNode) throws DataException {
    return mSource.getDefaultValue(requestNode);
  }

  @Override
  public String getString(IDataNode requestNode) throws DataException {
    return mSource.getString(requestNode);
  }

  @Override
  public void setString(IDataNode requestNode, String value) throws DataException {
    mSource.setString(requestNode, value);
  }
}
