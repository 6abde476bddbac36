/*
 * Holds an int that getInt returns for any node and that setInt can overwrite, so each instance
 * acts as a small mutable cell.
 */
package com.mitatia.framework.data.accessor.constant;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.IntAccessor;

/**
 * This is an int accessor that always returns a constant value.
 */
public class ConstantIntAccessor extends IntAccessor
{
	public ConstantIntAccessor(final int value)
	{
		super(value);
	}

	public ConstantIntAccessor(final String value)
	{
		super(value);
	}

	/** @see com.mitatia.framework.data.accessor.BaseAccessor#getAttributes() */
	protected IListMultiMap getAttributes()
	{
		return ConstantAccessorFactory.gAccessorAttributes;
	}

	/** @see com.mitatia.framework.data.IIntAccessor#getInt(com.mitatia.framework.data.IDataNode) */
	public final int getInt(final IDataNode document)
	{
		return mDefaultValue;
	}

	/** @see com.mitatia.framework.data.AbstractIntAccessor#setInt(com.mitatia.framework.data.IDataNode, int) */
	public void setInt(IDataNode node, int newValue) throws DataException
	{
		// The factory shares instances for 0 through 10 from gIntAccessors. Calling setInt on the
		// accessor from newAccessor(1) therefore changes the value seen by every holder, including
		// the normalize entry of the normalized string attributes.
		mDefaultValue = newValue;
	}
}
