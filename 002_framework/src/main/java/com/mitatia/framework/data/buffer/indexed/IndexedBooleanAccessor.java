/*
 * Reads a boolean from one slot of a buffered data node: the data index picks the slot, the buffer
 * index picks which of the node's buffers holds it, and the node's occurrence picks the
 * repetition. Each read casts the node to DataBufferNode, fetches the buffer and passes the stored
 * default along; no setter is defined here.
 */
package com.mitatia.framework.data.buffer.indexed;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.BooleanAccessor;
import com.mitatia.framework.data.buffer.DataBufferNode;
import com.mitatia.framework.data.buffer.IBufferAccessor;

public class IndexedBooleanAccessor extends BooleanAccessor implements IBufferAccessor {

    protected int mDataIndex;
    protected int mBufferIndex;

    /**
     * Fixes the buffer index at 0. The text default goes through Boolean.valueOf, so only "true"
     * in any letter case gives true, while "yes", "1" or null give false.
     */
    public IndexedBooleanAccessor(int aDataIndex, String aDefaultValue) {
        this(aDataIndex, 0, aDefaultValue);
    }

    public IndexedBooleanAccessor(int aDataIndex, int aNodeIndex, String aDefaultValue) {
        super(Boolean.valueOf(aDefaultValue));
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

    public boolean getBoolean(IDataNode aDataNode) throws DataException {
        DataBufferNode lDataNode = (DataBufferNode) aDataNode;
        IDataBuffer lBuffer = lDataNode.getDataBuffer(mBufferIndex);
        // The default was converted to a Boolean in the constructor, so the cast holds.
        return lBuffer.getBoolean(mDataIndex, lDataNode.getOccurrence(), ((Boolean)mDefaultValue).booleanValue());
    }
}
