package com.mitatia.framework.data.accessor.formula;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.DoubleAccessor;

/**
 * Creates an accessor which takes data from two sub-accessors and an operator,
 * and returns a new value from the arithmetic operation of the sub-accessor values.
 * Operand order is left - right, for the non-commutative operators such as / and -.
 * <br>
 * In the case of Negation, only the right operand is used.
 */
public final class ArithmeticAccessor extends DoubleAccessor
{
    public static final int kAdd      = 1;    public static final int kSubtract = 2;
    public static final int kMultiply = 3;    public static final int kDivide   = 4;
    public static final int kModulus  = 5;    public static final int kNegate   = 6;

    private final IAccessor mLeftOperand;
    private final IAccessor mRightOperand;
    private final int       mOperation;

    /**
     * Construct an ArithmeticAccessor
     *
     * @param leftOperand Accessor for left operand, or null if unary operation
     * @param rightOperand Accessor for right operand.
     * @param operation Operation to perform
     */
    public ArithmeticAccessor(IAccessor leftOperand, IAccessor rightOperand, int operation)
    {
        super(null);  // Override getDouble(IDataNode) directly.

        // Valid codes are the contiguous range 1 to 6, kAdd to kNegate. A new operation must stay
        // inside this range and get its own case in getDouble.
        if (operation < kAdd || operation > kNegate)
        {
            throw new IllegalArgumentException("Invalid operation [" + operation + ']');
        }

        // Negation drops any left operand passed in, so getDouble never evaluates it. Every other
        // operation requires both operands.
        if (operation == kNegate)
        {
            leftOperand = null;
        }
        else if (leftOperand == null)
        {
            throw new NullPointerException("Left operand is null");
        }

        if (rightOperand == null)
        {
            throw new NullPointerException("Right operand is null");
        }

        mLeftOperand  = leftOperand;
        mRightOperand = rightOperand;
        mOperation    = operation;
    }

    /**
     * @see DoubleAccessor#getDouble(IDataNode)
     */
    public double getDouble(IDataNode node) throws DataException
    {
        // The right operand is always evaluated first, before the left, so its side effects and
        // errors come first.
        double rightValue = mRightOperand.getDouble(node);
        double leftValue  = 0;
        if (mLeftOperand != null)
        {
            leftValue  = mLeftOperand.getDouble(node);
        }

        switch (mOperation)
        {
            case kAdd:      return (leftValue + rightValue);
            case kSubtract: return (leftValue - rightValue);
            case kMultiply: return (leftValue * rightValue);
            // This is double arithmetic, so division by zero does not throw: 1/0 gives Infinity
            // and 0/0 gives NaN.
            case kDivide  : return (leftValue / rightValue);
            // A modulus by zero gives NaN, and the result keeps the sign of the left operand, e.g.
            // -7 % 3 = -1.
            case kModulus : return (leftValue % rightValue);
            case kNegate  : return (        - rightValue);
            default       : throw new DataException("Invalid operation [" + mOperation + ']');
        }
    }
}
