/*
 * Returns one fixed long for every node, built from a number or from text, and reports the shared
 * constant attributes.
 */
package com.mitatia.framework.data.accessor.constant;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.LongAccessor;

/**
 * This is a long accessor that always returns a constant value.
 */
public class ConstantLongAccessor extends LongAccessor
{
	/**
	 * smallestAccessor picks this for whole values outside the int range but inside the long
	 * range. For example, 3000000000.0 exceeds 2147483647, so it becomes a long accessor.
	 */
	public ConstantLongAccessor(final long value)
	{
		super(value);
	}

	public ConstantLongAccessor(final String value)
	{
		super(value);
	}

	/** @see com.mitatia.framework.data.accessor.BaseAccessor#getAttributes() */
	protected IListMultiMap getAttributes()
	{
		return ConstantAccessorFactory.gAccessorAttributes;
	}

	/** @see com.mitatia.framework.data.ILongAccessor#getLong(com.mitatia.framework.data.IDataNode) */
	public final long getLong(final IDataNode document)
	{
		return mDefaultValue;
	}
}
