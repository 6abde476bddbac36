/*
 * Reads and writes one int value kept under a fixed name in a data buffer. The node must be a
 * DataBufferNode. Each get or set picks the buffer by mBufferIndex, then finds the value by
 * mDataName and the node's current occurrence, so one accessor instance serves every occurrence of
 * a repeated entry.
 */
package com.mitatia.framework.data.buffer.named;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.IntAccessor;
import com.mitatia.framework.data.buffer.DataBufferNode;
import com.mitatia.framework.data.buffer.IBufferAccessor;

/**
 * Extends IntAccessor to grab and set data from the data buffer with a specified name.
 */
public class NamedIntAccessor extends IntAccessor
    implements IBufferAccessor
{
    protected String mDataName;
    protected int mBufferIndex;

    /**
     * Uses buffer 0, so the value is read from and written to the node's first buffer.
     */
    public NamedIntAccessor(String dataName, int defaultValue)
    {
        this(dataName, 0, defaultValue);
    }

    public NamedIntAccessor(String dataName, int bufferIndex, int defaultValue)
    {
        super(defaultValue);
        mDataName = dataName;
        mBufferIndex = bufferIndex;
    }

    /**
     * Passes the default as text to IntAccessor's String constructor instead of as an int.
     */
    public NamedIntAccessor(String dataName, int bufferIndex, String defaultValue)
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
        // Returns -1 rather than a field position, since getInt and setInt find the value by
        // mDataName alone.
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
        // Returns the same static map used by the Long, Object and String named accessors, so all
        // four report one attribute set.
        return NamedAccessorFactory.gAccessorAttributes;
    }

    @Override
    public int getInt(IDataNode node)
        throws DataException
    {
        // Throws ClassCastException if the node is not a DataBufferNode.
        DataBufferNode dataBufferNode = (DataBufferNode) node;
        IDataBuffer dataBuffer = dataBufferNode.getDataBuffer(mBufferIndex);
        // mDefaultValue is passed to the buffer as the fallback for this name and occurrence.
        return dataBuffer.getInt(mDataName, dataBufferNode.getOccurrence(), mDefaultValue);
    }

    @Override
    public void setInt(IDataNode node, int newValue)
        throws DataException
    {
        DataBufferNode dataBufferNode = (DataBufferNode) node;
        IDataBuffer dataBuffer = dataBufferNode.getDataBuffer(mBufferIndex);
        dataBuffer.setInt(mDataName, dataBufferNode.getOccurrence(), newValue);
    }
}
