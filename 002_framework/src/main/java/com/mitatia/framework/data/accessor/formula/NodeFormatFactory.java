/*
 * Binds one formatter and builds a NodeFormatAccessor on each call, using the single argument as
 * the path accessor; any other argument count is rejected with IllegalArgumentException.
 */
package com.mitatia.framework.data.accessor.formula;

import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.INodeFormatter;

public class NodeFormatFactory implements IFunctionFactory
{
	private final INodeFormatter mFormatter;
	
	public NodeFormatFactory(INodeFormatter formatter)
	{
		mFormatter = formatter;
	}
	public IAccessor newAccessor(IAccessor[] arguments)
	{
		if (arguments.length != 1) {
			throw new IllegalArgumentException("Expected 1 argument: " + arguments.length);
		}
		return new NodeFormatAccessor(mFormatter, arguments[0]);
	}
}
