/*
 * Reads and writes a byte array in one slot of a buffered data node. Both getBytes and setBytes
 * cast the node to DataBufferNode, take the buffer chosen by the buffer index, and address the
 * slot by data index plus the node's current occurrence, so the two methods work on the same cell
 * for a given node.
 */
package com.mitatia.framework.data.buffer.indexed;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.BytesAccessor;
import com.mitatia.framework.data.buffer.DataBufferNode;
import com.mitatia.framework.data.buffer.IBufferAccessor;

public class IndexedBytesAccessor extends BytesAccessor implements IBufferAccessor {

    protected int mDataIndex;
    protected int mBufferIndex;

    /**
     * No constructor here defaults the buffer index, so callers always supply it.
     */
    public IndexedBytesAccessor(int aDataIndex, int aNodeIndex, byte[] aDefaultValue) {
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

    public byte[] getBytes(IDataNode aDataNode) throws DataException {
        DataBufferNode lDataNode = (DataBufferNode) aDataNode;
        IDataBuffer lBuffer = lDataNode.getDataBuffer(mBufferIndex);
        try{
            return lBuffer.getBytes(mDataIndex, lDataNode.getOccurrence(), mDefaultValue);
        }catch(DataException e){
        	throw new DataException(e);
        }
       
    }
    
    /**
     * The default plays no part in a write, and a node of another class fails the cast with
     * ClassCastException.
     */
    public void setBytes(IDataNode aDataNode, byte[] aNewValue) throws DataException {
    	DataBufferNode lDataNode = (DataBufferNode) aDataNode;
    	IDataBuffer lBuffer = lDataNode.getDataBuffer(mBufferIndex);
    	lBuffer.setBytes(mDataIndex, lDataNode.getOccurrence(), aNewValue);
	}
}
