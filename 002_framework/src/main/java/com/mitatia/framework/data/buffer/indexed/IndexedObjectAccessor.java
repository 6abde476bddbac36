/*
 * Reads and writes an arbitrary Object in one slot of a buffered data node. getObject and
 * setObject cast the node to DataBufferNode, take the buffer chosen by the buffer index and work
 * on the cell at the data index and the node's current occurrence. On reads the same default
 * reference is handed to the buffer every time.
 */
package com.mitatia.framework.data.buffer.indexed;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.ObjectAccessor;
import com.mitatia.framework.data.buffer.DataBufferNode;
import com.mitatia.framework.data.buffer.IBufferAccessor;

public class IndexedObjectAccessor extends ObjectAccessor implements IBufferAccessor {

    protected int mDataIndex;
    protected int mBufferIndex;

    /**
     * Fixes the buffer index at 0.
     */
    public IndexedObjectAccessor(int aDataIndex, Object aDefaultValue) {
        this(aDataIndex, 0, aDefaultValue);
    }

    public IndexedObjectAccessor(int aDataIndex, int aNodeIndex, Object aDefaultValue) {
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

    /**
     * Every indexed accessor returns this same factory-level map rather than one of its own.
     */
    @Override
    protected IListMultiMap getAttributes() {
        return IndexedAccessorFactory.gAccessorAttributes;
    }

    public Object getObject(IDataNode aDataNode) throws DataException {
        DataBufferNode lDataNode = (DataBufferNode) aDataNode;
        IDataBuffer lBuffer = lDataNode.getDataBuffer(mBufferIndex);
        return lBuffer.getObject(mDataIndex, lDataNode.getOccurrence(), mDefaultValue);
    }
    
    public void setObject(IDataNode aDataNode, Object aNewValue) throws DataException {
        DataBufferNode lDataNode = (DataBufferNode) aDataNode;
        IDataBuffer lBuffer = lDataNode.getDataBuffer(mBufferIndex);
        lBuffer.setObject(mDataIndex, lDataNode.getOccurrence(), aNewValue);
    }
}
