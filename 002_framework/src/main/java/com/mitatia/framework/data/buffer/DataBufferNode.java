package com.mitatia.framework.data.buffer;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.caching.CachingNode;

/**
 * Wraps a set of buffers, giving each a common node accessor.
 */
public class DataBufferNode extends CachingNode
{
    protected final IDataBuffer[] mBuffers;
    protected final int mOccurrence;

    public DataBufferNode(IListMultiMap accessorMap, IDataBuffer buffer, int occurrence) {
        // A single buffer becomes index 0 of the array; no cache is allocated.
        this(accessorMap, new IDataBuffer[] { buffer }, occurrence, 0);
    }

    public DataBufferNode(IListMultiMap accessorMap, IDataBuffer[] buffers, int occurrence) {
        this(accessorMap, buffers, occurrence, 0);
    }

    public DataBufferNode(IListMultiMap accessorMap, IDataBuffer[] buffers, int occurrence, int cacheSize) {
        // No contract is set on nodes built from an accessor map.
        super(null, accessorMap, cacheSize);
        mBuffers = buffers;
        mOccurrence = occurrence;
    }

    /**
     * Shares the buffer array and cache buffer with the source; only the occurrence differs, so
     * both nodes read and write the same buffers.
     */
    public DataBufferNode(DataBufferNode source, int occurrence) {
        super(source.mContract, source.mAccessorMap, source.mCacheBuffer);
        mBuffers = source.mBuffers;
        mOccurrence = occurrence;
    }

    //
    // IDataNode implementation
    //

    /**
     * Returns the accessors used by this node.
     */
    public IListMultiMap getAttributes() {
        return DataBufferBuilderFactory.gBuiltNodeAttributes;
    }

    /**
     * Returns the buffer at the position <i>index</i>
     */
    public IDataBuffer getDataBuffer(int index) { return mBuffers[index]; }

    /**
     * Returns the current occurrence of this object
     */
    public int getOccurrence() { return mOccurrence; }
}
