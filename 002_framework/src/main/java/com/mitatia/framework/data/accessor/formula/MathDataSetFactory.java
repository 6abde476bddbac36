/*
 * Holds one math operation code, checked against the same range as the accessor so that a bad code
 * fails when the factory is built. Each newAccessor call wraps the given arguments in a fresh
 * MathDataSetAccessor.
 */
package com.mitatia.framework.data.accessor.formula;

import com.mitatia.framework.data.IAccessor;

public class MathDataSetFactory implements IFunctionFactory
{
	private final int mOperation;
	
	public MathDataSetFactory(int operation)
	{
		if (operation < MathDataSetAccessor.kSum || operation > MathDataSetAccessor.kUniqueCount) {
			throw new IllegalArgumentException("Invalid operation [" + operation + "]");
		}
		mOperation = operation;
	}
	
	public IAccessor newAccessor(IAccessor[] arguments)
	{
		return new MathDataSetAccessor(arguments, mOperation);
	}
}
