/*
 * Base for accessors holding byte-array values. Every such accessor reports the shared type in
 * kDataType and returns its value as an object through getBytes.
 */
package com.mitatia.framework.data.accessor.basetype;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.accessor.AbstractAccessor;

public abstract class BytesAccessor extends AbstractAccessor {
    public static final IDataType kDataType = BlobType.getInstance();

    protected byte[] mDefaultValue;

    public final IDataType getType() {
        return kDataType;
    }

    public final IDataType getType(IDataNode dataNode) {
        return kDataType;
    }

    protected BytesAccessor(byte[] defaultValue) {
        // The array reference is kept exactly as passed, without copying.
        mDefaultValue = defaultValue;
    }

    public final Object getObject(IDataNode dataNode) throws DataException {
        return getBytes(dataNode);
    }
}
