package com.mitatia.framework.data.accessor.formula;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.INodeAccessorPair;
import com.mitatia.framework.data.accessor.AbstractReferenceAccessor;
import com.mitatia.framework.data.accessor.NodeAccessorPair;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;

/**
 * Creates an accessor which takes data from two sub-accessors and a third
 * test conditional. The test condition will cause one sub-accessor's value
 * to be returned from the node to which the test condition is evaluated ...
 * or the other.
 * <br>
 * Test is on non-zero-ness of test operand.
 */
public class IfElseAccessor extends AbstractReferenceAccessor
{
    private IAccessor mTestOperand;
    private IAccessor mTrueOperand;
    private IAccessor mFalseOperand;

    /**
     * Construct an IfElseAccessor
     *
     * @param testOperand
     *                   Accessor for test conditional operand
     * @param trueOperand
     *                   Accessor for operand taken if test conditional is 
     *                   not zero
     * @param falseOperand
     *                   Accessor for operand taken if test conditional is 
     *                   zero
     */
    public IfElseAccessor(IAccessor testOperand, IAccessor trueOperand, IAccessor falseOperand)
    {
        super(ConstantAccessorFactory.nullAccessor());
        // Any operand may start as null and then be filled once by its setter. All three must be
        // set before getType or resolve, which dereference them without checks.
        mTestOperand = testOperand;
        mTrueOperand = trueOperand;
        mFalseOperand = falseOperand;
    }
    
    /**
     * Set the test operand on an empty IfElseAccessor.
     *
     * @param testOperand Test operand to set
     * @throws DataException if the test operand has already been set
     */
    public void setTestOperand(IAccessor testOperand) throws DataException
    {
        // Each operand can be set only once: a second call throws even with the same accessor.
        // Passing null leaves the slot empty, so it can still be set later.
        if (mTestOperand != null)
        {
            throw new DataException("Test operand already set");
        }
        
        mTestOperand = testOperand;
    }
    
    /**
     * Set the true operand on an empty IfElseAccessor.
     *
     * @param trueOperand True operand to set
     * @throws DataException if the true operand has already been set
     */
    public void setTrueOperand(IAccessor trueOperand) throws DataException
    {
        if (mTrueOperand != null)
        {
            throw new DataException("True operand already set");
        }
        
        mTrueOperand = trueOperand;
    }

    /**
     * Set the false operand on an empty IfElseAccessor.
     *
     * @param falseOperand False operand to set
     * @throws DataException if the false operand has already been set
     */
    public void setFalseOperand(IAccessor falseOperand) throws DataException
    {
        if (mFalseOperand != null)
        {
            throw new DataException("False operand already set");
        }
        
        mFalseOperand = falseOperand;
    }
    
    /**
     * @see AbstractReferenceAccessor#getType()
     */
    public IDataType getType()
    {
        IDataType trueType = mTrueOperand.getType();
        IDataType falseType = mFalseOperand.getType();
        
        // The types are compared by identity, and when the two branches differ the static type is
        // unknown, so null is returned.
        return (trueType == falseType) ? trueType : null;
    }
    
    /**
     * @see AbstractReferenceAccessor#getType(IDataNode)
     */
    public IDataType getType(IDataNode node) throws DataException
    {
        // Both branches are typed against the node even though resolve uses only one, so a failure
        // in either branch's type lookup fails this call.
        IDataType trueType = mTrueOperand.getType(node);
        IDataType falseType = mFalseOperand.getType(node);
        
        return (trueType == falseType) ? trueType : null;
    }
    
    /**
     * @see com.mitatia.framework.data.accessor.AbstractReferenceAccessor#resolve(com.mitatia.framework.data.IDataNode)
     */
    protected INodeAccessorPair resolve(IDataNode node) throws DataException
    {
        // The test is read as an int. 0 selects the false branch and any other value the true
        // branch, both resolved against the same node.
        if (mTestOperand.getInt(node) != 0)
        {
            return new NodeAccessorPair(node, mTrueOperand);
        }
        else
        {
            return new NodeAccessorPair(node, mFalseOperand);
        }
    }
}
