/*
 * Evaluates AND, OR and NOT over integer-valued operands, treating nonzero as true and returning 1
 * or 0.
 */
package com.mitatia.framework.data.accessor.formula.dotpath;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.IntAccessor;

class LogicalAccessor extends IntAccessor {
    
    public static final int kAnd = 1;
    public static final int kOr  = 2;
    public static final int kNot = 3;
    
    private final IAccessor mLeftOperand;
    private final IAccessor mRightOperand;
    private final int		mOperation;


    public LogicalAccessor(
            IAccessor leftOperand,
            IAccessor rightOperand,
            int operation)
    throws DataException {

        super(null);

        // Only the three codes above are accepted, so a bad code fails when the formula is built
        // rather than when it is evaluated.
        if ( (operation < kAnd) || (operation > kNot)) {
            throw new DataException("Invalid operation [" + operation + "]");
        }

        mLeftOperand = leftOperand;
        mRightOperand = rightOperand;
        mOperation = operation;
    }
    
    public final int getInt(IDataNode node)
    throws DataException {
        boolean lresult, result;

        switch(mOperation) {
            case kAnd:
                // The right operand is read only when needed: AND skips it when the left is 0 and
                // OR skips it when the left is nonzero, so an error on the right side is not
                // raised then.
                lresult = mLeftOperand.getInt(node) != 0;
                result = lresult && (mRightOperand.getInt(node) != 0);
                break;
            case kOr:
                lresult = mLeftOperand.getInt(node) != 0;
                result = lresult || (mRightOperand.getInt(node) != 0);                
                break;
            case kNot:
                // NOT uses only the right operand, with the left null; a right value of 5 gives 0
                // and a value of 0 gives 1.
                result = (mRightOperand.getInt(node) == 0);
                break;
            default:
                throw new DataException("Invalid operation [" + mOperation + "]");
        }
        
        return result ? 1 : 0;
    }
}
