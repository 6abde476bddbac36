/*
 * Creates LogicalAccessor nodes for AND, OR and NOT from the parser's operand stack as infix
 * operators.
 */
package com.mitatia.framework.data.accessor.formula.dotpath;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;

import java.util.Stack;

class LogicalFactory implements IOperatorFactory {

    private final int mOperation;

    public LogicalFactory(int operation) {
        mOperation = operation;
    }
       
    public boolean isFunction() {
        return false;
    }
    
    public IAccessor newOperator(Stack stack)
            throws DataException {
        // The right operand is on top; for (NOT x) it is the only value popped, so the group's "("
        // stays below for the parser to check.
        IAccessor right =
            (IAccessor) stack.pop();
            
        // NOT takes only a right operand
        IAccessor left = null;
        if (mOperation != LogicalAccessor.kNot)
            left = (IAccessor) stack.pop();
        
        LogicalAccessor conditional =
            new LogicalAccessor(left, right, mOperation);
        
        return conditional;
    }
}
