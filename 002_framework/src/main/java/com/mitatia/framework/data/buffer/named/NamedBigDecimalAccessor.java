package com.mitatia.framework.data.buffer.named;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.BigDecimalAccessor;
import com.mitatia.framework.data.buffer.DataBufferNode;
import com.mitatia.framework.data.buffer.IBufferAccessor;

import java.math.BigDecimal;

/**
 * Basic BigDecimalAccessor implementation for storing a BigDecimal in a dynamic IDataFrame.
 */
public class NamedBigDecimalAccessor extends BigDecimalAccessor implements IBufferAccessor
{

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
     * @param defaultValue The default BigDecimal value.
     */
    public NamedBigDecimalAccessor(String name, BigDecimal defaultValue)
    {
        // Uses buffer 0.
        this(name, 0, defaultValue);
    }

    /**
     * Constructor.
     * @param name The name of the data in the buffer.
     * @param bufferIndex The index of the buffer in the node.
     * @param defaultValue The default BigDecimal value.
     */
    public NamedBigDecimalAccessor(String name, int bufferIndex, BigDecimal defaultValue)
    {
        super(defaultValue);
        mDataName = name;
        mBufferIndex = bufferIndex;
    }

    /**
     * Constructor.
     * @param name The name of the data in the buffer.
     * @param bufferIndex The index of the buffer in the node.
     * @param defaultValue The default BigDecimal value.
     */
    public NamedBigDecimalAccessor(String name, int bufferIndex, String defaultValue)
    {
        // The String form leaves conversion of the default to BigDecimalAccessor; the factory
        // always uses this form. A literal null as the third argument matches both three-argument
        // constructors and does not compile without a cast.
        super(defaultValue);
        mDataName = name;
        mBufferIndex = bufferIndex;
    }

    /**
     * @return The index of the buffer in the node.
     */
    public int getBufferIndex()
    {
        return mBufferIndex;
    }

    /**
     * @return -1.  There is no index, just the name.
     */
    public int getDataIndex()
    {
        return -1;
    }

    /**
     * @return The name of the data in the buffer.
     */
    public String getDataName()
    {
        return mDataName;
    }

    protected IListMultiMap getAttributes()
    {
        return NamedAccessorFactory.gAccessorAttributes;
    }

    /**
     * Return the data in the buffer, at the occurrence of the node, using the data name to specify the data.
     *
     * @param node - The node whose buffer we read from.
     * @return the data.
     */
    public BigDecimal getBigDecimal(IDataNode node) throws DataException
    {
        // The node must be a DataBufferNode; the datum is addressed by name plus the node's
        // occurrence.
        final DataBufferNode bufferNode = (DataBufferNode) node;
        final IDataBuffer buffer = bufferNode.getDataBuffer(mBufferIndex);

        // The stored default is passed to the buffer as the fallback for this name and occurrence.
        return buffer.getBigDecimal(mDataName, bufferNode.getOccurrence(), mDefaultValue);
    }

    /**
     * Put the data in the buffer, at the occurrence of the node, using the data name to specify the data.
     *
     * @param node - The node to put this data into.
     * @param newValue - The value of the property when this is set.
     */
    public void setBigDecimal(IDataNode node, BigDecimal newValue) throws DataException
    {
        // Uses the same buffer index, name and occurrence as getBigDecimal.
        final DataBufferNode bufferNode = (DataBufferNode) node;
        final IDataBuffer buffer = bufferNode.getDataBuffer(mBufferIndex);
        buffer.setBigDecimal(mDataName, bufferNode.getOccurrence(), newValue);
    }

}
