/*
 * Compares two operand accessors with one of six relational operators and reads as the int 1 or 0.
 * getInt hands this object, as a type processor, to the compare type, which selects the typed
 * process method matching its type. That method reads both operands in that type and maps the
 * comparison to kTrue or kFalse. The second constructor fixes the compare type to the object type
 * and stores a comparator, which processObject then uses in place of natural ordering.
 */
package com.mitatia.framework.data.accessor.formula;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.ITypeProcessor;
import com.mitatia.framework.data.accessor.basetype.IntAccessor;
import com.mitatia.framework.data.accessor.basetype.ObjectType;

import java.util.Comparator;

public class RelationalAccessor extends IntAccessor implements ITypeProcessor
{
	/**
	 * Operator codes; both constructors accept only kIsEqual through kGreaterThanOrEqual.
	 */
	public static final int kIsEqual = 1;
	public static final int kNotEqual = 2;
	public static final int kLessThan = 3;
	public static final int kLessThanOrEqual = 4;
	public static final int kGreaterThan = 5;
	public static final int kGreaterThanOrEqual = 6;
	
	/**
	 * Shared boxed results: every comparison returns one of these two instances, and getInt
	 * unboxes them to 1 or 0.
	 */
	public static final Integer kTrue = new Integer(1);
	public static final Integer kFalse = new Integer(0);
	
	private final IAccessor mLeftOperand;
	private final IAccessor mRightOperand;
	private final int mOperation;
	
	/**
	 * mCompareType decides which typed read of the operands is used. mComparator is null after the
	 * first constructor, so processObject falls back to Comparable there.
	 */
	private final IDataType mCompareType;
	private final Comparator mComparator;
	
	public RelationalAccessor(IAccessor leftOperand, IAccessor rightOperand, int operation, IDataType compareType)
	{
		super(null);
		if (operation < kIsEqual || operation > kGreaterThanOrEqual) {
			throw new IllegalArgumentException("Invalid operation [" + operation + "]");
		}
		mLeftOperand = leftOperand;
		mRightOperand = rightOperand;
		mOperation = operation;
		mCompareType = compareType;
		mComparator = null;
	}
	public RelationalAccessor(IAccessor leftOperand, IAccessor rightOperand, int operation, Comparator comparator)
	{
		super(0);
		if (operation < kIsEqual || operation > kGreaterThanOrEqual) {
			throw new IllegalArgumentException("Invalid operation [" + operation + "]");
		}
		mLeftOperand = leftOperand;
		mRightOperand = rightOperand;
		mOperation = operation;
		mCompareType = ObjectType.getInstance();
		mComparator = comparator;
	}
	
	/**
	 * The cast relies on the chosen process method returning an Integer, which each of them does
	 * except processAccessor, and that one throws.
	 */
	public int getInt(IDataNode node) throws DataException
	{
		Integer result = (Integer)mCompareType.processAccessor(this, node, null, null);
		return result.intValue();
	}
	
