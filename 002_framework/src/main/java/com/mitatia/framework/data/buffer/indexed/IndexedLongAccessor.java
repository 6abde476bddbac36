/*
 * Reads and writes a long in one slot of a buffered data node. Each call resolves the target in
 * the same order: cast the node, fetch the buffer for the buffer index, then use the data index
 * with the node's current occurrence. getLong also supplies the stored default to the buffer,
 * while setLong writes the given value straight into that cell.
 */
package com.mitatia.framework.data.buffer.indexed;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.LongAccessor;
import com.mitatia.framework.data.buffer.DataBufferNode;
import com.mitatia.framework.data.buffer.IBufferAccessor;

public class IndexedLongAccessor extends LongAccessor implements IBufferAccessor {

    protected int mDataIndex;
    protected int mBufferIndex;

    /**
     * Fixes the buffer index at 0, so new IndexedLongAccessor(2, 0L) addresses slot 2 of buffer 0.
     */
    public IndexedLongAccessor(int aDataIndex, long aDefaultValue) {
        this(aDataIndex, 0, aDefaultValue);
    }

    public IndexedLongAccessor(int aDataIndex, int aNodeIndex, long aDefaultValue) {
        super(aDefaultValue);
        mDataIndex = aDataIndex;
        mBufferIndex = aNodeIndex;
    }

    /**
     * Passes the text default unchanged to the LongAccessor constructor.
     */
    public IndexedLongAccessor(int aDataIndex, int aNodeIndex, String aDefaultValue) {
        super(aDefaultValue);
        mDataIndex = aDataIndex;
        mBufferIndex = aNodeIndex;
    }

    public int getBufferIndex() {
        return mBufferIndex;
    }

    public int getDataIndex() {
        return mDataIndex;
    }

    /**
     * No name is kept; the slot is found only by its two indices.
     */
    public String getDataName() {
        return null;
    }

    @Override
    protected IListMultiMap getAttributes() {
        return IndexedAccessorFactory.gAccessorAttributes;
    }

    public long getLong(IDataNode aDataNode) throws DataException {
        DataBufferNode lDataNode = (DataBufferNode) aDataNode;
        IDataBuffer lBuffer = lDataNode.getDataBuffer(mBufferIndex);
        return lBuffer.getLong(mDataIndex, lDataNode.getOccurrence(), mDefaultValue);
    }
    
    public void setLong(IDataNode aDataNode, long aNewValue) throws DataException {
        DataBufferNode lDataNode = (DataBufferNode) aDataNode;
        IDataBuffer lBuffer = lDataNode.getDataBuffer(mBufferIndex);
        lBuffer.setLong(mDataIndex, lDataNode.getOccurrence(), aNewValue);
    }
}
