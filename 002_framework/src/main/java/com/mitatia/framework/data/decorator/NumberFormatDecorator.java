package com.mitatia.framework.data.decorator;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.StringAccessor;

import java.text.NumberFormat;

public class NumberFormatDecorator extends StringAccessor
{
	protected final IAccessor mSource;
	protected       NumberFormat mFormatter;

	/**
	 * Construct an accessor wrapper to
	 * format numeric values as Strings.
	 * <p>
	 * @param pSource
	 */
	public NumberFormatDecorator(final IAccessor pSource)
	{
		// The base accessor gets null; every value comes from mSource instead.
		super(null);
		mSource = pSource;
		// Default-locale number format, so grouping and decimal marks follow the JVM locale, e.g.
		// 1234.5 may read "1,234.5" or "1.234,5".
		mFormatter = NumberFormat.getNumberInstance();
	}

	/**
	 * Get the value from the wrapped Accessor
	 * and then run it through the NumberFormat formatter.
	 */
	public final String getString(final IDataNode pNode) throws DataException
	{
		// The source is always read as a double, whatever its own type, and then formatted.
		return this.mFormatter.format(this.mSource.getDouble(pNode));
	}

	/**
	 * Not supported by this accessor.
	 * <p>
	 * @param pNode The node.
	 * @throws DataException Because you cannot <b>SET</b> a formatted String value.
	 */
	public void setString(final IDataNode pNode, final String pValue) throws DataException
	{
		throw new DataException("Setting data is not supported by this accessor.");
	}
}
