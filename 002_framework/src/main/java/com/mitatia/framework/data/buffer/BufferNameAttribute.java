/*
 * Read-only string attribute that exposes the buffer name of a buffer builder node; the buffer
 * factory registers it under the buffer key only for named nodes.
 */
package com.mitatia.framework.data.buffer;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.StringAccessor;

public class BufferNameAttribute extends StringAccessor
{
    private static final BufferNameAttribute gInstance = new BufferNameAttribute();

    public static BufferNameAttribute getInstance() { return gInstance; }

    private BufferNameAttribute() { super(null); }

    public final String getString(IDataNode node) {
        // Returns null for indexed or auto-indexed builders, whose buffer name is never set.
        IBufferNodeInfo builder = (IBufferNodeInfo)node;
        return builder.getBufferName();
    }

    public void setString(IDataNode node, String newValue) throws DataException {
        throw new DataException("Setting data is not supported by this accessor."); //$NON-NLS-1$
    }
}
