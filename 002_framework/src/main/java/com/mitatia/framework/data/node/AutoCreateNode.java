package com.mitatia.framework.data.node;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.buffer.ArrayDataBuffer;
import com.mitatia.framework.data.buffer.DataBufferNode;
import com.mitatia.framework.data.buffer.indexed.IndexedObjectAccessor;

/**
 * Deligates all data access to a basic data node until an
 * unknow accessor name is reqested.
 *
 * At which point, a new  {IndexedObjectAccessor}  is created with and index from
 * the node contexts memory buffer and is attached to the node. 
 */
public class AutoCreateNode extends DataBufferNode
{
	protected ArrayDataBuffer mAutoCreateBuffer;

	/**
	 * Build a an empty node for pass through access.
	 */
	public AutoCreateNode()
	{
		// A standalone node: empty buffer, occurrence 0, cache size 0. Auto-created accessors
		// still grow this buffer.
		this(null, new ArrayDataBuffer(0,0), 0, 0);
	}

	/**
	 * Construct a delegating result node pointing to the buffered accessors
	 * in the memory cache of the parent node.
	 *
	 * @param pAccessorMap
	 * @param pAutoCreateBuffer  The buffer that will be extended for this context.
	 * @param pOccurrence
	 * @param pCacheSize
	 */
	public AutoCreateNode(final IListMultiMap pAccessorMap, final ArrayDataBuffer pAutoCreateBuffer, final int pOccurrence, final int pCacheSize)
	{
		super(pAccessorMap, new IDataBuffer[]{pAutoCreateBuffer}, pOccurrence, pCacheSize);
		// Kept as the concrete type because getAccessor needs it to read and grow the occurrence
		// size.
		mAutoCreateBuffer = pAutoCreateBuffer;
	}

	/**
	 * Return the accessor from the data buffer
	 * and pass through to the default data node
	 * for all unbuffered accessors.
	 *
	 * Delegates all data access to a basic data node until an
	 * unknow accessor name is reqested.
	 *
	 * At which point, a new  {IndexedObjectAccessor}  is created with and index from
	 * the node contexts memory buffer and is attached to the node. 
	 *
	 * @param pName The name of the data element in this data set.
	 */
	public IAccessor getAccessor(final String pName) throws DataException
	{
		IAccessor accessor = super.getAccessor(pName);
		// Never returns null: an unknown name always yields a new accessor.
		if (accessor == null)
		{
			// The new accessor takes the next free slot. With 3 slots in use it gets index 3 and
			// the size becomes 4.
			final int occurSize = this.mAutoCreateBuffer.getOccurrenceSize();
			accessor = new IndexedObjectAccessor(occurSize, null);
			this.mAutoCreateBuffer.setOccurrenceSize(occurSize + 1);
			// Registered on the node, so a later lookup of the same name finds it and doesn't grow
			// the buffer again.
			this.addAccessor(pName, accessor);
		}

		return accessor;
	}

	/**
	 * Get the static structure information for this node.
	 *
	 * @return The one and only attribute: node = autocreate
	 */
	public IListMultiMap getAttributes()
	{
		return AutoCreateBuilderFactory.gNodeAttributes;
	}
}
