package com.mitatia.framework.data.buffer.named;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.BooleanAccessor;
import com.mitatia.framework.data.buffer.DataBufferNode;
import com.mitatia.framework.data.buffer.IBufferAccessor;

/**
 * Basic BooleanAccessor implementation for storing a Boolean in a dynamic IDataFrame.
 */
public class NamedBooleanAccessor extends BooleanAccessor implements IBufferAccessor
{

  /**
   * The name of the data in the buffer to access.
   */
  protected String mDataName;

  /**
   * The index of the buffer in the node.
   */
  protected int mBufferIndex;

  /**
   * Constructor.
   * @param name The name of the data in the buffer.
   * @param defaultValue The default String value.
   */
  public NamedBooleanAccessor(String name, String defaultValue)
  {
    this(name, 0, defaultValue);
  }

  /**
   * Constructor.
   * @param name The name of the data in the buffer.
   * @param bufferIndex The index of the buffer in the node.
   * @param defaultValue The default String value.
   */
  public NamedBooleanAccessor(String name, int bufferIndex, String defaultValue)
  {
    // Boolean(String) is true only for "true" in any letter case. For example, "TRUE" gives true,
    // while "yes", "1" or null give false.
    super(new Boolean(defaultValue));
    mDataName = name;
    mBufferIndex = bufferIndex;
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
  public boolean getBoolean(IDataNode node) throws DataException
  {
    final DataBufferNode bufferNode = (DataBufferNode) node;
    final IDataBuffer buffer = bufferNode.getDataBuffer(mBufferIndex);
    // mDefaultValue is always the Boolean built in the constructor, so the cast holds. It is
    // unboxed on each call and passed to the buffer as the fallback.
    return buffer.getBoolean(mDataName,
                             bufferNode.getOccurrence(),
                             ((Boolean) mDefaultValue).booleanValue());
  }

}
