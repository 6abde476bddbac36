package com.mitatia.framework.data.buffer;

import com.mitatia.framework.data.IAccessor;

/**
 * Builder nodes implement this interface; the buffer name, buffer size and array-size attributes
 * cast nodes to it to read their values.
 */
public interface IBufferNodeInfo
{
    /**
     * Size of the buffer set; -1 for a named node.
     */
    public int getBufferSize();
    /**
     * Name of the buffer, if a named-node was requested.  Otherwise, null.
     */
    public String getBufferName();
    /**
     * Accessor used to compute the array size of all nodes returned by
     * the builder.
     */
    public IAccessor getArraySizeAccessor();
}
