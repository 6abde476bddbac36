/*
 * Reads and writes a String in one slot of a buffered data node, addressed by a buffer index, a
 * data index and the node's occurrence. Both methods repeat the same lookup, cast then buffer then
 * cell, so setString and getString on one node address the same cell. The default string goes to
 * the buffer only on reads.
 */
package com.mitatia.framework.data.buffer.indexed;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.StringAccessor;
import com.mitatia.framework.data.buffer.DataBufferNode;
import com.mitatia.framework.data.buffer.IBufferAccessor;

public class IndexedStringAccessor extends StringAccessor implements IBufferAccessor {

    protected int mDataIndex;
    protected int mBufferIndex;

    /**
     * Fixes the buffer index at 0, so new IndexedStringAccessor(5, "x") works on slot 5 of buffer
     * 0.
     */
    public IndexedStringAccessor(int aDataIndex, String aDefaultValue) {
        this(aDataIndex, 0, aDefaultValue);
    }

    public IndexedStringAccessor(int aDataIndex, int aNodeIndex, String aDefaultValue) {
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
     * A node that is not a DataBufferNode fails the cast with ClassCastException.
     */
    public String getString(IDataNode aDataNode) throws DataException {
        DataBufferNode lDataNode = (DataBufferNode) aDataNode;
        IDataBuffer lBuffer = lDataNode.getDataBuffer(mBufferIndex);
        return lBuffer.getString(mDataIndex, lDataNode.getOccurrence(), mDefaultValue);
    }
    
    public void setString(IDataNode aDataNode, String aNewValue) throws DataException {
        DataBufferNode lDataNode = (DataBufferNode) aDataNode;
        IDataBuffer lBuffer = lDataNode.getDataBuffer(mBufferIndex);
        lBuffer.setString(mDataIndex, lDataNode.getOccurrence(), aNewValue);
    }
}
