/*
 * Evaluates to the number of datum that a data buffer holds at a given index. Both the buffer
 * index and the data index come from accessors resolved against the node on each call, so either
 * may be a constant or computed at run time. When no buffer accessor is given, buffer 0 is used.
 */
package com.mitatia.framework.data.buffer.indexed;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.IntAccessor;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.buffer.DataBufferNode;

/**
 * Provides the count of datum at an index.<br>
 * 
 */
public class CountIndexedDatumAccessor extends IntAccessor {
   protected final IAccessor mDataIndexAccessor;
   protected final IAccessor mBufferIndexAccessor;

   /**
    * One constant accessor for buffer 0, shared by every instance built without a buffer index.
    */
   protected final static IAccessor kDefaultBufferIndexAccessor = ConstantAccessorFactory.newAccessor(0);

   public CountIndexedDatumAccessor(int dataIndex) {
      this(ConstantAccessorFactory.newAccessor(dataIndex));
   }

   public CountIndexedDatumAccessor(int dataIndex, int bufferIndex) {
      this(ConstantAccessorFactory.newAccessor(dataIndex),
            ConstantAccessorFactory.newAccessor(bufferIndex));
   }

   public CountIndexedDatumAccessor(IAccessor indexAccessor) {
      this(indexAccessor, kDefaultBufferIndexAccessor);
   }

   public CountIndexedDatumAccessor(IAccessor indexAccessor, IAccessor bufferIndexAccessor) {
      super(null);
      mDataIndexAccessor = indexAccessor; 
      mBufferIndexAccessor = bufferIndexAccessor;
   }

   public int getInt(IDataNode node) throws DataException {
      // The node must be a DataBufferNode; any other node type fails with ClassCastException here.
      DataBufferNode dnode = (DataBufferNode)node;
      int bufferIndex = mBufferIndexAccessor.getInt(node);
      IDataBuffer buffer = dnode.getDataBuffer(bufferIndex);
      int index = mDataIndexAccessor.getInt(node);
      return buffer.countDatum(index);
   }
}
