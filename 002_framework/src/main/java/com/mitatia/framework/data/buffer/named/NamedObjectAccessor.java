/*
 * Reads and writes an arbitrary object kept under a fixed name in a data buffer. Nodes must be
 * DataBufferNode instances. A get or set selects the buffer by mBufferIndex and then finds the
 * entry by mDataName plus the node's current occurrence. This lets one accessor serve every
 * occurrence of a repeated entry.
 */
package com.mitatia.framework.data.buffer.named;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.ObjectAccessor;
import com.mitatia.framework.data.buffer.DataBufferNode;
import com.mitatia.framework.data.buffer.IBufferAccessor;

/**
 * Extends ObjectAccessor to grab and set data from the data buffer with a specified name.
 */
public class NamedObjectAccessor extends ObjectAccessor
    implements IBufferAccessor
{
    protected String mDataName;
    protected int mBufferIndex;

    /**
     * Uses buffer 0. Unlike the int and long variants, there is no String-default constructor.
     */
    public NamedObjectAccessor(String dataName, Object defaultValue)
    {
        this(dataName, 0, defaultValue);
    }

    public NamedObjectAccessor(String dataName, int bufferIndex, Object defaultValue)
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
        // Returns -1 because lookups go by mDataName, not by position.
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
        // Returns the same static map as the sibling named accessors.
        return NamedAccessorFactory.gAccessorAttributes;
    }

    @Override
    public Object getObject(IDataNode node)
        throws DataException
    {
        // The cast fails with ClassCastException for nodes of any other type.
        DataBufferNode dataBufferNode = (DataBufferNode) node;
        IDataBuffer dataBuffer = dataBufferNode.getDataBuffer(mBufferIndex);
        // mDefaultValue is handed to the buffer as the fallback for this name and occurrence.
        return dataBuffer.getObject(mDataName, dataBufferNode.getOccurrence(), mDefaultValue);
    }

    @Override
    public void setObject(IDataNode node, Object newValue)
        throws DataException
    {
        DataBufferNode dataBufferNode = (DataBufferNode) node;
        IDataBuffer dataBuffer = dataBufferNode.getDataBuffer(mBufferIndex);
        dataBuffer.setObject(mDataName, dataBufferNode.getOccurrence(), newValue);
    }
}
