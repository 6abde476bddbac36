package com.mitatia.framework.data.accessor.formula.dotpath;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;

import java.util.Stack;

/**
 * <b>INTERNAL USE ONLY.</b><p>
 *
 * Creates arithmetic accessors for the unary int functions.
 *
 *
 *
 */
class UnaryIntFactory
    implements IOperatorFactory
{ 
    /**
     * The opcode for the operation.
     */
    private final int mOperation;

    
    /**
     * Not used by user code. Creates an accessor factory.
     */
    public UnaryIntFactory (int operatorCode)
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
     * Not used by user code. Pops one operand off the list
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
        // Only the top entry is taken, and an empty stack throws EmptyStackException.
        IAccessor operand = (IAccessor)operands.pop();
        
        // An invalid operation code fails here, as a DataException from the UnaryIntAccessor
        // constructor.
        return new UnaryIntAccessor(operand, mOperation);
    }
    
}