	/**
	 * Not on the comparison path; it throws whenever it is called.
	 */
	public Object processAccessor(IDataNode node, IAccessor accessor, Object userData)
	{
		throw new UnsupportedOperationException("Why are you calling this?");
	} 
	/**
	 * Null operands are read as the empty string, so null equals "" and sorts before any non-empty
	 * string.
	 */
	public Object processString(IDataNode node, IAccessor accessor, Object userData) throws DataException
	{
		String left = mLeftOperand.getString(node);
		String right = mRightOperand.getString(node);
		if (left == null) { left = ""; }
		if (right == null) { right = ""; }
		return compareComparables(left, right);
	} 
	/**
	 * Int, long and double operands are compared as primitives, with no boxing or compareTo.
	 */
	public Object processInt(IDataNode node, IAccessor accessor, Object userData) throws DataException
	{
		int left = mLeftOperand.getInt(node);
		int right = mRightOperand.getInt(node);
		switch (mOperation) {
		case kIsEqual:				return (left == right) ? kTrue : kFalse;
		case kNotEqual:				return (left != right) ? kTrue : kFalse;
		case kLessThan:				return (left < right) ? kTrue : kFalse;
		case kLessThanOrEqual:		return (left <= right) ? kTrue : kFalse;
		case kGreaterThan:			return (left > right) ? kTrue : kFalse;
		case kGreaterThanOrEqual:	return (left >= right) ? kTrue : kFalse;
		default:	throw new DataException("Invalid operation [" + mOperation + "]");
		}
	} 
	public Object processLong(IDataNode node, IAccessor accessor, Object userData) throws DataException
	{
		long left = mLeftOperand.getLong(node);
		long right = mRightOperand.getLong(node);
		switch (mOperation) {
		case kIsEqual:				return (left == right) ? kTrue : kFalse;
		case kNotEqual:				return (left != right) ? kTrue : kFalse;
		case kLessThan:				return (left < right) ? kTrue : kFalse;
		case kLessThanOrEqual:		return (left <= right) ? kTrue : kFalse;
		case kGreaterThan:			return (left > right) ? kTrue : kFalse;
		case kGreaterThanOrEqual:	return (left >= right) ? kTrue : kFalse;
		default:	throw new DataException("Invalid operation [" + mOperation + "]");
		}
	}
	/**
	 * Primitive double comparison follows IEEE rules: if either side is NaN, every operator gives
	 * kFalse except kNotEqual, and 0.0 equals -0.0.
	 */
	public Object processDouble(IDataNode node, IAccessor accessor, Object userData) throws DataException
	{
		double left = mLeftOperand.getDouble(node);
		double right = mRightOperand.getDouble(node);
		switch (mOperation) {
		case kIsEqual:				return (left == right) ? kTrue : kFalse;
		case kNotEqual:				return (left != right) ? kTrue : kFalse;
		case kLessThan:				return (left < right) ? kTrue : kFalse;
		case kLessThanOrEqual:		return (left <= right) ? kTrue : kFalse;
		case kGreaterThan:			return (left > right) ? kTrue : kFalse;
		case kGreaterThanOrEqual:	return (left >= right) ? kTrue : kFalse;
		default:	throw new DataException("Invalid operation [" + mOperation + "]");
		}
	}
	/**
	 * BigDecimal.compareTo ignores scale, so 2.0 and 2.00 are equal under kIsEqual.
	 */
	public Object processBigDecimal(IDataNode node, IAccessor accessor, Object userData) throws DataException
	{
		return compareComparables(mLeftOperand.getBigDecimal(node), mRightOperand.getBigDecimal(node));
	} 
	/**
	 * Dates are ordered chronologically through compareTo.
	 */
	public Object processDate(IDataNode node, IAccessor accessor, Object userData) throws DataException
	{
		return compareComparables(mLeftOperand.getDate(node), mRightOperand.getDate(node));
	} 
	public Object processObject(IDataNode node, IAccessor accessor, Object userData) throws DataException
	{
		Object left = mLeftOperand.getObject(node);
		Object right = mRightOperand.getObject(node);
		
		if (mComparator != null) {
			return compareWithComparator(left, right);
		}		
		// Without a comparator, both values must implement Comparable and accept each other in
		// compareTo, or the cast or the call throws.
		return compareComparables((Comparable)left, (Comparable)right);
	}
	/**
	 * Reduces a three-way compareTo result to the operator, so only the sign of c matters.
	 * Example: "a".compareTo("b") is negative, so kLessThan yields kTrue and kGreaterThanOrEqual
	 * yields kFalse.
	 */
	protected Integer compareComparables(Comparable left, Comparable right) throws DataException
	{
		int c = left.compareTo(right);
		switch (mOperation) {
		case kIsEqual:				return (c == 0) ? kTrue : kFalse;
		case kNotEqual:				return (c != 0) ? kTrue : kFalse;
		case kLessThan:				return (c < 0) ? kTrue : kFalse;
		case kLessThanOrEqual:		return (c <= 0) ? kTrue : kFalse;
		case kGreaterThan:			return (c > 0) ? kTrue : kFalse;
		case kGreaterThanOrEqual:	return (c >= 0) ? kTrue : kFalse;
		default:	throw new DataException("Invalid operation [" + mOperation + "]");
		}
	}
	/**
	 * Applies the same mapping as compareComparables to the stored comparator's result, so the
	 * comparator alone defines equality and order for object operands.
	 */
	protected Integer compareWithComparator(Object left, Object right) throws DataException
	{
		int c = mComparator.compare(left, right);
		switch (mOperation) {
		case kIsEqual:				return (c == 0) ? kTrue : kFalse;
		case kNotEqual:				return (c != 0) ? kTrue : kFalse;
		case kLessThan:				return (c < 0) ? kTrue : kFalse;
		case kLessThanOrEqual:		return (c <= 0) ? kTrue : kFalse;
		case kGreaterThan:			return (c > 0) ? kTrue : kFalse;
		case kGreaterThanOrEqual:	return (c >= 0) ? kTrue : kFalse;
		default:	throw new DataException("Invalid operation [" + mOperation + "]");
		}
	}
}
