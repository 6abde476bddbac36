package com.mitatia.framework.data.accessor.formula.dotpath;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;

import java.util.Stack;

/**
 * Generates accessors for count operators.
 */
class CountFactory implements IOperatorFactory
{
	private final int mOperation;
	
	
	public CountFactory(final int aOperation) {
		mOperation = aOperation;
	}

	
	/**
	 * Counters are always functional.
	 * 
	 * @see com.mitatia.framework.data.accessor.formula.dotpath.IOperatorFactory#isFunction()
	 */
	public boolean isFunction() {
		return true;
	}

	
	/**
	 * Generate an accessor to perform the operation.
	 * 
	 * @see com.mitatia.framework.data.accessor.formula.dotpath.IOperatorFactory#newOperator(Stack)
	 */
	public IAccessor newOperator(final Stack aOperands) throws DataException {
		// The count name is on top and the node operand is below it, because the expression
		// supplies the node first. Swapping the pops would count the wrong collection.
		final IAccessor countOperand = (IAccessor)aOperands.pop();
		final IAccessor nodeOperand = (IAccessor)aOperands.pop();
		
		return new CountAccessor(nodeOperand, countOperand, mOperation);
	}
}
