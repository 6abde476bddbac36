/*
 * Wraps one Boolean and reports it for every node, with the shared constant attributes: source
 * "constant" plus type.
 */
package com.mitatia.framework.data.accessor.constant;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.BooleanAccessor;

/**
 * This is a boolean accessor that always returns a constant value.
 */
public class ConstantBooleanAccessor extends BooleanAccessor
{
	public ConstantBooleanAccessor(Object defaultValue)
	{
		super(defaultValue);
	}

	/** @see com.mitatia.framework.data.accessor.BaseAccessor#getAttributes() */
	protected IListMultiMap getAttributes()
	{
		return ConstantAccessorFactory.gAccessorAttributes;
	}

	/** @see com.mitatia.framework.data.IBooleanAccessor#getBoolean(com.mitatia.framework.data.IDataNode) */
	public final boolean getBoolean(final IDataNode document)
	{
		// mDefaultValue must be a non-null Boolean, which is what the factory builders pass; a
		// null or non-Boolean value fails here with NullPointerException or ClassCastException.
		return ((Boolean) mDefaultValue).booleanValue();
	}
}
