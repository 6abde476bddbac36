/*
 * Read-only integer attribute that reports which data buffer an accessor reads from.
 */
package com.mitatia.framework.data.buffer;

import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.AccessorAttributeNode;
import com.mitatia.framework.data.accessor.basetype.IntAccessor;

public class BufferIndexAttribute extends IntAccessor
{
    private static final BufferIndexAttribute gInstance = new BufferIndexAttribute();

    public static BufferIndexAttribute getInstance() { return gInstance; }

    private BufferIndexAttribute() { super(null); }

    public final int getInt(IDataNode node) {
        AccessorAttributeNode attributeNode = (AccessorAttributeNode)node;
        // It is evaluated against an attribute node, and the accessor that node describes must
        // implement IBufferAccessor, or the cast fails.
        IBufferAccessor accessor = (IBufferAccessor)attributeNode.getAccessor();
        return accessor.getBufferIndex();
    }
}
