/*
 * Base for indexed data sets that pair each entry's node with an accessor. Subclasses supply size,
 * getNode and getAccessor. Every typed getter and setter here fetches the accessor at an index,
 * throws DataException when it is null, and then delegates to it with the node at that same index.
 * getType walks all entries to find one type shared by every entry.
 */
package com.mitatia.framework.data.set;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataSet;
import com.mitatia.framework.data.IDataType;

import java.math.BigDecimal;
import java.util.Date;

public abstract class AbstractDataSet implements IDataSet
{
	/**
	 * Number of entries; getType loops over indexes 0 to size() - 1.
	 */
	public abstract int size();
	/**
	 * Gives the node passed to the accessor at the same index; what an out-of-range index does is
	 * up to the subclass.
	 */
	public abstract IDataNode getNode(int index);
	/**
	 * May return null, which makes getType return null and every getter and setter throw
	 * DataException.
	 */
	public abstract IAccessor getAccessor(int index);

    /* (non-Javadoc)
     * @see com.mitatia.framework.data.IDataSet#getType()
     */
    public IDataType getType() throws DataException
    {
        // Stays null until the first entry reports a type, then holds that type for as long as
        // every later entry matches it.
        IDataType type = null;

        // With zero entries the loop never runs and the result is null.
        int numEntries = size();
        for (int entryNum = 0; entryNum < numEntries; entryNum++)
        {
            IAccessor accessor = getAccessor(entryNum);
            // An entry with no accessor means no common type can be found, so the result is null
            // at once.
            if (accessor == null)
                return type = null;

            IDataType curType = accessor.getType(getNode(entryNum));
            // Only the first entry can reach this branch with type still null, since any later
            // mismatch breaks out of the loop; if that first entry reports no type, the result is
            // null.
            if (type == null)
            {
                if (curType == null) return type;
                type = curType;
            }
            else if (curType == type)
            {
                // okay.
            }
            else
            {
                // Types are compared by identity with ==, so two equal but distinct type objects
                // count as a mismatch, and so does a later null type. For example, types A, A, B
                // give null, while A, A, A give A.
                type = null;
                break;
            }
        }

        return type;
    }

	/**
	 * @see IAccessor#getString(IDataNode)
	 */
	public String getString(int index) throws DataException
	{
		// The accessor is checked before getNode is called, so a missing accessor throws
		// DataException without reading the node.
		IAccessor accessor = getAccessor(index);
		if (accessor == null) throw new DataException("No accessor in set");
		return accessor.getString(getNode(index));
	}

	/**
	 * @see IAccessor#getInt(IDataNode)
	 */
	public int getInt(int index) throws DataException
	{
		IAccessor accessor = getAccessor(index);
		if (accessor == null) throw new DataException("No accessor in set");
		return accessor.getInt(getNode(index));
	}

	/**
	 * @see IAccessor#getLong(IDataNode)
	 */
	public long getLong(int index) throws DataException
	{
		IAccessor accessor = getAccessor(index);
		if (accessor == null) throw new DataException("No accessor in set");
		return accessor.getLong(getNode(index));
	}

	/**
	 * @see IAccessor#getDouble(IDataNode)
	 */
	public double getDouble(int index) throws DataException
	{
		IAccessor accessor = getAccessor(index);
		if (accessor == null) throw new DataException("No accessor in set");
		return accessor.getDouble(getNode(index));
	}

	/**
	 * @see IAccessor#getBigDecimal(IDataNode)
	 */
	public BigDecimal getBigDecimal(int index) throws DataException
	{
		IAccessor accessor = getAccessor(index);
		if (accessor == null) throw new DataException("No accessor in set");
		return accessor.getBigDecimal(getNode(index));
	}

	/**
	 * @see IAccessor#getDate(IDataNode)
	 */
	public Date getDate(int index) throws DataException
	{
		IAccessor accessor = getAccessor(index);
		if (accessor == null) throw new DataException("No accessor in set");
		return accessor.getDate(getNode(index));
	}
	
	/**
	 * @see IAccessor#getObject(IDataNode)
	 */
	public Object getObject(int index) throws DataException
	{
		IAccessor accessor = getAccessor(index);
		if (accessor == null) throw new DataException("No accessor in set");
		return accessor.getObject(getNode(index));
	}

	/**
	 * @see IAccessor#setString(IDataNode, String)
	 */
	public void setString(int index, String newValue) throws DataException
	{
		// Setters use the same lookup and null check as the getters and return nothing; the write
		// itself is left to the accessor.
		IAccessor accessor = getAccessor(index);
		if (accessor == null) throw new DataException("No accessor in set");
		accessor.setString(getNode(index), newValue);
	}

	/**
	 * @see IAccessor#setInt(IDataNode, int)
	 */
	public void setInt(int index, int newValue) throws DataException
	{
		IAccessor accessor = getAccessor(index);
		if (accessor == null) throw new DataException("No accessor in set");
		accessor.setInt(getNode(index), newValue);
	}

	/**
	 * @see IAccessor#setLong(IDataNode, long)
	 */
	public void setLong(int index, long newValue) throws DataException
	{
		IAccessor accessor = getAccessor(index);
		if (accessor == null) throw new DataException("No accessor in set");
		accessor.setLong(getNode(index), newValue);
	}

	/**
	 * @see IAccessor#setDouble(IDataNode, double)
	 */
	public void setDouble(int index, double newValue) throws DataException
	{
		IAccessor accessor = getAccessor(index);
		if (accessor == null) throw new DataException("No accessor in set");
		accessor.setDouble(getNode(index), newValue);
	}

	/**
	 * @see IAccessor#setBigDecimal(IDataNode, BigDecimal)
	 */
	public void setBigDecimal(int index, BigDecimal newValue) throws DataException
	{
		IAccessor accessor = getAccessor(index);
		if (accessor == null) throw new DataException("No accessor in set");
		accessor.setBigDecimal(getNode(index), newValue);
	}

	/**
	 * @see IAccessor#setDate(IDataNode, Date)
	 */
	public void setDate(int index, Date newValue) throws DataException
	{
		IAccessor accessor = getAccessor(index);
		if (accessor == null) throw new DataException("No accessor in set");
		accessor.setDate(getNode(index), newValue);
	}

	/**
	 * @see IAccessor#setObject(IDataNode, Object)
	 */
	public void setObject(int index, Object newValue) throws DataException
	{
		IAccessor accessor = getAccessor(index);
		if (accessor == null) throw new DataException("No accessor in set");
		accessor.setObject(getNode(index), newValue);
	}
}
