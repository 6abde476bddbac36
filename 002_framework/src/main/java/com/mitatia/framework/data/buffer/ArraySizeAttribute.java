/*
 * Read-only string attribute that reports the formula text behind a buffer builder's array-size
 * accessor. The buffer factory registers its single instance under the arraysize key for both
 * named and indexed nodes.
 */
package com.mitatia.framework.data.buffer;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.AccessorUtils;
import com.mitatia.framework.data.accessor.basetype.StringAccessor;

/**
 * Attribute to get the formula of the array size accessor of a buffer node.
 */
public class ArraySizeAttribute extends StringAccessor
{
    private static final ArraySizeAttribute gInstance = new ArraySizeAttribute();

    public static ArraySizeAttribute getInstance() { return gInstance; }

    private ArraySizeAttribute() { super(null); }

    public final String getString(IDataNode node) throws DataException {
        // The node must implement IBufferNodeInfo, as DataBufferBuilderNode does; any other node
        // type fails here with a ClassCastException.
        IBufferNodeInfo builder = (IBufferNodeInfo)node;
        return AccessorUtils.getAttributeString(builder.getArraySizeAccessor(), "formula"); //$NON-NLS-1$
    }

    public void setString(IDataNode node, String newValue) throws DataException {
        throw new DataException("Setting data is not supported by this accessor."); //$NON-NLS-1$
    }
}
