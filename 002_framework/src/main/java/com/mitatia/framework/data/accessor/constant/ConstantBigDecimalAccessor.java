/*
 * Holds one fixed BigDecimal, given directly or as text, and returns it for any node. The factory
 * builds it from configuration text in newBigDecimalAccessor, or from a snapshot of another
 * accessor in processBigDecimal.
 */
package com.mitatia.framework.data.accessor.constant;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.BigDecimalAccessor;

import java.math.BigDecimal;

/**
 * This is a big decimal accessor that always returns a constant value.
 */
public class ConstantBigDecimalAccessor extends BigDecimalAccessor
{
	public ConstantBigDecimalAccessor(BigDecimal defaultValue)
	{
		super(defaultValue);
	}

	public ConstantBigDecimalAccessor(String defaultValue)
	{
		super(defaultValue);
	}

	/** @see com.mitatia.framework.data.accessor.BaseAccessor#getAttributes() */
	protected IListMultiMap getAttributes()
	{
		return ConstantAccessorFactory.gAccessorAttributes;
	}

	/** @see com.mitatia.framework.data.IBigDecimalAccessor#getBigDecimal(com.mitatia.framework.data.IDataNode) */
	public final BigDecimal getBigDecimal(final IDataNode document)
	{
		// The node is ignored. newAccessor(Object) has no BigDecimal branch, so such values get a
		// ConstantObjectAccessor instead of this class.
		return mDefaultValue;
	}
}
