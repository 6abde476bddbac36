package com.mitatia.framework.data.accessor.formula.dotpath;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.NodeAccessorPair;
import com.mitatia.framework.data.accessor.basetype.IntAccessor;

/**
 * Counts the accessors or children of a node.
 */
class CountAccessor extends IntAccessor {
	/**
	 * Codes must stay contiguous, because the constructor validates them only by range.
	 */
	public static final int kCountAccessors = 1;
	public static final int kCountChildren = 2;
	
	
	private final IAccessor mNodeOperand;
	private final IAccessor mCountOperand;
	private final int mOperation;
	
	
	/**
	 * @param aNodeOperand the name or path to get the node from to perform the operation on.
	 * @param aCountOperand the name of the collection to count.
	 * @param aOperation the operation to perform, one of {@link #mOperation}.
	 * 
	 *  @throws DataException if an unknown operation is specified.
	 */
	public CountAccessor(final IAccessor aNodeOperand, final IAccessor aCountOperand, final int aOperation) throws DataException {
		super(null);
		
		if ((aOperation < kCountAccessors) || (aOperation > kCountChildren)) {
			throw new DataException("Invalid operation [" + aOperation + "]");
		}
		
		mNodeOperand = aNodeOperand;
		mCountOperand = aCountOperand;
		mOperation = aOperation;
    }
    
    
    /**
     * @see IAccessor#getInt(IDataNode)
     */
    public final int getInt(final IDataNode aNode) throws DataException {
    	final String name = mNodeOperand.getString(aNode);
    	final String countName = mCountOperand.getString(aNode);
    	
    	// The operand names a node relative to aNode. Counting runs on that resolved node, not on
    	// aNode.
    	final IDataNode node = NodeAccessorPair.resolveNode(aNode, name);
    	
    	int result;
    	
    	switch (mOperation) {
    		case kCountAccessors:
    			// Counts the accessors in the sublist named by countName on the resolved node.
    			result = node.getAccessors().subList(countName).size();
    			break;
    			
    		case kCountChildren:
    			// Counts the children in the collection named by countName on the resolved node.
    			result = node.getChildren(countName).size();
    			break;
    			
    		default:
    			throw new DataException("Invalid operation [" + mOperation + "]");
    	}
    	
    	return result;
	}
}
