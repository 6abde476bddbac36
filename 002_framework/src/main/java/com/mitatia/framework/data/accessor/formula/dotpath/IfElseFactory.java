/*
 * Builds the conditional for '?' and completes it for ':', both as infix operators reading their
 * operands from the parser's stack.
 */
package com.mitatia.framework.data.accessor.formula.dotpath;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;

import java.util.Stack;

class IfElseFactory implements IOperatorFactory {

    public static final int kIf   = 1;
    public static final int kElse = 2;

    private final int mOperation;


    public IfElseFactory(int operation) {
        mOperation = operation;
    }

    public boolean isFunction() {
        return false;
    }

    public IAccessor newOperator(Stack stack)
    throws DataException {
        IAccessor result = null;

        switch(mOperation) {
            case kIf: {
                // The right operand is on top, so the true branch is popped before the test; for
                // (t ? a) this pops a, then t.
                IAccessor trueOperand = (IAccessor) stack.pop();
                IAccessor testOperand = (IAccessor) stack.pop();
                result = new IfElseAccessor(testOperand, trueOperand, null);
                break;
            }
                
            case kElse:                    
                IAccessor falseOperand = (IAccessor) stack.pop();
                // The left operand of ':' must be the accessor built by '?'; any other accessor
                // fails this cast.
                IfElseAccessor ternary = (IfElseAccessor) stack.pop();
                ternary.setFalseOperand(falseOperand);
                result = ternary;
                break;

            default:
                throw new DataException("Invalid operation [" + mOperation + "]");
        }

        return result;
    
    }
}
