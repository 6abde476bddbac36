/*
 * Read-only integer attribute giving a buffer builder's buffer size, registered under the
 * buffersize key for indexed nodes.
 */
package com.mitatia.framework.data.buffer;

import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.IntAccessor;

public class BufferSizeAttribute extends IntAccessor
{
    private static final BufferSizeAttribute gInstance = new BufferSizeAttribute();

    public static BufferSizeAttribute getInstance() { return gInstance; }

    private BufferSizeAttribute() { super(null); }

    public final int getInt(IDataNode node) {
        IBufferNodeInfo builder = (IBufferNodeInfo)node;
        // Named builders report -1, and auto-indexed ones report their current counter.
        return builder.getBufferSize();
    }
}
