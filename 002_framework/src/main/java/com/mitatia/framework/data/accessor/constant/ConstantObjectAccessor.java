package com.mitatia.framework.data.accessor.constant;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.ObjectAccessor;

/**
 * This is an object accessor that always returns a constant value.
 */
public class ConstantObjectAccessor extends ObjectAccessor
{
	public ConstantObjectAccessor(Object defaultValue)
	{
		super(defaultValue);
	}

	/** @see com.mitatia.framework.data.accessor.BaseAccessor#getAttributes() */
	protected IListMultiMap getAttributes()
	{
		return ConstantAccessorFactory.gAccessorAttributes;
	}

	/** Returns the constant object value. */
	public final Object getObject(final IDataNode document)
	{
		// Any value, including null, is returned as stored; newAccessor(Object) sends null and
		// unlisted types here.
		return mDefaultValue;
	}
}
