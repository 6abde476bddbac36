package com.mitatia.framework.data.accessor.formula.dotpath;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;

import java.util.Stack;

/**
 * Generates accessors for children operators.
 */
class ChildrenOpFactory implements IOperatorFactory
{
	private final int mOperation;
	
	
	public ChildrenOpFactory(final int aOperation) {
		mOperation = aOperation;
	}
	
	
	/**
	 * Children operators are always functional.
	 * 
	 * @see IOperatorFactory#isFunction()
	 */
	public boolean isFunction() {
		return true;
	}
	
	
	/**
	 * Generate an accessor to perform the operation.
	 * 
	 * @see IOperatorFactory#newOperator(Stack)
	 */
	public IAccessor newOperator(final Stack aOperands) throws DataException {
		// Takes a single operand. An invalid operation code surfaces here as a DataException from
		// the accessor's constructor.
		final IAccessor accessorName = (IAccessor)aOperands.pop();
		return new ChildrenOpAccessor(accessorName, mOperation);
	}
}
