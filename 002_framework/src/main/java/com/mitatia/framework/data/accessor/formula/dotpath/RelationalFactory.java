package com.mitatia.framework.data.accessor.formula.dotpath;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataType;

import java.util.Comparator;
import java.util.Stack;

/**
 * <b>INTERNAL USE ONLY.</b><p>
 *
 * Creates relational accessors for the binary comparison operations.
 *
 *
 *
 */
class RelationalFactory
    implements IOperatorFactory
{ 
    /**
     * The opcode for the operation.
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
     * Not used by user code. Creates an accessor factory.
     */
    public RelationalFactory (int operation, IDataType compareType)
    {
        // newOperator chooses the RelationalAccessor constructor by checking whether mComparator
        // is null, so this path always uses mCompareType.
        mOperation = operation;
        mCompareType = compareType;
        mComparator = null;
    }

    /**
     * Not used by user code. Creates an accessor factory.
     */
    public RelationalFactory (int operation, Comparator comparator)
    {
        mOperation = operation;
        // The compare type is left null because RelationalAccessor's comparator constructor sets
        // its own object type.
        mCompareType = null;
        mComparator = comparator;
    }

    /**
     * Not used by user code; test to see if this is a function or not.
     *
     * @return Always returns false.
     *
     */
    public boolean isFunction()
    {
        return false;
    }
    
    
    /**
     * Not used by user code. Pops two operands off the list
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
        // The right operand was pushed last, so it is popped first. Swapping these two pops would
        // turn a < b into b < a. A stack holding fewer than two entries throws
        // EmptyStackException.
        IAccessor rightOperand = (IAccessor)operands.pop();
        IAccessor leftOperand = (IAccessor)operands.pop();
        
        if (mComparator == null)
        {
            // The operation code is not checked in this factory. A bad code fails only here, as a
            // DataException from the RelationalAccessor constructor.
            return new RelationalAccessor(leftOperand, rightOperand, mOperation, mCompareType);
        }
        else
        {
            return new RelationalAccessor(leftOperand, rightOperand, mOperation, mComparator);
        }
    }
    
}
