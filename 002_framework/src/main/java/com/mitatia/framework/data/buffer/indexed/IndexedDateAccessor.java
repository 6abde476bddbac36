/*
 * Reads and writes a Date in one slot of a buffered data node. Each call casts the node to
 * DataBufferNode, takes the buffer named by the buffer index and addresses the slot by data index
 * and the node's current occurrence; the getter also passes the stored default to the buffer.
 * Because the occurrence comes from the node, the same accessor reaches a different repetition
 * when handed a node at another occurrence.
 */
package com.mitatia.framework.data.buffer.indexed;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.DateAccessor;
import com.mitatia.framework.data.buffer.DataBufferNode;
import com.mitatia.framework.data.buffer.IBufferAccessor;

import java.util.Date;

public class IndexedDateAccessor extends DateAccessor implements IBufferAccessor {

    protected int mDataIndex;
    protected int mBufferIndex;

    /**
     * Fixes the buffer index at 0.
     */
    public IndexedDateAccessor(int aDataIndex, Date aDefaultValue) {
        this(aDataIndex, 0, aDefaultValue);
    }

    public IndexedDateAccessor(int aDataIndex, int aNodeIndex, Date aDefaultValue) {
        super(aDefaultValue);
        mDataIndex = aDataIndex;
        mBufferIndex = aNodeIndex;
    }

    /**
     * The text default is passed unchanged to the DateAccessor constructor.
     */
    public IndexedDateAccessor(int aDataIndex, int aNodeIndex, String aDefaultValue) {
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

    public Date getDate(IDataNode aDataNode) throws DataException {
        DataBufferNode lDataNode = (DataBufferNode) aDataNode;
        IDataBuffer lBuffer = lDataNode.getDataBuffer(mBufferIndex);
        return lBuffer.getDate(mDataIndex, lDataNode.getOccurrence(), mDefaultValue);
    }
    
    /**
     * The default is not used when writing.
     */
    public void setDate(IDataNode aDataNode, Date aNewValue) throws DataException {
        DataBufferNode lDataNode = (DataBufferNode) aDataNode;
        IDataBuffer lBuffer = lDataNode.getDataBuffer(mBufferIndex);
        lBuffer.setDate(mDataIndex, lDataNode.getOccurrence(), aNewValue);
    }
}
