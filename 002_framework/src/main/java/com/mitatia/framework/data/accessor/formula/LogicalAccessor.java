package com.mitatia.framework.data.accessor.formula;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.IntAccessor;

/**
 * Creates an accessor which takes data from two sub-accessors and an operator,
 * and returns a new value from the logical operation of the sub-accessor values.
 * All non-zero values represent true.
 * <br> 
 * And/or short-circuit: the right operand is only evaluated when the left
 * operand does not already decide the result.
 * <br>
 * <br>
 * In the case of Not, only the right operand is used.
 */
public final class LogicalAccessor extends IntAccessor
{
    public static final int kAnd = 1;  public static final int kOr = 2;
    public static final int kNot = 3;

    private final IAccessor mLeftOperand;
    private final IAccessor mRightOperand;
    private final int       mOperation;

    /**
     * Construct an LogicalAccessor
     * 
     * @param leftOperand Accessor for left (first) operand, or null if Not
     * @param rightOperand Accessor for right operand.
     * @param operation Operation to perform
     */
    public LogicalAccessor(IAccessor leftOperand, IAccessor rightOperand, int operation)
    {
        super(null);  // Override getInt(IDataNode) directly.

        if (operation < kAnd || operation > kNot)
        {
            throw new IllegalArgumentException("Invalid operation [" + operation + ']');
        }

        // No operand is null-checked. kNot reads only the right operand, so the left may be null
        // there, while kAnd and kOr need both.
        mLeftOperand  = leftOperand;
        mRightOperand = rightOperand;
        mOperation    = operation;
    }

    //////////////////////////////////////////////////////////////////////////////
    // IAccessor interface methods
    //////////////////////////////////////////////////////////////////////////////

    /**
     * @see IntAccessor#getInt(IDataNode)
     */
    public int getInt(IDataNode node) throws DataException
    {
        switch (mOperation)
        {
            case kAnd:
                // && skips the right operand once the left is 0. For example, a left value of 0
                // returns 0 without evaluating the right.
                if ((mLeftOperand.getInt(node)  != 0) &&
                    (mRightOperand.getInt(node) != 0))
                {
                    // Results are always normalized to 1 or 0, whatever non-zero values the
                    // operands give. For example, 5 and -2 gives 1.
                    return 1;
                }

                return 0;

            case kOr:
                // || skips the right operand once the left is non-zero, so errors in the right
                // operand are not raised in that case.
                if ((mLeftOperand.getInt(node)  != 0) ||
                    (mRightOperand.getInt(node) != 0))
                {
                    return 1;
                }

                return 0;

            case kNot:
                if (mRightOperand.getInt(node) == 0)
                {
                    return 1;
                }

                return 0;

            default:
                throw new DataException("Invalid operation [" + mOperation + ']');
        }
    }
}
