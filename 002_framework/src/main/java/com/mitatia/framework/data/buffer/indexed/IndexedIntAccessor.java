/*
 * Reads and writes an int in one slot of a buffered data node. The buffer index selects one of the
 * node's buffers, the data index selects the slot, and the node supplies the occurrence, so getInt
 * and setInt on the same node address the same cell. A node that is not a DataBufferNode fails the
 * cast with ClassCastException before any buffer is touched.
 */
package com.mitatia.framework.data.buffer.indexed;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.IntAccessor;
import com.mitatia.framework.data.buffer.DataBufferNode;
import com.mitatia.framework.data.buffer.IBufferAccessor;

public class IndexedIntAccessor extends IntAccessor implements IBufferAccessor {

    protected int mDataIndex;
    protected int mBufferIndex;

    /**
     * Fixes the buffer index at 0.
     */
    public IndexedIntAccessor(int aDataIndex, int aDefaultValue) {
        this(aDataIndex, 0, aDefaultValue);
    }

    public IndexedIntAccessor(int aDataIndex, int aNodeIndex, int aDefaultValue) {
        super(aDefaultValue);
        mDataIndex = aDataIndex;
        mBufferIndex = aNodeIndex;
    }

    /**
     * Passes the text default unchanged to the IntAccessor constructor.
     */
    public IndexedIntAccessor(int aDataIndex, int aNodeIndex, String aDefaultValue) {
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

    public String getDataName() {
        return null;
    }

    @Override
    protected IListMultiMap getAttributes() {
        return IndexedAccessorFactory.gAccessorAttributes;
    }

    /**
     * The int default is handed to the buffer on each read.
     */
    public int getInt(IDataNode aDataNode) throws DataException {
        DataBufferNode lDataNode = (DataBufferNode) aDataNode;
        IDataBuffer lBuffer = lDataNode.getDataBuffer(mBufferIndex);
        return lBuffer.getInt(mDataIndex, lDataNode.getOccurrence(), mDefaultValue);
    }
    
    /**
     * The default plays no part in a write.
     */
    public void setInt(IDataNode aDataNode, int aNewValue) throws DataException {
        DataBufferNode lDataNode = (DataBufferNode) aDataNode;
        IDataBuffer lBuffer = lDataNode.getDataBuffer(mBufferIndex);
        lBuffer.setInt(mDataIndex, lDataNode.getOccurrence(), aNewValue);
    }
}
