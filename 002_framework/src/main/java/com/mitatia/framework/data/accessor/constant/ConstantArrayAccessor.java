package com.mitatia.framework.data.accessor.constant;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.ArrayAccessor;

import java.util.List;

/**
 * This is an array accessor that always returns a constant value.
 */
public class ConstantArrayAccessor extends ArrayAccessor
{
	/**
	 * @param defaultValue
	 */
	public ConstantArrayAccessor(Object defaultValue)
	{
		super(defaultValue);
	}

	/** @see com.mitatia.framework.data.accessor.BaseAccessor#getAttributes() */
	protected IListMultiMap getAttributes()
	{
		return ConstantAccessorFactory.gAccessorAttributes;
	}

	/** @see com.mitatia.framework.data.IArrayAccessor#getArray(com.mitatia.framework.data.IDataNode) */
	public final List getArray(final IDataNode document)
	{
		// The stored object must be a List. The constructor takes any Object, so another type only
		// fails here, with ClassCastException.
		return (List) mDefaultValue;
	}
}
