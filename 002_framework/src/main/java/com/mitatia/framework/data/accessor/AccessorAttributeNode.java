/*
 * Data node with no content of its own that holds an accessor together with a multimap of named
 * attribute accessors, so attributes can be collected by name and read back as a group.
 */
package com.mitatia.framework.data.accessor;

import com.mitatia.framework.collections.EmptyListMultiMap;
import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.node.EmptyDataNode;

public class AccessorAttributeNode extends EmptyDataNode {
    
    public static final String kNodeName = "_attribute";
    
    /**
     * Shared instance with a null accessor and an EmptyListMultiMap as its attribute map.
     */
    protected static final AccessorAttributeNode gEmptyInstance = 
        new AccessorAttributeNode (null, EmptyListMultiMap.getInstance());
    
    public static AccessorAttributeNode getEmptyInstance() {
        return gEmptyInstance;
    }
    
    protected final IAccessor mAccessor;
    protected final IListMultiMap mAttributeMap;
    
    public AccessorAttributeNode(IAccessor accessor) {
        // Starts with a fresh HashListMultiMap from AccessorUtils.
        this(accessor, AccessorUtils.newAccessorMap());
    }
    
    public AccessorAttributeNode(IAccessor accessor, IListMultiMap attributeMap) {
        super(null);
        
        mAccessor = accessor;
        mAttributeMap = attributeMap;
    }
    
    public void addAttribute(String name, IAccessor attribute) {
        mAttributeMap.put(name, attribute);
    }
    
    public IListMultiMap getAttributes() {
        return mAttributeMap;
    }
    
    public IAccessor getAccessor() {
        return mAccessor;
    }
}
