package com.mitatia.framework.data.buffer.indexed;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.BigDecimalAccessor;
import com.mitatia.framework.data.buffer.DataBufferNode;
import com.mitatia.framework.data.buffer.IBufferAccessor;

import java.math.BigDecimal;

/**
 * Use this class to access columns from a data buffer module, such as a
 * resulset, by using a dataindex value.<br>
 * 
 * 
 */
public class IndexedBigDecimalAccessor extends BigDecimalAccessor implements IBufferAccessor {
   /**
    * Column position within the selected buffer.
    */
   protected int mDataIndex;

   /**
    * Selects which of the node's buffers to use. Index 0 is the default buffer.
    */
   protected int mBufferIndex;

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
    public IndexedBigDecimalAccessor(int dataIndex, BigDecimal defaultValue) {
       // Reads from buffer index 0.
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
   public IndexedBigDecimalAccessor(int dataIndex, int bufferIndex, BigDecimal defaultValue) {
         super(defaultValue);
         mDataIndex = dataIndex;
         mBufferIndex = bufferIndex;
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
   public IndexedBigDecimalAccessor(int dataIndex, int bufferIndex, String defaultValue) {
        // Accepts the default as text, which is the form the factory passes. The text is handed
        // unchanged to the parent constructor.
        super(defaultValue);
        mDataIndex = dataIndex;
        mBufferIndex = bufferIndex;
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

   /* (non-Javadoc)
 * @see com.mitatia.framework.data.accessor.AbstractAccessor#getAttributes()
 */
protected IListMultiMap getAttributes() {
      // Shares the indexed factory's attribute map.
      return IndexedAccessorFactory.gAccessorAttributes;
   }

   /**
    * Gets the BigDecimal from a data buffer using an index
    * @param node
    *            context used to acquire a value.
    */
   public BigDecimal getBigDecimal(IDataNode node) throws DataException {
      // The node must be a DataBufferNode. It supplies both the buffer and the current occurrence.
      DataBufferNode dnode = (DataBufferNode) node;
      IDataBuffer buffer = dnode.getDataBuffer(mBufferIndex);
      // The inherited default is passed to the buffer, which decides when to return it. The shown
      // buffers return it for missing or null entries.
      return buffer.getBigDecimal(mDataIndex, dnode.getOccurrence(), mDefaultValue);
   }

   /* (non-Javadoc)
 * @see com.mitatia.framework.data.accessor.basetype.BigDecimalAccessor#setBigDecimal(com.mitatia.framework.data.IDataNode, java.math.BigDecimal)
 */
public void setBigDecimal(IDataNode node, BigDecimal newValue) throws DataException {
      // Writes to the same buffer, index and occurrence that getBigDecimal reads, so a set value
      // reads back. This can throw a DataException when the buffer rejects a nonzero occurrence.
      DataBufferNode dnode = (DataBufferNode) node;
      IDataBuffer buffer = dnode.getDataBuffer(mBufferIndex);
      buffer.setBigDecimal(mDataIndex, dnode.getOccurrence(), newValue);
   }
}
