/*
 * Resolves a path name against a node at evaluation time: every segment but the last names a child
 * to step into, and the last names the accessor to use on the node reached. A missing child or
 * accessor yields an InvalidPair with a message instead of a pair.
 */
package com.mitatia.framework.data.accessor.formula.dotpath;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.INodeAccessorPair;
import com.mitatia.framework.data.accessor.AbstractReferenceAccessor;
import com.mitatia.framework.data.accessor.InvalidPair;
import com.mitatia.framework.data.accessor.NodeAccessorPair;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;

import java.util.StringTokenizer;

/**
 * Resolves a path separated by '.' or '/' into a node-accessor pair.
 */
class ProxyAccessor extends AbstractReferenceAccessor {
	/**
	 * Child names stored in reverse, so the first written segment sits at the highest index.
	 */
	protected final String[]	mPath;
	protected final String		mAccessorName;
	protected final String		mFullPath;
	
    public ProxyAccessor(String name) {
        this(name, ConstantAccessorFactory.nullAccessor());
    }
        
    public ProxyAccessor(String name, IAccessor defaultAccessor) {
        super(defaultAccessor);
        
        mFullPath = name;
        
        // For a.b.c there are 3 tokens, so the loop stores b at index 0 and a at index 1 and
        // leaves c for mAccessorName; a single name like c leaves mPath null. A name with no
        // segments gives a length of -1, and the array allocation throws.
        StringTokenizer nameTok = new StringTokenizer(name, "./");
        int pathLength = nameTok.countTokens() - 1;
        if (pathLength != 0) {
		    mPath = new String [pathLength];
		    while (--pathLength >= 0)
		        mPath[pathLength] = nameTok.nextToken();
        } else
			mPath = null;
        	
		mAccessorName = nameTok.nextToken();
    }
    
    public String getFullPath() {
    	return mFullPath;
    }

    @Override
    protected INodeAccessorPair resolve(IDataNode node)
    throws DataException {
        IAccessor accessor;

        if (mPath != null) {
			int entryNum = mPath.length;
			// Walks from the highest index down, so the children are visited in written order: a,
			// then b.
			while (--entryNum >= 0) {
			    
			    node = node.getChild(mPath[entryNum]);
			    if (node == null) {
			       return new InvalidPair(
			        		"No child node named [" + mPath[entryNum] + "]");
			    }
			}
        }
        
        accessor = node.getAccessor(mAccessorName);
        if (accessor == null) {
            return new InvalidPair(
                    "No accessor named [" + mAccessorName + "]");
        }
        
        return new NodeAccessorPair(node, accessor);
    }

    @Override
    protected IListMultiMap getAttributes() {
        // All proxies share one attribute map; ProxyAttribute reads the path from whichever
        // accessor owns the attribute node.
        return DotPathProxyFactory.gAccessorAttributes;
    }

    public IDataType getType() {
        return null;
    }
}
