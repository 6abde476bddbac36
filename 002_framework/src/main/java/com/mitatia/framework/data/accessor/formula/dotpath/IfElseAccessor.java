/*
 * Chooses between two accessors at evaluation time by testing a third: a nonzero integer from the
 * test picks the true operand, otherwise the false one, and the chosen accessor is then applied to
 * the same node. IfElseFactory creates it with the false operand unset and fills that in when ':'
 * is applied.
 */
package com.mitatia.framework.data.accessor.formula.dotpath;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.INodeAccessorPair;
import com.mitatia.framework.data.accessor.AbstractReferenceAccessor;
import com.mitatia.framework.data.accessor.NodeAccessorPair;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;

class IfElseAccessor extends AbstractReferenceAccessor {
    private IAccessor mTestOperand;
    private IAccessor mTrueOperand;
    private IAccessor mFalseOperand;
    
    public IfElseAccessor(
            IAccessor testOperand,
            IAccessor trueOperand, IAccessor falseOperand)
    {
        super(ConstantAccessorFactory.nullAccessor());
        mTestOperand = testOperand;
        mTrueOperand = trueOperand;
        mFalseOperand = falseOperand;
    }

    /**
     * Each setter fills only an operand that is still null and throws otherwise, so every operand
     * is set at most once.
     */
    public void setTestOperand(IAccessor testOperand) throws DataException {
        if (mTestOperand != null)
        {
            throw new DataException("Test operand already set");
        }

        mTestOperand = testOperand;
    }

    public void setTrueOperand(IAccessor trueOperand) throws DataException {
        if (mTrueOperand != null)
        {
            throw new DataException("True operand already set");
        }

        mTrueOperand = trueOperand;
    }

    /**
     * A second ':' on the same conditional, as in (((t ? a) : b) : c), reaches this check and
     * throws.
     */
    public void setFalseOperand(IAccessor falseOperand) throws DataException {
        if (mFalseOperand != null)
        {
            throw new DataException("False operand already set");
        }

        mFalseOperand = falseOperand;
    }

    /**
     * Reports a type only when both branches return the very same type object, since which branch
     * applies is not known without a node; otherwise null.
     */
    public IDataType getType() {
        IDataType trueOperandType = mTrueOperand.getType();
        IDataType falseOperandType = mFalseOperand.getType();
        
        return (trueOperandType == falseOperandType)
               ? trueOperandType : null;
    }

    /**
     * Same rule using per-node types; the test is not evaluated here, so both branches are asked
     * even though only one would be used.
     */
    public IDataType getType(IDataNode node) throws DataException {
        IDataType trueOperandType = mTrueOperand.getType(node);
        IDataType falseOperandType = mFalseOperand.getType(node);
        
        return (trueOperandType == falseOperandType)
               ? trueOperandType : null;
    }

    @Override
    protected INodeAccessorPair resolve(IDataNode node)
			throws DataException {
        // Any nonzero integer counts as true, e.g. 2 or -1 pick the true operand and 0 picks the
        // false one.
        if (mTestOperand.getInt(node) != 0) {
            return new NodeAccessorPair(node, mTrueOperand);
        }
        
        return new NodeAccessorPair(node, mFalseOperand);
	}
}
