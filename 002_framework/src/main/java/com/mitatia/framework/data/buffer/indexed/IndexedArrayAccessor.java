package com.mitatia.framework.data.buffer.indexed;

import com.mitatia.framework.access.jdbc.type.ObjectArray;
import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.ArrayAccessor;
import com.mitatia.framework.data.buffer.DataBufferNode;
import com.mitatia.framework.data.buffer.IBufferAccessor;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Use this class to access columns from a data buffer module, such as a
 * resulset, by using a dataindex value.<br>
 *
 */
public class IndexedArrayAccessor extends ArrayAccessor implements IBufferAccessor {
    protected int mDataIndex;
    protected int mBufferIndex;
    /**
     * One-element list holding the default text. It is wrapped as the buffer's default array on
     * each read.
     */
    private List<Object> mArrayDefaultValue = null;

    
    /**
     * Construct with a dataindex value for the field.
     *
     * @param dataIndex
     *           the index of the column to acquire its data... this is a
     *           different setting based on the data buffer that may be
     *           accessed. The default buffer is buffer index 0.
     * @param defaultValue
     *           the default to use if there's no value available from the
     *           buffer.
     */
    public IndexedArrayAccessor(int dataIndex, String defaultValue) {
        this(dataIndex, 0, defaultValue);
    }

    /**
     * Construct with dataindex and bufferindex values for the field.
     *
     * @param dataIndex
     *           the index of the column to acquire its data.
     * @param bufferIndex
     *           the index of the data buffer module to acquire data from.
     * @param defaultValue
     *           the default to use if there's no value available from the
     *           buffer.
     */
    public IndexedArrayAccessor(int dataIndex, int bufferIndex, String defaultValue) {
        super(defaultValue);
        mDataIndex = dataIndex;
        mBufferIndex = bufferIndex;
    
        // Built once per accessor, so every read without a buffer value is based on this same
        // list.
        mArrayDefaultValue = new ArrayList<Object>(1); 
        mArrayDefaultValue.add(defaultValue);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.mitatia.framework.data.buffer.IBufferAccessor#getBufferIndex()
     */
    public int getBufferIndex() {
        return mBufferIndex;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.mitatia.framework.data.buffer.IBufferAccessor#getDataIndex()
     */
    public int getDataIndex() {
        return mDataIndex;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.mitatia.framework.data.buffer.IBufferAccessor#getDataName()
     */
    public String getDataName() {
        // Columns are located by index rather than by name, so there is no data name.
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.mitatia.framework.data.accessor.AbstractAccessor#getAttributes()
     */
    protected IListMultiMap getAttributes() {
        // Shares the indexed factory's attribute map instead of defining its own.
        return IndexedAccessorFactory.gAccessorAttributes;
    }

    /**
     * Gets the array from a data buffer using an index
     * @param node
     *            context used to acquire a value.
     */
    @Override
    public List getArray(IDataNode node) throws DataException {
        // The node must be a DataBufferNode. Any other node throws ClassCastException.
        DataBufferNode dnode = (DataBufferNode) node;
        IDataBuffer buffer = dnode.getDataBuffer(mBufferIndex);
        try {
            // The occurrence comes from the node. The result of getArray is cast to List without a
            // type check.
            return (List) buffer.getArray(mDataIndex, dnode.getOccurrence(), new ObjectArray(mArrayDefaultValue)).getArray();
        } catch(SQLException sql) {
            // An SQLException from the array lookup is rethrown wrapped in a DataException.
            throw new DataException(sql);
        }
    }
}
