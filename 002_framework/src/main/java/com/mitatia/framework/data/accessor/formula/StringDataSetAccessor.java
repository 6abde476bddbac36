/*
 * Joins text from one or more data sets. Each parameter accessor yields a set for the node, and
 * every entry's string is appended in parameter order, then entry order, with no separator.
 * Concatenation is the only operation, and the accessor is read-only.
 */
package com.mitatia.framework.data.accessor.formula;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataSet;
import com.mitatia.framework.data.accessor.basetype.StringAccessor;

public class StringDataSetAccessor extends StringAccessor
{
	public static final int kConcat = 1;
	
	private final IAccessor[] mParameters;
	private final int mOperation;
	
	public StringDataSetAccessor(IAccessor[] parameters, int operation)
	{
		super(null);
		
		if (parameters.length == 0) {
			throw new IllegalArgumentException("Empty parameter list");
		}
		
		if (operation < kConcat || operation > kConcat) {
			throw new IllegalArgumentException("Invalid operation [" + operation + "]");
		}
		
		mParameters = parameters;
		mOperation = operation;
	}
	
	public final String getString(IDataNode node) throws DataException
	{
		switch (mOperation) {
		case kConcat:	return concat(node);
		default:		throw new DataException("Invalid operation [" + mOperation + "]");
		}
	}
	
	private String concat(IDataNode node) throws DataException
	{
		StringBuffer buff = new StringBuffer();
		int numSets = mParameters.length;
		// Example: sets ["a", "b"] and ["c"] give "abc". Empty sets add nothing, so input that is
		// empty throughout returns "". A null entry string is appended by StringBuffer as the text
		// null.
		for (int setNum = 0; setNum < numSets; setNum++) {
			IDataSet dataSet = mParameters[setNum].getDataSet(node);
			int numEntries = dataSet.size();
			for (int entryNum = 0; entryNum < numEntries; entryNum++) {
				buff.append(dataSet.getString(entryNum));
			}
		}		
		return buff.toString();
	}
	
	public void setString(IDataNode node, String newValue) throws DataException
	{
		throw new DataException("Setting data is not supported by this accessor.");
	}
}
