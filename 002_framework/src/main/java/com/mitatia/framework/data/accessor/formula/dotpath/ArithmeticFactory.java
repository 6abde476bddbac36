package com.mitatia.framework.data.accessor.formula.dotpath;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;

import java.util.Stack;

/**
 * Generates accessors for arithmetic operators.
 */
class ArithmeticFactory implements IOperatorFactory
{
	private final int operation;
	
	
	public ArithmeticFactory(final int operation) {
		this.operation = operation;
	}
	
	
	/**
	 * Operators are never functional.
	 * 
	 * @see IOperatorFactory#isFunction()
	 */
	public boolean isFunction() {
		// Returning false marks this factory as an operator rather than a function.
		return false;
	}
	
	
	/**
	 * Generate an accessor to perform the operation on two operands.
	 * 
	 * @see IOperatorFactory#newOperator(Stack)
	 */
	public IAccessor newOperator(final Stack operands) throws DataException {
		// The right operand is on top because operands are pushed left to right. Popping in this
		// order keeps "a - b" and "a / b" from being reversed.
		final IAccessor rightOperand = (IAccessor)operands.pop();
		final IAccessor leftOperand = (IAccessor)operands.pop();
		
		return new ArithmeticAccessor(leftOperand, rightOperand, operation);
	}
}
