/*
 * Reads and writes one long value kept under a fixed name in a data buffer. The node passed in
 * must be a DataBufferNode. Each call chooses the buffer by mBufferIndex, then finds the value by
 * mDataName and the node's occurrence, so a single accessor covers every occurrence of a repeated
 * entry.
 */
package com.mitatia.framework.data.buffer.named;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.LongAccessor;
import com.mitatia.framework.data.buffer.DataBufferNode;
import com.mitatia.framework.data.buffer.IBufferAccessor;

/**
 * Extends LongAccessor to grab and set data from the data buffer with a specified name.
 */
public class NamedLongAccessor extends LongAccessor
    implements IBufferAccessor
{
    protected String mDataName;
    protected int mBufferIndex;

    /**
     * Defaults the buffer index to 0, the node's first buffer.
     */
    public NamedLongAccessor(String dataName, long defaultValue)
    {
        this(dataName, 0, defaultValue);
    }

    public NamedLongAccessor(String dataName, int bufferIndex, long defaultValue)
    {
        super(defaultValue);
        mDataName = dataName;
        mBufferIndex = bufferIndex;
    }

    /**
     * Hands the default as text to LongAccessor's String constructor.
     */
    public NamedLongAccessor(String dataName, int bufferIndex, String defaultValue)
    {
        super(defaultValue);
        mDataName = dataName;
        mBufferIndex = bufferIndex;
    }

    @Override
    public int getBufferIndex()
    {
        return mBufferIndex;
    }

    @Override
    public int getDataIndex()
    {
        // Returns -1 rather than a position, because getLong and setLong find the value by name
        // only.
        return -1;
    }
    
    @Override
    public String getDataName()
    {
        return mDataName;
    }

    @Override
    protected IListMultiMap getAttributes()
    {
        // Shares NamedAccessorFactory's static attribute map with the other named accessors in
        // this package.
        return NamedAccessorFactory.gAccessorAttributes;
    }

    @Override
    public long getLong(IDataNode node)
        throws DataException
    {
        // Throws ClassCastException for any node that is not a DataBufferNode.
        DataBufferNode dataBufferNode = (DataBufferNode) node;
        IDataBuffer dataBuffer = dataBufferNode.getDataBuffer(mBufferIndex);
        // mDefaultValue goes to the buffer as the fallback argument for this name and occurrence.
        return dataBuffer.getLong(mDataName, dataBufferNode.getOccurrence(), mDefaultValue);
    }

    @Override
    public void setLong(IDataNode node, long newValue)
        throws DataException
    {
        DataBufferNode dataBufferNode = (DataBufferNode) node;
        IDataBuffer dataBuffer = dataBufferNode.getDataBuffer(mBufferIndex);
        dataBuffer.setLong(mDataName, dataBufferNode.getOccurrence(), newValue);
    }
}
