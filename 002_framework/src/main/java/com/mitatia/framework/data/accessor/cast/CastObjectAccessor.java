/*
 * Presents another accessor as an Object-typed one; reads, writes and default lookups all go to
 * the source, so what comes back is whatever its getObject returns.
 */
package com.mitatia.framework.data.accessor.cast;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.ObjectAccessor;

/**
 * IAccessor to cast any value to an Object value
 * @see CastStringAccessor
 */
public class CastObjectAccessor extends ObjectAccessor {

  protected final IAccessor mSource;

  /**
   * @param source
   * @throws DataException
   */
  public CastObjectAccessor(IAccessor source) throws DataException {
    // No value is given to the base accessor, and the node set after super is the source's node
    // tagged with a cast attribute for the Object type.
    super(null);
    mSource = source;
    mAttributeNode = CastDecoratorFactory.buildAttributeNode(source, ObjectAccessor.kDataType);
  }
  
  @Override
  public String getDefaultValue(IDataNode requestNode) throws DataException {
    return mSource.getDefaultValue(requestNode);
  }

  @Override
  public Object getObject(IDataNode requestNode) throws DataException {
    return mSource.getObject(requestNode);
  }

  @Override
  public void setObject(IDataNode requestNode, Object value) throws DataException {
    mSource.setObject(requestNode, value);
  }
}
