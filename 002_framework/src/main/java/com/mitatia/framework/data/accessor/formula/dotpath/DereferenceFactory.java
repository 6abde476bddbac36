package com.mitatia.framework.data.accessor.formula.dotpath;

import com.mitatia.framework.data.IAccessor;

import java.util.Stack;

/**
 * Generates accessors for path references, retrieved by string using the past-topmost node on the stack.
 */
class DereferenceFactory implements IOperatorFactory
{
	/**
	 * The factory holds no state, so one shared instance serves every expression.
	 */
	private static final IOperatorFactory gInstance = new DereferenceFactory();


	/**
	 * @return a singleton instance of this getter factory.
	 */
	public static IOperatorFactory getInstance() {
		return gInstance;
	}
	
	
	/** Prevent instantiation */
	private DereferenceFactory() {
	}
	
	
	/**
	 * Getters are always functional.
	 * 
	 * @see IOperatorFactory#isFunction()
	 */
	public boolean isFunction() {
		return true;
	}


	/**
	 * Generate an accessor to perform the operation on two operands.
	 * 
	 * @see IOperatorFactory#newOperator(Stack)
	 */
	public IAccessor newOperator(final Stack aOperands) {
		// The default is on top and the path is below it, because the expression supplies the path
		// first.
		final IAccessor defaultOperand = (IAccessor)aOperands.pop();
		final IAccessor pathOperand = (IAccessor)aOperands.pop();
		
		return new DereferenceAccessor(pathOperand, defaultOperand);
	}
}
