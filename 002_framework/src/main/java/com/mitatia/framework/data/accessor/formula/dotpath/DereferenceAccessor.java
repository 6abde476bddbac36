package com.mitatia.framework.data.accessor.formula.dotpath;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.INodeAccessorPair;
import com.mitatia.framework.data.accessor.AbstractReferenceAccessor;
import com.mitatia.framework.data.accessor.NodeAccessorPair;

/**
 * Resolves an accessor based on a path.  If the full path can be dereferenced, all methods
 * other than <code>getType</code> will dereference the resolved accessor and perform the
 * specified operation on that accessor.  The accessor will be resolved on each call.  If the
 * path cannot be dereferenced, the default accessor is used instead.
 */
class DereferenceAccessor extends AbstractReferenceAccessor {
	protected final IAccessor mPathAccessor;
	
	
	/**
	 * @param aPathAccessor returns the path to the node, within which the named accessor resides.
	 * @param aDefaultAccessor the accessor to apply if the reference cannot be dereferenced.
	 */
	public DereferenceAccessor(final IAccessor aPathAccessor, final IAccessor aDefaultAccessor) {
		super(aDefaultAccessor);
		
		mPathAccessor = aPathAccessor;
	}
	
	
	/**
	 * @see AbstractReferenceAccessor#resolve(IDataNode)
	 */
	protected INodeAccessorPair resolve(final IDataNode aNode) throws DataException {
		// The path is evaluated against the current node on every call, so a computed path can
		// lead to a different accessor each time. Resolution starts from that same node.
		final String path = mPathAccessor.getString(aNode);
		return NodeAccessorPair.resolvePath(aNode, path);
	}


	/**
	 * 
	 * @return null, since there isn't a reliable way to retrieve a type from a complex path.
	 */
	public IDataType getType() {
		return null;
	}
}
