package com.mitatia.framework.data.accessor.cast;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.ClobAccessor;

/**
 * IAccessor to cast IAccessor to return a String that should be considered a CLOB at runtime
 * @see CastStringAccessor
 */
public class CastClobAccessor extends ClobAccessor {

  /**
   * Reads and writes all go to this accessor. No conversion happens in this class.
   */
  protected final IAccessor mSource;

  /**
   * @param source
   * @throws DataException
   */
  public CastClobAccessor(IAccessor source) throws DataException {
    super(null);
    mSource = source;
    // Wraps the source's attribute node and adds a "cast" attribute naming the CLOB type.
    mAttributeNode = CastDecoratorFactory.buildAttributeNode(source, ClobAccessor.kDataType);
  }
  
  @Override
  public String getDefaultValue(IDataNode requestNode) throws DataException {
    return mSource.getDefaultValue(requestNode);
  }

  @Override
  public String getClob(IDataNode requestNode) throws DataException {
    // The value comes from the source's getString, not its getClob.
    return mSource.getString(requestNode);
  }

  @Override
  public void setClob(IDataNode requestNode, String value) throws DataException {
    mSource.setClob(requestNode, value);
  }
}
