package com.mitatia.framework.data.buffer;

/**
 * Interface implemented by accessors which retrieve their data from
 * a data buffer.
 *
 * @see com.mitatia.framework.data.IDataBuffer
 * @see com.mitatia.framework.data.buffer.DataBufferNode
 */
public interface IBufferAccessor
{
    /**
     * Index of the data buffer which contains the data this node points to.
     */
    public int getBufferIndex();
    /**
     * Index of the data from the buffer this node points to.
     */
    public int getDataIndex();
    /**
     * Name of the datum from the buffer this node points to.
     */
    public String getDataName();
}
