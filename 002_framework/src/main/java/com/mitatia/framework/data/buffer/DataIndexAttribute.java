package com.mitatia.framework.data.buffer;

import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.AccessorAttributeNode;
import com.mitatia.framework.data.accessor.basetype.IntAccessor;

/**
 * Attribute to get the <i>data</i> index of any buffer accessors used
 * by this node.  This is different from {@link com.mitatia.framework.data.buffer.BufferIndexAttribute}
 * which returns the index of the <i>data buffer</i>.
 */
public class DataIndexAttribute extends IntAccessor
{
    private static final DataIndexAttribute gInstance = new DataIndexAttribute();

    public static DataIndexAttribute getInstance() { return gInstance; }

    private DataIndexAttribute() { super(null); }

    public final int getInt(IDataNode node) {
        // Only valid on an attribute node whose accessor implements IBufferAccessor; otherwise one
        // of the casts throws ClassCastException.
        AccessorAttributeNode attributeNode = (AccessorAttributeNode)node;
        IBufferAccessor accessor = (IBufferAccessor)attributeNode.getAccessor();
        // This is a position within a buffer, such as the dataindex set by DataBufferListBuilder,
        // not the position of the buffer itself.
        return accessor.getDataIndex();
    }
}
