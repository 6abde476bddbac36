/*
 * Reads character large-object text from one slot of a buffered data node and hands it back as a
 * plain String. The getter casts the node, picks the buffer by buffer index, wraps the default in
 * a StringClob so it has the clob type the buffer's getter takes, and calls getString on whatever
 * clob the buffer returns. No setter is defined.
 */
package com.mitatia.framework.data.buffer.indexed;

import com.mitatia.framework.access.jdbc.type.StringClob;
import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.ClobAccessor;
import com.mitatia.framework.data.buffer.DataBufferNode;
import com.mitatia.framework.data.buffer.IBufferAccessor;

public class IndexedClobAccessor extends ClobAccessor implements IBufferAccessor {

    protected int mDataIndex;
    protected int mBufferIndex;

    /**
     * Fixes the buffer index at 0.
     */
    public IndexedClobAccessor(int aDataIndex, Object aDefaultValue) {
        this(aDataIndex, 0, aDefaultValue);
    }

    public IndexedClobAccessor(int aDataIndex, int aNodeIndex, Object aDefaultValue) {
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
     * The default must be a String or null, or the cast throws ClassCastException on every read.
     */
    public String getClob(IDataNode aDataNode) throws DataException {
        DataBufferNode lDataNode = (DataBufferNode) aDataNode;
        IDataBuffer lBuffer = lDataNode.getDataBuffer(mBufferIndex);
        return lBuffer.getClob(mDataIndex, lDataNode.getOccurrence(), new StringClob((String) mDefaultValue)).getString();
    }
}
