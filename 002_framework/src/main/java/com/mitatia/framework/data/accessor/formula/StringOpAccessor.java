/*
 * Applies one string operation (substring, replace, length or index-of) to operand accessors read
 * from the node and returns the result as text; length and index results become decimal strings.
 * The constructor checks the operand count for the chosen operation, so getString can index the
 * operands without further checks. The accessor is read-only.
 */
package com.mitatia.framework.data.accessor.formula;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.StringAccessor;

public class StringOpAccessor extends StringAccessor
{
	public static final int kSubstring = 1;
	public static final int kReplace = 2;
	public static final int kLength = 3;
	public static final int kIndexOf = 4;

	private final int mOperation;
	private final IAccessor[] mOperands;
	
	public StringOpAccessor(IAccessor[] operands, int operation)
	{
		super(null);
		int numOperands = operands.length;
		// Required counts: substring takes 2 or 3 (string, start, optional end), replace takes 3
		// (string, pattern, replacement), length takes 1 and indexOf takes 2.
		switch (operation) {
		case kSubstring:
			if (numOperands != 2 && numOperands != 3) {
				throw new IllegalArgumentException("Substring needs 2 or 3 parameters [" + numOperands + "]");
			}
			break;
		case kReplace:
			if (numOperands != 3) {
				throw new IllegalArgumentException("Replace needs 2 or 3 parameters [" + numOperands + "]");
			}
			break;
		case kLength:
			if (numOperands != 1) {
				throw new IllegalArgumentException("Length needs 1 parameter [" + numOperands + "]");
			}
			break;
		case kIndexOf:
			if (numOperands != 2) {
				throw new IllegalArgumentException("IndexOf needs 2 parameter [" + numOperands + "]");
			}
			break;
		default:
			throw new IllegalArgumentException("Invalid operation [" + operation + "]");
		}
		mOperands = operands;
		mOperation = operation;
	}
	
	public final String getString(IDataNode node) throws DataException
	{
		int numParams = mOperands.length;
		switch (mOperation) {
		case kSubstring:		
			{
				String str = mOperands[0].getString(node);
				int idx1 = mOperands[1].getInt(node);
				if (str == null) { str = ""; }
				if (numParams == 3) {
					int idx2 = mOperands[2].getInt(node);
					// The end index is exclusive, so "hello" with 1 and 3 gives "el"; indexes
					// outside the string make String.substring throw
					// StringIndexOutOfBoundsException.
					return str.substring(idx1, idx2);
				} else {
					return str.substring(idx1);
				}
			}
		case kReplace:
			{
				String str = mOperands[0].getString(node);
				String pattern = mOperands[1].getString(node);
				String newValue = mOperands[2].getString(node);
				if (str == null) { str = ""; }
				
				// an empty pattern would match at the same index forever
				int idx = str.indexOf(pattern);
				if (idx == -1 || pattern.length() == 0) {
					return str;
				}
				
				int pLen = pattern.length();
				// The initial capacity allows for two replacements that lengthen the string and is
				// floored at 0; it is only a starting size, and the buffer grows as needed.
				StringBuffer buff = new StringBuffer(Math.max(0, str.length() + 2 * (newValue.length() - pLen)));
				int startIdx = 0;
				// Scans left to right and resumes after each match, so matches never overlap:
				// replacing "aa" with "b" in "aaa" gives "ba".
				while (idx != -1) {
					buff.append(str.substring(startIdx, idx)).append(newValue);
					startIdx = idx + pLen;
					idx = str.indexOf(pattern, startIdx);
				}
				buff.append(str.substring(startIdx));
				
				return buff.toString();
			}
		case kLength:
			{
				String str = mOperands[0].getString(node);
				if (str == null) { str = ""; }
				// Example: "abc" gives "3", and a null string counts as empty and gives "0".
				return new Integer(str.length()).toString();
			}
		case kIndexOf:
			{
				String str = mOperands[0].getString(node);
				String pattern = mOperands[1].getString(node);
				if (str == null) { str = ""; }
				int idx = str.indexOf(pattern);
				// A pattern that is not found gives "-1", the value String.indexOf returns.
				return new Integer(idx).toString();
			}
		default:
			throw new DataException("Invalid operation [" + mOperation + "]");
		}
	}
	
	public void setString(IDataNode node, String newValue) throws DataException
	{
		throw new DataException("Setting data is not supported by this accessor.");
	}
}
