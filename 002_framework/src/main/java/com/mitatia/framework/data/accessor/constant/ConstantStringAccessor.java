/*
 * Returns one stored string for any node, and setString can replace that string. The mIsNormalized
 * flag only chooses which attribute map is reported; it does not alter the value.
 */
package com.mitatia.framework.data.accessor.constant;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.StringAccessor;

/**
 * This is a string accessor that always returns a constant value.
 */
public class ConstantStringAccessor extends StringAccessor
{
	/**
	 * True when the factory's newStringAccessor had already collapsed the whitespace because its
	 * normalize parameter was set.
	 */
	protected final boolean mIsNormalized;

	/**
	 * @param defaultValue
	 */
	public ConstantStringAccessor(final String defaultValue)
	{
		this(defaultValue, false);
	}

	/**
	 * @param defaultValue
	 * @param isNormalized
	 */
	public ConstantStringAccessor(final String defaultValue, boolean isNormalized)
	{
		super(defaultValue);
		mIsNormalized = isNormalized;
	}

	/** @see com.mitatia.framework.data.accessor.BaseAccessor#getAttributes() */
	protected IListMultiMap getAttributes()
	{
		// Normalized instances report the three-entry map that adds normalize = 1; all others
		// report the two-entry source and type map.
		if(mIsNormalized)
			return ConstantAccessorFactory.gNormalizedAttributes;
		else
			return ConstantAccessorFactory.gAccessorAttributes;
	}

	/** @see com.mitatia.framework.data.IStringAccessor#getString(com.mitatia.framework.data.IDataNode) */
	public final String getString(final IDataNode document)
	{
		return mDefaultValue;
	}

	/** @see com.mitatia.framework.data.AbstractStringAccessor#setString(com.mitatia.framework.data.IDataNode, java.lang.String) */
	public void setString(IDataNode node, String newValue) throws DataException
	{
		// The new value is stored as given, with no whitespace normalization, even when
		// mIsNormalized is true.
		mDefaultValue = newValue;
	}
}
