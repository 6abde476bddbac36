/*
 * Provides the "proxy" attribute of a ProxyAccessor as a read-only string: the path text the
 * accessor was built from.
 */
package com.mitatia.framework.data.accessor.formula.dotpath;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.AccessorAttributeNode;
import com.mitatia.framework.data.accessor.basetype.StringAccessor;

class ProxyAttribute extends StringAccessor {
    private static final ProxyAttribute gInstance =
        new ProxyAttribute();

    public static ProxyAttribute getInstance() {
        return gInstance;
    }

    private ProxyAttribute() {
        super(null);
    }

    public final String getString(IDataNode node) {
        // Works only on an AccessorAttributeNode owned by a ProxyAccessor; any other node or owner
        // makes these casts throw ClassCastException.
        AccessorAttributeNode aNode = (AccessorAttributeNode) node;
        ProxyAccessor accessor = (ProxyAccessor) aNode.getAccessor();

        return accessor.getFullPath();
    }

    public void setString(IDataNode node, String newValue) throws DataException {
        throw new DataException("Setting data is not supported by this accessor.");
    }
}
