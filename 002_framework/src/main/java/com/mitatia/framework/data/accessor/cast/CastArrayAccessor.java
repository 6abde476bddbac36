/*
 * Presents another accessor as an array-typed one: every read, write and default lookup goes to
 * the source, so any conversion is whatever the source's getArray and setArray do.
 */
package com.mitatia.framework.data.accessor.cast;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.ArrayAccessor;

import java.util.List;

/**
 * IAccessor to cast any value to an Array value
 * 
 * @see CastStringAccessor
 */
public class CastArrayAccessor extends ArrayAccessor {

  protected final IAccessor mSource;

  /**
   * @param source
   * @throws DataException
   */
  public CastArrayAccessor(IAccessor source) throws DataException {
    // The base accessor holds no value of its own; assigning mAttributeNode after super makes the
    // source's node, tagged with the array cast, the one this accessor exposes.
    super(null);
    mSource = source;
    mAttributeNode = CastDecoratorFactory.buildAttributeNode(source, ArrayAccessor.kDataType);
  }

  @Override
  public String getDefaultValue(IDataNode requestNode) throws DataException {
    return mSource.getDefaultValue(requestNode);
  }

  @Override
  public List getArray(IDataNode requestNode) throws DataException {
    return mSource.getArray(requestNode);
  }

  @Override
  public void setArray(IDataNode requestNode, List value) throws DataException {
    mSource.setArray(requestNode, value);
  }
}
