package com.mitatia.framework.data.buffer.named;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.DateAccessor;
import com.mitatia.framework.data.buffer.DataBufferNode;
import com.mitatia.framework.data.buffer.IBufferAccessor;

import java.util.Date;

/**
 * Basic DateAccessor implementation for storing a Date in a dynamic IDataFrame.
 *
 * Example:
 *
 * <pre>
 * &lt;listbuffer name="Bonus"&gt;
 *   &lt;datum name="CreatedDate" source="named" type="date" dataname="CreatedDate" default="01/01/1999"/&gt;
 * &lt;/listbuffer&gt;
 * </pre>
 */
public class NamedDateAccessor extends DateAccessor implements IBufferAccessor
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
     * @param defaultValue The default Date value.
     */
    public NamedDateAccessor(String name, Date defaultValue)
    {
        // Uses buffer 0.
        this(name, 0, defaultValue);
    }

    /**
     * Constructor.
     * @param name The name of the data in the buffer.
     * @param bufferIndex The index of the buffer in the node.
     * @param defaultValue The default Date value.
     */
    public NamedDateAccessor(String name, int bufferIndex, Date defaultValue)
    {
        super(defaultValue);
        mDataName = name;
        mBufferIndex = bufferIndex;
    }

    /**
     * The factory always uses this form and passes the default as text, such as "01/01/1999" in
     * the example above; DateAccessor does the conversion. A literal null as the third argument
     * matches both three-argument constructors and does not compile without a cast.
     */
    public NamedDateAccessor(String name, int bufferIndex, String defaultValue)
    {
        super(defaultValue);
        mDataName = name;
        mBufferIndex = bufferIndex;
    }
    
    /**
     * Return the data in the buffer, at the occurrence of the node, using the data name to specify the data.
     *
     * @param node - The node whose buffer we read from.
     * @return the data.
     */
    public Date getDate(IDataNode node) throws DataException
    {
        // The node must be a DataBufferNode; the datum is addressed by name plus the node's
        // occurrence.
        final DataBufferNode bufferNode = (DataBufferNode) node;
        final IDataBuffer buffer = bufferNode.getDataBuffer(mBufferIndex);

        // mDefaultValue is passed to the buffer as the fallback for this name and occurrence.
        return buffer.getDate(mDataName, bufferNode.getOccurrence(), mDefaultValue);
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
     * Put the data in the buffer, at the occurrence of the node, using the data name to specify the data.
     *
     * @param node - The node to put this data into.
     * @param newValue - The value of the property when this is set.
     */
    public void setDate(IDataNode node, Date newValue) throws DataException
    {
        // Uses the same buffer index, name and occurrence as getDate.
        final DataBufferNode bufferNode = (DataBufferNode) node;
        final IDataBuffer buffer = bufferNode.getDataBuffer(mBufferIndex);
        
        buffer.setDate(mDataName, bufferNode.getOccurrence(), newValue);
        
    }

}
