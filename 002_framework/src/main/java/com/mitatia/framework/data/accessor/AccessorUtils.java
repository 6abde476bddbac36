/*
 * Static helpers that create the HashListMultiMap used for accessor attribute maps and read one
 * attribute of an accessor as a string.
 */
package com.mitatia.framework.data.accessor;

import com.mitatia.framework.collections.HashListMultiMap;
import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;

public class AccessorUtils {
	private AccessorUtils() {}
	
	public static IListMultiMap newAccessorMap() {
        return new HashListMultiMap();
    }
    
    public static IListMultiMap newAccessorMap(int size) {
        return new HashListMultiMap(size);
    }
    
    public static IListMultiMap newAccessorMap(IListMultiMap source) {
        return new HashListMultiMap(source);
    }
    
    /**
     * Gets the accessor's attribute node, finds the named attribute accessor there and reads it
     * against that same node. A name with no attribute gives a DataException that quotes the name.
     */
    public static String getAttributeString(IAccessor accessor, String attributeName) throws DataException {
        IDataNode node = accessor.getAttributeNode();
        IAccessor result = node.getAttribute(attributeName);
        if(result == null) {
            throw new DataException("No attribute named [" + attributeName + "]");
        }
        return result.getString(node);
    }
    
}
