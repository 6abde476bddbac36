/*
 * Reads and writes a double in one slot of a buffered data node, located by a buffer index, a data
 * index and the node's occurrence. getDouble and setDouble repeat the same lookup: cast to
 * DataBufferNode, fetch the buffer, then read or write at the data index and occurrence. This
 * class never changes the indices after construction, so one instance can serve many nodes, with
 * the node alone choosing the occurrence.
 */
package com.mitatia.framework.data.buffer.indexed;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.DoubleAccessor;
import com.mitatia.framework.data.buffer.DataBufferNode;
import com.mitatia.framework.data.buffer.IBufferAccessor;

public class IndexedDoubleAccessor extends DoubleAccessor implements IBufferAccessor {

    protected int mDataIndex;
    protected int mBufferIndex;

    /**
     * Fixes the buffer index at 0; for example new IndexedDoubleAccessor(3, 1.5) reads slot 3 of
     * buffer 0 and passes 1.5 as the default on each read.
     */
    public IndexedDoubleAccessor(int aDataIndex, double aDefaultValue) {
        this(aDataIndex, 0, aDefaultValue);
    }

    public IndexedDoubleAccessor(int aDataIndex, int aNodeIndex, double aDefaultValue) {
        super(aDefaultValue);
        mDataIndex = aDataIndex;
        mBufferIndex = aNodeIndex;
    }

    /**
     * Passes the text default unchanged to the DoubleAccessor constructor.
     */
    public IndexedDoubleAccessor(int aDataIndex, int aNodeIndex, String aDefaultValue) {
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

    public double getDouble(IDataNode aDataNode) throws DataException {
        DataBufferNode lDataNode = (DataBufferNode) aDataNode;
        IDataBuffer lBuffer = lDataNode.getDataBuffer(mBufferIndex);
        return lBuffer.getDouble(mDataIndex, lDataNode.getOccurrence(), mDefaultValue);
    }
    
    public void setDouble(IDataNode aDataNode, double aNewValue) throws DataException {
        DataBufferNode lDataNode = (DataBufferNode) aDataNode;
        IDataBuffer lBuffer = lDataNode.getDataBuffer(mBufferIndex);
        lBuffer.setDouble(mDataIndex, lDataNode.getOccurrence(), aNewValue);
    }
}
