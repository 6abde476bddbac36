package com.mitatia.framework.data.accessor.formula.dotpath;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.INodeAccessorPair;
import com.mitatia.framework.data.accessor.AbstractReferenceAccessor;
import com.mitatia.framework.data.accessor.InvalidPair;
import com.mitatia.framework.data.accessor.NodeAccessorPair;

/**
 * Resolves an attribute accessor based on an accessor name and the attribute's name.  If the
 * accessor and attribute can be resolved, all methods other than <code>getType</code> will
 * dereference the resolved attribute and perform the specified operation on it.  The attribute
 * will be resolved on each call.  If a name is not provided, or if the attribute cannot be
 * dereferenced, the default accessor is used instead.
 */
class AttributeAccessor extends AbstractReferenceAccessor {
	protected final IAccessor nameAccessor;
	protected final IAccessor attributeAccessor;
	
	
	/**
	 * 
	 * @param nameAccessor returns the name of the accessor whose attribute node holds the attribute.
	 * @param attributeAccessor returns the name of the attribute.
	 * @param defaultAccessor the accessor to apply if the reference cannot be dereferenced.
	 */
	public AttributeAccessor(final IAccessor nameAccessor, final IAccessor attributeAccessor, final IAccessor defaultAccessor) {
		super(defaultAccessor);
		
		this.nameAccessor = nameAccessor;
		this.attributeAccessor = attributeAccessor;
	}
	
	
	/**
	 * @see AbstractReferenceAccessor#resolve(IDataNode)
	 */
	protected INodeAccessorPair resolve(final IDataNode node) throws DataException {
		// Name and attribute are evaluated against the current node on every call, so either one
		// may differ from call to call.
		final String name = nameAccessor.getString(node);
		final String attribute = attributeAccessor.getString(node);
		
		// An InvalidPair causes the default accessor to apply instead of an exception being
		// thrown.
		if ((name == null) || (name.length() == 0) || (attribute == null) || (attribute.length() == 0)) {
			return new InvalidPair("Name is null or empty");
		}
		
		IAccessor accessor = node.getAccessor(name);
		
		if (accessor == null) {
			return new InvalidPair("No accessor named [" + name + "]");
		}
		
		final IDataNode referencedNode = accessor.getAttributeNode();
		// The attribute is looked up on the named accessor's attribute node, not on the node
		// passed in. That attribute node is the one paired with the result.
		accessor = referencedNode.getAttribute(attribute);
		
		if (accessor == null) {
			return new InvalidPair("No attribute named [" + attribute + "]");
		}
		
		return new NodeAccessorPair(referencedNode, accessor);
	}


	/**
	 * <code>getType</code> is not supported by the {@link AttributeAccessor}.
	 * 
	 * @see AbstractReferenceAccessor#getType()
	 */
	public IDataType getType() {
		return null;
	}
}
