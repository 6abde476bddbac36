package com.mitatia.framework.data.accessor.formula;

import com.mitatia.framework.data.IAccessor;

/**
 * Generates accessors for integer operators.
 */
public class UnaryIntFactory implements IFunctionFactory
{
	private final int operation;
	
	
	/**
	 * The code is not checked here. An invalid one fails with IllegalArgumentException only when
	 * newAccessor builds the accessor.
	 */
	public UnaryIntFactory(final int operation) {
		this.operation = operation;
	}
	
	
	/**
	 * Generate an accessor to perform the operation on one operand.
	 * 
	 * @see IFunctionFactory#newAccessor(IAccessor[])
	 */
	public IAccessor newAccessor(final IAccessor[] operands) {
		// Exactly one operand is required.
		if (operands.length != 1) {
			throw new IllegalArgumentException("Expected 1 argument: " + operands.length);
		}
		
		return new UnaryIntAccessor(operands[0], operation);
	}
}
