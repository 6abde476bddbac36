package com.mitatia.framework.data.buffer.named;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.BytesAccessor;
import com.mitatia.framework.data.buffer.DataBufferNode;
import com.mitatia.framework.data.buffer.IBufferAccessor;

/**
 * Accessor for setting and getting Byte data from an IDataBuffer.
 */
public class NamedBytesAccessor extends BytesAccessor implements IBufferAccessor {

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
   * @param defaultValue The default byte value.
   */
  protected NamedBytesAccessor(byte[] defaultValue)
  {
    // Sets only the default. mDataName stays null and mBufferIndex stays 0 unless a subclass
    // assigns them.
    super(defaultValue);
  }
  
    /**
     * Constructor.
     * @param name The name of the data in the buffer.
     * @param bufferIndex The index of the buffer in the node.
     * @param defaultValue The default byte value.
     */
    public NamedBytesAccessor(String name, int bufferIndex, byte[] defaultValue)
    {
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

    /**
     * This class does not override getAttributes, so it uses the attributes inherited from
     * BytesAccessor rather than the shared Named map.
     */
    public byte[] getBytes(IDataNode node) throws DataException {
      
      DataBufferNode bufferNode = (DataBufferNode) node;
      IDataBuffer dataBuffer = bufferNode.getDataBuffer(mBufferIndex);
      
      try {
        // A DataException from the buffer is wrapped in a new DataException before it propagates.
        return dataBuffer.getBytes(mDataName, bufferNode.getOccurrence(), mDefaultValue);
      }
      catch(DataException de) {
        throw new DataException(de);
      }
      
    }

    public void setBytes(IDataNode node, byte[] value) throws DataException {
      
      DataBufferNode bufferNode = (DataBufferNode) node;
      IDataBuffer dataBuffer = bufferNode.getDataBuffer(mBufferIndex);
      
      // The value is stored under mDataName at the node's occurrence in buffer mBufferIndex, the
      // same place getBytes reads.
      dataBuffer.setBytes(mDataName, bufferNode.getOccurrence(), value);
      
      
    }
}
