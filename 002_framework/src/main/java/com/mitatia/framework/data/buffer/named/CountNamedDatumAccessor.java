/*
 * An int accessor that returns how many times a datum name occurs in one buffer of a node. Every
 * constructor ends in the two-accessor form. Plain String and int arguments are wrapped as
 * constant accessors, and the buffer index falls back to constant 0. At read time both the name
 * and the index are evaluated against the node being read, so either can vary from node to node.
 */
package com.mitatia.framework.data.buffer.named;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.IntAccessor;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.buffer.DataBufferNode;

/**
 * Count the presence of a named datum within the buffer.
 */
public class CountNamedDatumAccessor extends IntAccessor
{


  /**
   * Supplies the datum name to count; it is evaluated per node through getString.
   */
  protected final IAccessor mDataNameAccessor;
  /**
   * Supplies the buffer index; it is evaluated per node through getInt, so it need not be
   * constant.
   */
  protected final IAccessor mBufferIndexAccessor;
  
  /**
   * The default buffer (0)
   */
  protected static final IAccessor kDefaultBufferIndexAccessor = 
    ConstantAccessorFactory.newAccessor(0);
  
  /**
   * Construct an instance with the specified datum name and implicit buffer 0.
   */
  public CountNamedDatumAccessor(String name)
  {
    this(ConstantAccessorFactory.newAccessor(name));
  }
  
  /**
   * Construct an instance with the specified datum name and buffer.
   */
  public CountNamedDatumAccessor(String name, int bufferIndex)
  { 
    this(ConstantAccessorFactory.newAccessor(name),
         ConstantAccessorFactory.newAccessor(bufferIndex));
  }
  
  public CountNamedDatumAccessor(IAccessor nameAccessor)
  {
    this(nameAccessor,
         kDefaultBufferIndexAccessor);
  }
  
  public CountNamedDatumAccessor(IAccessor nameAccessor, IAccessor bufferIndexAccessor)
  {
    super(null);
    
    mDataNameAccessor = nameAccessor;
    mBufferIndexAccessor = bufferIndexAccessor;
  }

  public int getInt(IDataNode node) throws DataException
  {
    // The node must be a DataBufferNode, or this cast throws ClassCastException.
    final DataBufferNode bufferNode = (DataBufferNode) node;
    // The index is resolved first, so a bad index fails before the name accessor is evaluated.
    final int bufferIndex = mBufferIndexAccessor.getInt(node);
    final IDataBuffer buffer = bufferNode.getDataBuffer(bufferIndex);

    final String datumName = mDataNameAccessor.getString(node);
    return buffer.countDatum(datumName);
  }

  
}
