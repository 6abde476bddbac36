package com.mitatia.framework.data.buffer.named;

import com.mitatia.framework.access.jdbc.type.StringClob;
import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.ClobAccessor;
import com.mitatia.framework.data.buffer.DataBufferNode;
import com.mitatia.framework.data.buffer.IBufferAccessor;

/**
 * NamedClobAccessor.
 */
public class NamedClobAccessor extends ClobAccessor implements IBufferAccessor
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
  public NamedClobAccessor(String name, String defaultValue)
  {
    // Uses buffer 0.
    this(name, 0, defaultValue);
  }

  /**
   * Constructor.
   * @param name The name of the data in the buffer.
   * @param bufferIndex The index of the buffer in the node.
   * @param defaultValue The default String value.
   */
  public NamedClobAccessor(String name, int bufferIndex, String defaultValue)
  {
    // The default is kept as a String; getClob casts it back to String.
    super(defaultValue);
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
  public String getClob(IDataNode node) throws DataException
  {
    // The node must be a DataBufferNode.
    final DataBufferNode bufferNode = (DataBufferNode) node;
    final IDataBuffer buffer = bufferNode.getDataBuffer(mBufferIndex);
    // The default is wrapped in a new StringClob on each call. The buffer's result is read back
    // with getString(), so callers receive text rather than a clob object.
    return buffer.getClob(mDataName, bufferNode.getOccurrence(), new StringClob((String) mDefaultValue)).getString();
  }

}
