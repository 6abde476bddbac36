package com.mitatia.framework.data.buffer.named;

import com.mitatia.framework.access.jdbc.type.ObjectArray;
import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.ArrayAccessor;
import com.mitatia.framework.data.buffer.DataBufferNode;
import com.mitatia.framework.data.buffer.IBufferAccessor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Basic ArrayAccessor implementation for storing an array of Strings in a dynamic IDataFrame.
 */
public class NamedArrayAccessor
    extends ArrayAccessor
    implements IBufferAccessor
{

  /**
   * The name of the data in the buffer to access.
   */
  protected String mDataName;

  /**
   * The index of the buffer in the node.
   */
  protected int mBufferIndex;


  /* For building a default array */
  private List<Object> mArrayDefaultValue = null;

  /**
   * Constructor.
   * @param name The name of the data in the buffer.
   * @param defaultValue The default String value.
   */
  public NamedArrayAccessor(String name, String defaultValue)
  {
    this(name, 0, defaultValue);
  }

  /**
   * Constructor.
   * @param name The name of the data in the buffer.
   * @param bufferIndex The index of the buffer in the node.
   * @param defaultValue The default String value.
   */
  public NamedArrayAccessor(String name, int bufferIndex, String defaultValue)
  {
    super(defaultValue);
    mDataName = name;
    mBufferIndex = bufferIndex;

    // Pre-initialze an array of defaults for getArray()
    mArrayDefaultValue = new ArrayList<Object>(1);
    // The fallback list holds exactly one element, the default string. A null default gives a
    // one-element list containing null.
    mArrayDefaultValue.add(defaultValue);

  }

  /**
   * @return The index of the buffer in the node.
   */
  public int getBufferIndex()
  {
    return mBufferIndex;
  }

  /**
   * @return -1.  There is no index, just the name.
   */
  public int getDataIndex()
  {
    return -1;
  }

  /**
   * @return The name of the data in the buffer.
   */
  public String getDataName()
  {
    return mDataName;
  }

  protected IListMultiMap getAttributes()
  {
    return NamedAccessorFactory.gAccessorAttributes;
  }

  /**
   * Return the data in the buffer, at the occurrence of the node, using the data name to specify the data.
   *
   * @param node - The node whose buffer we read from.
   * @return the data.
   */
  public List getArray(IDataNode node) throws DataException
  {

    // The node must be a DataBufferNode, and the buffer is chosen by mBufferIndex.
    final DataBufferNode bufferNode = (DataBufferNode) node;
    final IDataBuffer buffer = bufferNode.getDataBuffer(mBufferIndex);

    try
    {

      // The same default list is wrapped in a new ObjectArray on each call. The buffer's result is
      // unwrapped with getArray() and cast to List, so contents of any other type fail the cast.
      return (List) buffer.getArray(mDataName,
                                    bufferNode.getOccurrence(),
                                    new ObjectArray(mArrayDefaultValue)).getArray();
    }
    catch(SQLException sql)
    {
      // An SQLException raised while unwrapping is rethrown as DataException, the only checked
      // exception this method declares.
      throw new DataException(sql);
    }

  }


}
