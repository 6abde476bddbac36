package com.mitatia.framework.data.accessor.formula.dotpath;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;

import java.util.Stack;

/**
 * <b>INTERNAL USE ONLY.</b><p>
 *
 * Creates accessors for the string functions.
 *
 *
 *
 */
class StringOpFactory
    implements IOperatorFactory
{ 
    /**
     * The opcode for the operation.
     */
    private final int mOperation;

    
    /**
     * Not used by user code. Creates an accessor factory.
     */
    public StringOpFactory (int operatorCode)
    {
        mOperation = operatorCode;
    }

    
    /**
     * Not used by user code; test to see if this is a function or not.
     *
     * @return Always returns true.
     *
     */
    public boolean isFunction()
    {
        return true;
    }
    
    
    /**
     * Not used by user code. Takes all operands from the list
     * and returns the result.
     *
     * @param operands
     *            The list of preceding operands.
     *
     * @throws DataException
     *             If the data can not be retrieved.
     *
     */
    public IAccessor newOperator (Stack operands) throws DataException
    {
        // Every entry on the stack becomes a parameter, in order from bottom to top, so the first
        // operand pushed is the first parameter.
        int numParams = operands.size();

        IAccessor[] params = new IAccessor[numParams];
        operands.toArray(params);
        
        // The StringOpAccessor constructor rejects a wrong parameter count or an unknown code with
        // a DataException.
        return new StringOpAccessor(params, mOperation);
    }
    
}
