/*
 * Returns a fixed double for every node, built either from a number or from text.
 */
package com.mitatia.framework.data.accessor.constant;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.DoubleAccessor;

/**
 * This is a double accessor that always returns a constant value.
 */
public class ConstantDoubleAccessor extends DoubleAccessor
{
	/**
	 * smallestAccessor only reaches this for values that are not whole, or are whole but beyond
	 * the long range. For example, 2.5 lands here, while 3.0 becomes the cached int accessor for
	 * 3.
	 */
	public ConstantDoubleAccessor(final double value)
	{
		super(value);
	}

	public ConstantDoubleAccessor(final String value)
	{
		super(value);
	}

	/** @see com.mitatia.framework.data.accessor.BaseAccessor#getAttributes() */
	protected IListMultiMap getAttributes()
	{
		return ConstantAccessorFactory.gAccessorAttributes;
	}

	/** @see com.mitatia.framework.data.IDoubleAccessor#getDouble(com.mitatia.framework.data.IDataNode) */
	public final double getDouble(final IDataNode document)
	{
		return mDefaultValue;
	}
}
