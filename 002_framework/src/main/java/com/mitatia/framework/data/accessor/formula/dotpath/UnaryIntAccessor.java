package com.mitatia.framework.data.accessor.formula.dotpath;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.IntAccessor;

/**
 * <b>INTERNAL USE ONLY.</b><p>
 *
 * Implements unary int functions.
 *
 *
 *
 */
class UnaryIntAccessor
    extends IntAccessor
{

    /**
     * Operation types.
     */
    static public final int kIntFromDouble = 1;
    /**
     * The constructor checks validity only by range, so these codes must stay contiguous.
     */
    static public final int kCeiling = 2;
    
    
    /**
     * The operand to apply the function to.
     */
    private final IAccessor mOperand;

    
    /**
     * The operation to apply.
     */
    private final int mOperation;

    
    /**
     * Package private, never called directly.
     */
    public UnaryIntAccessor (IAccessor operand, int operation) throws DataException
    {
        super(null);
        
        if (operation < kIntFromDouble || operation > kCeiling)
        {
            throw new DataException("Invalid operation " + "[" + operation + "]");
        }
        
        mOperand = operand;
        mOperation = operation;
    }

    
    /**
     * Applies the unary function to the operand's double value.
     */
    public final int getInt (IDataNode node) throws DataException
    {
        switch (mOperation)
        {
            case kIntFromDouble:
                // The cast truncates toward zero, so 2.7 gives 2 and -2.7 gives -2. NaN gives 0,
                // and values outside the int range clamp to Integer.MAX_VALUE or
                // Integer.MIN_VALUE.
                return (int)mOperand.getDouble(node);
                
            case kCeiling:
                // The value is rounded up before the cast, so 2.1 gives 3 and -2.7 gives -2.
                return (int)Math.ceil(mOperand.getDouble(node));
                
            default:
                throw new DataException("Invalid operation " + "[" + mOperation + "]");
        }
    }
    
}
