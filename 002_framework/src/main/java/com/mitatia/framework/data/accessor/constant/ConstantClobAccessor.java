package com.mitatia.framework.data.accessor.constant;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.ClobAccessor;

/**
 * This is a clob accessor that always returns a constant value.
 */
public class ConstantClobAccessor extends ClobAccessor
{
	public ConstantClobAccessor(Object defaultValue)
	{
		super(defaultValue);
	}

	/** @see com.mitatia.framework.data.accessor.BaseAccessor#getAttributes() */
	protected IListMultiMap getAttributes()
	{
		return ConstantAccessorFactory.gAccessorAttributes;
	}

	/** @see com.mitatia.framework.data.IClobAccessor#getClob(com.mitatia.framework.data.IDataNode) */
	public final String getClob(final IDataNode document)
	{
		// The stored value must be a String here; any other stored type throws ClassCastException.
		return (String) mDefaultValue;
	}
}
