package com.mitatia.framework.data.accessor.commandline;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.StringAccessor;

/**
 * String accessor that reads one positional argument from the args set on
 * CommandLineAccessorFactory and cannot be written.
 */
public class CommandLineAccessor extends StringAccessor
{
	/**
	 * This indicates the data entry that is queried.
	 */
	protected final int mParamIndex;

	/**
	 * @param paramIndex
	 * @param defaultValue
	 */
	public CommandLineAccessor(int paramIndex, String defaultValue)
	{
		super(defaultValue);
		mParamIndex = paramIndex;
	}

	/**
	 * All command line accessors share the factory's attribute map.
	 */
	protected IListMultiMap getAttributes()
	{
		return CommandLineAccessorFactory.gAccessorAttributes;
	}

	/**
	 * @see com.mitatia.framework.data.accessor.basetype.StringAccessor#getString(com.mitatia.framework.data.IDataNode)
	 */
	public final String getString(final IDataNode document)
	{
		// The args are fetched on every call, so a later setArgs is seen by accessors that already
		// exist.
		final String args[] = CommandLineAccessorFactory.getArgs();
		// Only the upper bound is checked, so the index is expected to be zero or more; an index
		// past the end yields the default.
		if (mParamIndex < args.length)
		{
			return args[mParamIndex];
		}
		else
		{
			return mDefaultValue;
		}
	}

	/**
	 * Accessor method for the index of the command line argument that is read.
	 * @return The argument index.
	 */
	public final int getParamIndex()
	{
		return mParamIndex;
	}

	/**
	 * @see com.mitatia.framework.data.accessor.basetype.StringAccessor#setString(com.mitatia.framework.data.IDataNode, java.lang.String)
	 */
	public void setString(IDataNode node, String newValue) throws DataException
	{
		throw new DataException("Setting data is not supported by this accessor.");
	}
}
