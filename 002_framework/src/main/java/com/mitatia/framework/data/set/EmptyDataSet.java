/*
 * Data set with no entries, shared as a single instance. size is 0 and getType gives null. Every
 * indexed lookup, getter and setter throws IndexOutOfBoundsException carrying kSetIsEmptyError,
 * whatever index is passed, even 0. None of its methods declare DataException, unlike the other
 * data sets.
 */
package com.mitatia.framework.data.set;

import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataSet;
import com.mitatia.framework.data.IDataType;

import java.math.BigDecimal;
import java.util.Date;

public final class EmptyDataSet implements IDataSet
{
    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to obtain it.
     */
    private static final EmptyDataSet gInstance = new EmptyDataSet();
    public static EmptyDataSet getInstance() { return gInstance; }

    private EmptyDataSet() {}

    /**
     * Message used by every throwing method here, so callers see the same text for any failed
     * access.
     */
    public static final String kSetIsEmptyError = "Data set is empty";


    /*************************************************************************
     * IDataSet provider methods.
     */

    /**
     * @see IDataSet#size()
     */
    public int size()
    {
        // Callers that check size() before indexing never reach the throwing methods.
        return 0;
    }

    /**
     * @see IDataSet#getNode(int)
     */
    public IDataNode getNode(int index)
    {
        // No index is valid when size is 0, so the index is not examined at all.
        throw new IndexOutOfBoundsException(kSetIsEmptyError);
    }

    /**
     * @see IDataSet#getAccessor(int)
     */
    public IAccessor getAccessor(int index)
    {
        throw new IndexOutOfBoundsException(kSetIsEmptyError);
    }

    /**
     * @see com.mitatia.framework.data.IDataSet#getType()
     */
    public IDataType getType()
    {
        // Returns null without throwing, matching what AbstractDataSet.getType yields for zero
        // entries.
        return null;
    }

    /**
     * @see IAccessor#getString(IDataNode)
     */
    public String getString(int index)
    {
        // Getters throw rather than return a default value, so a read always fails loudly here.
        throw new IndexOutOfBoundsException(kSetIsEmptyError);
    }

    /**
     * @see IAccessor#getInt(IDataNode)
     */
    public int getInt(int index)
    {
        throw new IndexOutOfBoundsException(kSetIsEmptyError);
    }

    /**
     * @see IAccessor#getLong(IDataNode)
     */
    public long getLong(int index)
    {
        throw new IndexOutOfBoundsException(kSetIsEmptyError);
    }

    /**
     * @see IAccessor#getDouble(IDataNode)
     */
    public double getDouble(int index)
    {
        throw new IndexOutOfBoundsException(kSetIsEmptyError);
    }

    /**
     * @see IAccessor#getBigDecimal(IDataNode)
     */
    public BigDecimal getBigDecimal(int index)
    {
        throw new IndexOutOfBoundsException(kSetIsEmptyError);
    }

    /**
     * @see IAccessor#getDate(IDataNode)
     */
    public Date getDate(int index)
    {
        throw new IndexOutOfBoundsException(kSetIsEmptyError);
    }

    /**
     * @see IAccessor#getObject(IDataNode)
     */
    public Object getObject(int index)
    {
        throw new IndexOutOfBoundsException(kSetIsEmptyError);
    }

    /**
     * @see IAccessor#setString(IDataNode, String)
     */
    public void setString(int index, String newValue)
    {
        // Setters likewise throw before storing anything.
        throw new IndexOutOfBoundsException(kSetIsEmptyError);
    }

    /**
     * @see IAccessor#setInt(IDataNode, int)
     */
    public void setInt(int index, int newValue)
    {
        throw new IndexOutOfBoundsException(kSetIsEmptyError);
    }

    /**
     * @see IAccessor#setLong(IDataNode, long)
     */
    public void setLong(int index, long newValue)
    {
        throw new IndexOutOfBoundsException(kSetIsEmptyError);
    }

    /**
     * @see IAccessor#setDouble(IDataNode, double)
     */
    public void setDouble(int index, double newValue)
    {
        throw new IndexOutOfBoundsException(kSetIsEmptyError);
    }

    /**
     * @see IAccessor#setBigDecimal(IDataNode, BigDecimal)
     */
    public void setBigDecimal(int index, BigDecimal newValue)
    {
        throw new IndexOutOfBoundsException(kSetIsEmptyError);
    }

    /**
     * @see IAccessor#setDate(IDataNode, Date)
     */
    public void setDate(int index, Date newValue)
    {
        throw new IndexOutOfBoundsException(kSetIsEmptyError);
    }

    /**
     * @see IAccessor#setObject(IDataNode, Object)
     */
    public void setObject(int index, Object newValue)
    {
        throw new IndexOutOfBoundsException(kSetIsEmptyError);
    }
}
