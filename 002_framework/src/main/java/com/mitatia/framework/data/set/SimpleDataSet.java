/*
 * Holds exactly one node and accessor pair as a data set of size 1. Every getter and setter first
 * requires index 0, throwing IndexOutOfBoundsException whose message is the bad index. It then
 * requires a non-null accessor, throwing DataException, and finally hands the stored node to that
 * accessor. getType takes no index and returns null when there is no accessor.
 */
package com.mitatia.framework.data.set;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataSet;
import com.mitatia.framework.data.IDataType;

import java.math.BigDecimal;
import java.util.Date;

public final class SimpleDataSet implements IDataSet
{
	/**
	 * Passed unchanged to the accessor on every call; the constructor does not check it for null.
	 */
	private final IDataNode mNode;
	/**
	 * May be null; size is then still 1, but every getter and setter throws DataException.
	 */
	private final IAccessor mAccessor;
	
	/**
	 * Both values are stored as given and never replaced, since the fields are final.
	 */
	public SimpleDataSet(IDataNode node, IAccessor accessor)
	{
		mNode		= node;
		mAccessor	= accessor;
	}

	/**
	 * @see IDataSet#size()
	 */
	public int size()
	{
		// Always 1, even when the node or the accessor is null.
		return 1;
	}

	/**
	 * @see IDataSet#getNode(int)
	 */
	public IDataNode getNode(int index)
	{
		// Any index but 0 fails. For example, getNode(2) throws with the message "2" and
		// getNode(-1) with "-1".
		if (index != 0) throw new IndexOutOfBoundsException(Integer.toString(index));
		return mNode;
	}

	/**
	 * @see IDataSet#getAccessor(int)
	 */
	public IAccessor getAccessor(int index)
	{
		// Returns the accessor even when it is null, unlike the getters and setters below, which
		// throw in that case.
		if (index != 0) throw new IndexOutOfBoundsException(Integer.toString(index));
		return mAccessor;
	}

    /**
     * @see IDataSet#getType()
     */
    public IDataType getType() throws DataException
    {
        // With no accessor there is nothing to ask for a type, so null is returned instead of an
        // exception.
        if (mAccessor != null)
        {
            return mAccessor.getType(mNode);
        }
        else
        {
            return null;
        }
    }

	/**
	 * @see IAccessor#getString(IDataNode)
	 */
	public String getString(int index) throws DataException
	{
		// The index check comes before the accessor check, so getString(1) on a set with no
		// accessor throws IndexOutOfBoundsException, not DataException.
		if (index != 0) throw new IndexOutOfBoundsException(Integer.toString(index));
		if (mAccessor == null) throw new DataException("No accessor in set");
		return mAccessor.getString(mNode);
	}

	/**
	 * @see IAccessor#getInt(IDataNode)
	 */
	public int getInt(int index) throws DataException
	{
		if (index != 0) throw new IndexOutOfBoundsException(Integer.toString(index));
		if (mAccessor == null) throw new DataException("No accessor in set");
		return mAccessor.getInt(mNode);
	}

	/**
	 * @see IAccessor#getLong(IDataNode)
	 */
	public long getLong(int index) throws DataException
	{
		if (index != 0) throw new IndexOutOfBoundsException(Integer.toString(index));
		if (mAccessor == null) throw new DataException("No accessor in set");
		return mAccessor.getLong(mNode);
	}

	/**
	 * @see IAccessor#getDouble(IDataNode)
	 */
	public double getDouble(int index) throws DataException
	{
		if (index != 0) throw new IndexOutOfBoundsException(Integer.toString(index));
		if (mAccessor == null) throw new DataException("No accessor in set");
		return mAccessor.getDouble(mNode);
	}

	/**
	 * @see IAccessor#getBigDecimal(IDataNode)
	 */
	public BigDecimal getBigDecimal(int index) throws DataException
	{
		if (index != 0) throw new IndexOutOfBoundsException(Integer.toString(index));
		if (mAccessor == null) throw new DataException("No accessor in set");
		return mAccessor.getBigDecimal(mNode);
	}

	/**
	 * @see IAccessor#getDate(IDataNode)
	 */
	public Date getDate(int index) throws DataException
	{
		if (index != 0) throw new IndexOutOfBoundsException(Integer.toString(index));
		if (mAccessor == null) throw new DataException("No accessor in set");
		return mAccessor.getDate(mNode);
	}

	/**
	 * @see IAccessor#getObject(IDataNode)
	 */
	public Object getObject(int index) throws DataException
	{
		if (index != 0) throw new IndexOutOfBoundsException(Integer.toString(index));
		if (mAccessor == null) throw new DataException("No accessor in set");
		return mAccessor.getObject(mNode);
	}

	/**
	 * @see IAccessor#setString(IDataNode, String)
	 */
	public void setString(int index, String newValue) throws DataException
	{
		// Setters run the same two checks in the same order before passing the new value to the
		// accessor along with the stored node.
		if (index != 0) throw new IndexOutOfBoundsException(Integer.toString(index));
		if (mAccessor == null) throw new DataException("No accessor in set");
		mAccessor.setString(mNode, newValue);
	}

	/**
	 * @see IAccessor#setInt(IDataNode, int)
	 */
	public void setInt(int index, int newValue) throws DataException
	{
		if (index != 0) throw new IndexOutOfBoundsException(Integer.toString(index));
		if (mAccessor == null) throw new DataException("No accessor in set");
		mAccessor.setInt(mNode, newValue);
	}

	/**
	 * @see IAccessor#setLong(IDataNode, long)
	 */
	public void setLong(int index, long newValue) throws DataException
	{
		if (index != 0) throw new IndexOutOfBoundsException(Integer.toString(index));
		if (mAccessor == null) throw new DataException("No accessor in set");
		mAccessor.setLong(mNode, newValue);
	}

	/**
	 * @see IAccessor#setDouble(IDataNode, double)
	 */
	public void setDouble(int index, double newValue) throws DataException
	{
		if (index != 0) throw new IndexOutOfBoundsException(Integer.toString(index));
		if (mAccessor == null) throw new DataException("No accessor in set");
		mAccessor.setDouble(mNode, newValue);
	}

	/**
	 * @see IAccessor#setBigDecimal(IDataNode, BigDecimal)
	 */
	public void setBigDecimal(int index, BigDecimal newValue) throws DataException
	{
		if (index != 0) throw new IndexOutOfBoundsException(Integer.toString(index));
		if (mAccessor == null) throw new DataException("No accessor in set");
		mAccessor.setBigDecimal(mNode, newValue);
	}

	/**
	 * @see IAccessor#setDate(IDataNode, Date)
	 */
	public void setDate(int index, Date newValue) throws DataException
	{
		if (index != 0) throw new IndexOutOfBoundsException(Integer.toString(index));
		if (mAccessor == null) throw new DataException("No accessor in set");
		mAccessor.setDate(mNode, newValue);
	}

	/**
	 * @see IAccessor#setObject(IDataNode, Object)
	 */
	public void setObject(int index, Object newValue) throws DataException
	{
		if (index != 0) throw new IndexOutOfBoundsException(Integer.toString(index));
		if (mAccessor == null) throw new DataException("No accessor in set");
		mAccessor.setObject(mNode, newValue);
	}
}
