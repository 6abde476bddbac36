/*
 * Read-only string attribute that reports the name of the datum an accessor reads from a data
 * buffer. It is evaluated against an attribute node and unwraps that node's accessor, which must
 * implement IBufferAccessor.
 */
package com.mitatia.framework.data.buffer;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.AccessorAttributeNode;
import com.mitatia.framework.data.accessor.basetype.StringAccessor;

/**
 * Attribute to get the <i>name</i> of the data that the
 * accessor points to.
 */
public class DataNameAttribute extends StringAccessor
{
    private static final DataNameAttribute gInstance = new DataNameAttribute();

    public static DataNameAttribute getInstance() { return gInstance; }

    private DataNameAttribute() { super(null); }

    public final String getString(IDataNode node) {
        AccessorAttributeNode attributeNode = (AccessorAttributeNode)node;
        IBufferAccessor accessor = (IBufferAccessor)attributeNode.getAccessor();
        return accessor.getDataName();
    }

    /**
     * The value is derived from the accessor, so writes are rejected with a DataException rather
     * than ignored.
     */
    public void setString(IDataNode node, String newValue) throws DataException {
        throw new DataException("Setting data is not supported by this accessor."); //$NON-NLS-1$
    }
}
