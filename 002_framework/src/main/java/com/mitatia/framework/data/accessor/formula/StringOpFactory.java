/*
 * Stores an operation code without checking it; a bad code or operand count fails only when
 * newAccessor builds the StringOpAccessor.
 */
package com.mitatia.framework.data.accessor.formula;

import com.mitatia.framework.data.IAccessor;

public class StringOpFactory implements IFunctionFactory
{
	private final int mOperation;
	
	public StringOpFactory(int operation)
	{
		mOperation = operation;
	}
	public IAccessor newAccessor(IAccessor[] arguments)
	{
		return new StringOpAccessor(arguments, mOperation);
	}
}
