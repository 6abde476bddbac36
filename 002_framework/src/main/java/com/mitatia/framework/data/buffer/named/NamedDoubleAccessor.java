package com.mitatia.framework.data.buffer.named;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.DoubleAccessor;
import com.mitatia.framework.data.buffer.DataBufferNode;
import com.mitatia.framework.data.buffer.IBufferAccessor;

/**
 * Basic DoubleAccessor implementation for storing a double in a dynamic IDataFrame.
 */
public class NamedDoubleAccessor
    extends DoubleAccessor
    implements IBufferAccessor {

    /**
     * The name of the data in the buffer to access.
     */
    protected String mDataName;

    /**
     * The index of the buffer in the node.
     */
    protected int mBufferIndex;

    /**
     * Constructor.
     * @param name The name of the data in the buffer.
     * @param defaultValue The default double value.
     */
    public NamedDoubleAccessor(String name, double defaultValue)
    {
        // Uses buffer 0.
        this(name, 0, defaultValue);
    }

    /**
     * Constructor.
     * @param name The name of the data in the buffer.
     * @param bufferIndex The index of the buffer in the node.
     * @param defaultValue The default double value.
     */
    public NamedDoubleAccessor(String name, int bufferIndex, double defaultValue) {
        // A double cannot be null, so a literal null as the third argument always selects the
        // String constructor below.
        super(defaultValue);
        mDataName = name;
        mBufferIndex = bufferIndex;
    }

    /**
     * Constructor.
     * @param name The name of the data in the buffer.
     * @param bufferIndex The index of the buffer in the node.
     * @param defaultValue The default double value.
     */
    public NamedDoubleAccessor(String name, int bufferIndex, String defaultValue) {
        // The factory always uses this form; DoubleAccessor converts the text default.
        super(defaultValue);
        mDataName = name;
        mBufferIndex = bufferIndex;
    }
    
    /**
     * @return The index of the buffer in the node.
     */
    public int getBufferIndex() {
        return mBufferIndex;
    }

    /**
     * @return -1.  There is no index, just the name.
     */
    public int getDataIndex() {
        return -1;
    }

    /**
     * @return The name of the data in the buffer.
     */
    public String getDataName() {
        return mDataName;
    }

    protected IListMultiMap getAttributes() {
        return NamedAccessorFactory.gAccessorAttributes;
    }

    /**
     * Return the data in the buffer, at the occurrence of the node, using the data name to specify the data.
     *
     * @param node - The node whose buffer we read from.
     * @return the data.
     */
    public double getDouble(IDataNode node) throws DataException {
        // The node must be a DataBufferNode; the datum is addressed by name plus the node's
        // occurrence.
        final DataBufferNode bufferNode = (DataBufferNode) node;
        final IDataBuffer buffer = bufferNode.getDataBuffer(mBufferIndex);

        // mDefaultValue is passed to the buffer as the fallback for this name and occurrence.
        return buffer.getDouble(mDataName, bufferNode.getOccurrence(), mDefaultValue);
    }

    /**
     * Put the data in the buffer, at the occurrence of the node, using the data name to specify the data.
     *
     * @param node - The node to put this data into.
     * @param newValue - The value of the property when this is set.
     */
    public void setDouble(IDataNode node, double newValue) throws DataException {
        final DataBufferNode bufferNode = (DataBufferNode) node;
        final IDataBuffer buffer = bufferNode.getDataBuffer(mBufferIndex);
        // Uses the same buffer index, name and occurrence as getDouble. The primitive parameter
        // means null can never be written through this method.
        buffer.setDouble(mDataName, bufferNode.getOccurrence(), newValue);
    }

}
