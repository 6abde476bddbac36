/*
 * Keeps one Date, given directly or as text, and returns it for every node. The factory's
 * processDate uses this class to freeze another accessor's current date.
 */
package com.mitatia.framework.data.accessor.constant;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.DateAccessor;

import java.util.Date;

/**
 * This is a date accessor that always returns a constant value.
 */
public class ConstantDateAccessor extends DateAccessor
{
	public ConstantDateAccessor(Date defaultValue)
	{
		super(defaultValue);
	}

	public ConstantDateAccessor(String defaultValue)
	{
		super(defaultValue);
	}

	/** @see com.mitatia.framework.data.accessor.BaseAccessor#getAttributes() */
	protected IListMultiMap getAttributes()
	{
		return ConstantAccessorFactory.gAccessorAttributes;
	}

	/** @see com.mitatia.framework.data.IDateAccessor#getDate(com.mitatia.framework.data.IDataNode) */
	public final Date getDate(final IDataNode document)
	{
		// The same mutable Date object comes back on every call, so changes a caller makes to it
		// carry into later reads.
		return mDefaultValue;
	}
}
