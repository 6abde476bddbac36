/*
 * Holds the string set operation code, accepted only if it is kConcat, and builds a
 * StringDataSetAccessor from each argument list; an empty list fails in the accessor constructor.
 */
package com.mitatia.framework.data.accessor.formula;

import com.mitatia.framework.data.IAccessor;

public class StringDataSetFactory implements IFunctionFactory
{
	private final int mOperation;
	
	public StringDataSetFactory(int operation)
	{
		if (operation < StringDataSetAccessor.kConcat || operation > StringDataSetAccessor.kConcat) {
			throw new IllegalArgumentException("Invalid operation [" + operation + "]");
		}
		mOperation = operation;
	}
	
	public IAccessor newAccessor(IAccessor[] arguments)
	{
		return new StringDataSetAccessor(arguments, mOperation);
	}
}
