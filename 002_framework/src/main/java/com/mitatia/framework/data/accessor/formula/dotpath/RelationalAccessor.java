/*
 * Evaluates one binary comparison between two child accessors and yields it as an int, 1 when the
 * comparison holds and 0 when it does not. getInt hands this object to the compare type's
 * processAccessor, which is expected to call back into one of the typed process methods. That
 * method reads both operands from the same node in its type and maps the outcome through the
 * operation code. The int, long and double paths use the primitive operators; strings,
 * BigDecimals, dates and plain objects go through compareComparables, and objects with a
 * comparator go through compareWithComparator.
 */
package com.mitatia.framework.data.accessor.formula.dotpath;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.ITypeProcessor;
import com.mitatia.framework.data.accessor.basetype.IntAccessor;
import com.mitatia.framework.data.accessor.basetype.ObjectType;

import java.util.Comparator;

/**
 * <b>INTERNAL USE ONLY.</b><p>
 *
 * Implements relational tests. The return value is always either
 * 1 for true and 0 for false.
 *
 *
 *
 */
class RelationalAccessor
    extends IntAccessor
    implements ITypeProcessor
{

    /**
     * "True" and "false" return values.
     */
    static public final Integer kTrue = new Integer(1);
    /**
     * Every typed process method here either returns one of these two shared instances or throws,
     * and getInt unboxes the one it gets.
     */
    static public final Integer kFalse = new Integer(0);
    
    /**
     * Operations allowed.
     */
    static public final int kIsEqual = 1;
    /**
     * The six codes run without gaps from 1 to 6, which is what lets each constructor validate
     * with a single range test; a new code outside that span would also need those checks widened.
     */
    static public final int kNotEqual = 2;
    static public final int kLessThan = 3;
    static public final int kLessThanOrEqual = 4;
    static public final int kGreaterThan = 5;
    static public final int kGreaterThanOrEqual = 6;
    
    
    /**
     * The left operand.
     */
    private final IAccessor mLeftOperand;

    
    /**
     * The right operand.
     */
    private final IAccessor mRightOperand;

    
    /**
     * The operation to apply.
     */
    private final int mOperation;

    
    /**
     * The data type to use when comparing the values.
     */
    private final IDataType mCompareType;

    
    /**
     * A comparator to use with object data types.
     */
    private final Comparator mComparator;
    
    
    /**
     * Package private, never called directly.
     */
    public RelationalAccessor
        (
        IAccessor leftOperand,
        IAccessor rightOperand,
        int operation,
        IDataType compareType
        ) throws DataException
    {
        super(null);
        
        // Rejects any code outside 1..6, such as 0 or 7, when the accessor is built, so a bad
        // operation fails while the formula is assembled rather than at evaluation.
        if (operation < kIsEqual || operation > kGreaterThanOrEqual)
        {
            throw new DataException("Invalid operation " + "[" + operation + "]");
        }
        
        mLeftOperand = leftOperand;
        mRightOperand = rightOperand;
        
        mOperation = operation;
        mCompareType = compareType;
        
        // With no comparator, processObject falls back to casting both values to Comparable.
        mComparator = null;
    }

    
    /**
     * Package private, never called directly.
     */
    public RelationalAccessor
        (
        IAccessor leftOperand,
        IAccessor rightOperand,
        int operation,
        Comparator comparator
        ) throws DataException
    {
        super(0);
        
        if (operation < kIsEqual || operation > kGreaterThanOrEqual)
        {
            throw new DataException("Invalid operation " + "[" + operation + "]");
        }
        
        mLeftOperand = leftOperand;
        mRightOperand = rightOperand;
        
        mOperation = operation;
        // Here the compare type is always the object type, and this is the only constructor that
        // sets mComparator; processObject is the only method that reads it.
        mCompareType = ObjectType.getInstance();
        
        mComparator = comparator;
    }

    
    /**
     * Lets the compare type dispatch to the matching typed process method.
     */
    public final int getInt (IDataNode node) throws DataException
    {
        // The two trailing nulls fill the accessor and user-data arguments, which none of the
        // typed process methods read. The result is cast to Integer, so the compare type has to
        // dispatch to a typed method, because processAccessor itself throws.
        Integer resultValue =
            (Integer)mCompareType.processAccessor
                (
                this,
                node,
                null,
                null
                );
        
        return resultValue.intValue();
    }

    
    /**
     * This should never happen, we always shortcut to the typed version of the call.
     */
    public Object processAccessor (IDataNode node, IAccessor accessor, Object userData)
    {
        throw new UnsupportedOperationException("Why are you calling this?");
    }

    
    /**
     * String values are compared using {@link #compareComparables(Comparable, Comparable)}.
     */
    public Object processString (IDataNode node, IAccessor accessor, Object userData) throws DataException
    {
        // String.compareTo orders by character code, so the test is case-sensitive: "Zebra" <
        // "apple" holds because 'Z' sorts before 'a'.
        return compareComparables(mLeftOperand.getString(node), mRightOperand.getString(node));
    }

    
    /**
     * Int values are compared using numeric functions.
     */
    public Object processInt (IDataNode node, IAccessor accessor, Object userData) throws DataException
    {
        // Both operands are read as int from the same node before the switch. For example, left 3
        // and right 5 under kLessThanOrEqual give 3 <= 5, so kTrue.
        final int leftValue = mLeftOperand.getInt(node);
        final int rightValue = mRightOperand.getInt(node);
        
        switch (mOperation)
        {
            case kIsEqual:
                return leftValue == rightValue ? kTrue : kFalse;
                
            case kNotEqual:
                return leftValue != rightValue ? kTrue : kFalse;
                
            case kLessThan:
                return leftValue < rightValue ? kTrue : kFalse;
                
            case kLessThanOrEqual:
                return leftValue <= rightValue ? kTrue : kFalse;
                
            case kGreaterThan:
                return leftValue > rightValue ? kTrue : kFalse;

            case kGreaterThanOrEqual:
                return leftValue >= rightValue ? kTrue : kFalse;
                
            // The constructor already limits mOperation to 1..6, so this branch is only there so
            // that every path of the switch returns or throws.
            default:
                throw new DataException("Invalid operation " + "[" + mOperation + "]");
        }
    }

    
    /**
     * Long values are compared using numeric functions.
     */
    public Object processLong (IDataNode node, IAccessor accessor, Object userData) throws DataException
    {
        final long leftValue = mLeftOperand.getLong(node);
        final long rightValue = mRightOperand.getLong(node);

        switch (mOperation)
        {
            case kIsEqual:
                return leftValue == rightValue ? kTrue : kFalse;
                
            case kNotEqual:
                return leftValue != rightValue ? kTrue : kFalse;
                
            case kLessThan:
                return leftValue < rightValue ? kTrue : kFalse;
                
            case kLessThanOrEqual:
                return leftValue <= rightValue ? kTrue : kFalse;
                
            case kGreaterThan:
                return leftValue > rightValue ? kTrue : kFalse;

            case kGreaterThanOrEqual:
                return leftValue >= rightValue ? kTrue : kFalse;
                
            default:
                throw new DataException("Invalid operation " + "[" + mOperation + "]");
        }
    }

    
    /**
     * Double values are compared using numeric functions.
     */
    public Object processDouble (IDataNode node, IAccessor accessor, Object userData) throws DataException
    {
        // The double operators follow IEEE rules. If either value is NaN, every test gives kFalse
        // except kNotEqual, which gives kTrue; 0.0 and -0.0 count as equal.
        final double leftValue = mLeftOperand.getDouble(node);
        final double rightValue = mRightOperand.getDouble(node);

        switch (mOperation)
        {
            case kIsEqual:
                return leftValue == rightValue ? kTrue : kFalse;
                
            case kNotEqual:
                return leftValue != rightValue ? kTrue : kFalse;
                
            case kLessThan:
                return leftValue < rightValue ? kTrue : kFalse;
                
            case kLessThanOrEqual:
                return leftValue <= rightValue ? kTrue : kFalse;
                
            case kGreaterThan:
                return leftValue > rightValue ? kTrue : kFalse;

            case kGreaterThanOrEqual:
                return leftValue >= rightValue ? kTrue : kFalse;
                
            default:
                throw new DataException("Invalid operation " + "[" + mOperation + "]");
        }
    }

    
    /**
     * BigDecimal values are compared using {@link #compareComparables(Comparable, Comparable)}.
     */
    public Object processBigDecimal (IDataNode node, IAccessor accessor, Object userData) throws DataException
    {
        // BigDecimal.compareTo ignores scale, so 2.0 and 2.00 test as equal here, though
        // BigDecimal.equals would call them different.
        return compareComparables(mLeftOperand.getBigDecimal(node), mRightOperand.getBigDecimal(node));
    }

    
    /**
     * Date values are compared using {@link #compareComparables(Comparable, Comparable)}.
     */
    public Object processDate (IDataNode node, IAccessor accessor, Object userData) throws DataException
    {
        return compareComparables(mLeftOperand.getDate(node), mRightOperand.getDate(node));
    }

    
    /**
     * Object values either call {@link #compareWithComparator(Object, Object)}
     * if there is a comparator, or else they call {@link #compareComparables(Comparable, Comparable)}.
     */
    public Object processObject (IDataNode node, IAccessor accessor, Object userData) throws DataException
    {
        // Both values are fetched before the branch, so both accessors are evaluated whichever
        // comparison path runs.
        final Object leftValue = mLeftOperand.getObject(node);
        final Object rightValue = mRightOperand.getObject(node);
        
        if (mComparator != null)
        {
            return compareWithComparator(leftValue, rightValue);
        }
        else
        {
            // Without a comparator, both values are cast to Comparable. A value that does not
            // implement it makes the cast throw ClassCastException, so no result is returned.
            return compareComparables((Comparable)leftValue, (Comparable)rightValue);
        }
    }

    
    /**
     * Relational test used by objects that implement Comparable.
     */
    protected Integer compareComparables (Comparable left, Comparable right) throws DataException
    {
        // Only the sign of compareTo matters, not its size: results of -7 and -1 both satisfy
        // kLessThan. compareTo is called on the left value, so a null left value fails here, while
        // how a null right value is treated depends on the left value's compareTo.
        int compareResult = left.compareTo(right);
        
        switch (mOperation)
        {
            case kIsEqual:
                return compareResult == 0 ? kTrue : kFalse;
                
            case kNotEqual:
                return compareResult != 0 ? kTrue : kFalse;
                
            case kLessThan:
                return compareResult < 0 ? kTrue : kFalse;
                
            case kLessThanOrEqual:
                return compareResult <= 0 ? kTrue : kFalse;
                
            case kGreaterThan:
                return compareResult > 0 ? kTrue : kFalse;

            case kGreaterThanOrEqual:
                return compareResult >= 0 ? kTrue : kFalse;
                
            default:
                throw new DataException("Invalid operation " + "[" + mOperation + "]");
        }
    }
    
    
    /**
     * Relation test used by objects that provide a comparator.
     */
    protected Integer compareWithComparator (Object left, Object right) throws DataException
    {
        // The comparator receives both values as they are, so the ordering and the handling of
        // nulls are whatever that comparator defines. Again only the sign of its result is used.
        int compareResult = mComparator.compare(left, right);
        
        switch (mOperation)
        {
            case kIsEqual:
                return compareResult == 0 ? kTrue : kFalse;
                
            case kNotEqual:
                return compareResult != 0 ? kTrue : kFalse;
                
            case kLessThan:
                return compareResult < 0 ? kTrue : kFalse;
                
            case kLessThanOrEqual:
                return compareResult <= 0 ? kTrue : kFalse;
                
            case kGreaterThan:
                return compareResult > 0 ? kTrue : kFalse;

            case kGreaterThanOrEqual:
                return compareResult >= 0 ? kTrue : kFalse;
                
            default:
                throw new DataException("Invalid operation " + "[" + mOperation + "]");
        }
    }
    
}
