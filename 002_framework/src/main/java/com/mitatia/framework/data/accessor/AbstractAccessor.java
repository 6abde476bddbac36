/*
 * Provides a base accessor in which every typed get and set declared here throws DataException
 * with the same message, so a subclass overrides only the types it really handles. getDataSet
 * wraps the given node and this accessor in a new SimpleDataSet. The attribute node is built on
 * first request from the getAttributes hook and then kept in mAttributeNode.
 */
package com.mitatia.framework.data.accessor;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataSet;
import com.mitatia.framework.data.set.SimpleDataSet;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public abstract class AbstractAccessor implements IAccessor
{
	//
	// Attributes
	//
	
	protected IDataNode mAttributeNode = null;
	
	/**
	 * Builds the attribute node on the first call and caches it: an AccessorAttributeNode over
	 * getAttributes() when that returns a map, otherwise AccessorAttributeNode.getEmptyInstance().
	 * Because of the cache, a later change in what getAttributes returns is not picked up. With
	 * the default hook every accessor gets the empty node.
	 */
	public IDataNode getAttributeNode()
	{
		if (mAttributeNode == null)
		{
			IListMultiMap attributes = getAttributes();
			if (attributes != null)
			{
				mAttributeNode = new AccessorAttributeNode(this, attributes);
			} else
			{
				mAttributeNode = AccessorAttributeNode.getEmptyInstance();
			}
		}
		return mAttributeNode; 
	}
	
	/**
	 * Hook for subclasses that carry attributes; the default null sends getAttributeNode to the
	 * empty node.
	 */
	protected IListMultiMap getAttributes()
	{
		return null;
	}

	
	//
	// Data set access
	//
	
	public IDataSet getDataSet(IDataNode node) throws DataException
	{
		// A new SimpleDataSet is made on each call, with this accessor paired with the node;
		// nothing is cached.
		return new SimpleDataSet(node, this);
	}

	
	public List getArray(IDataNode node) throws DataException
	{
		// An accessor that does not handle lists fails here instead of returning null or an empty
		// list, so a wrong-type read is never mistaken for a missing value.
		throw new DataException("Data can not be converted to the required type.");
	}
	
	public boolean getBoolean(IDataNode node) throws DataException
	{
		throw new DataException("Data can not be converted to the required type.");
	}
	
	public String getClob(IDataNode node) throws DataException
	{
		throw new DataException("Data can not be converted to the required type.");
	}

	public void setArray(IDataNode node, List newValue) throws DataException
	{
		throw new DataException("Data can not be converted to the required type.");
	}
	
	public void setBoolean(IDataNode node, boolean newValue) throws DataException
	{
		throw new DataException("Data can not be converted to the required type.");
	}
	
	/**
	 * setClob fails the same way, so an accessor with only getClob overridden is read-only for
	 * that type.
	 */
	public void setClob(IDataNode node, String newValue) throws DataException
	{
		throw new DataException("Data can not be converted to the required type.");
	}

	
	//
	// Core data access
	//
	
	/*
	 * Wait a minute, who called this method?  Just stop and get out.
	 */
	public String getDefaultValue(IDataNode node) throws DataException
	{
		// A subclass that reports default values must override this; there is no fallback.
		throw new DataException("Data can not be converted to the required type.");
	}
	
	//
	// Core data access
	//
	
	public String getString(IDataNode node) throws DataException
	{
		// Each core getter and setter below throws the same DataException. Overriding one type
		// leaves the rest failing, so for example a string-only accessor still rejects getInt.
		throw new DataException("Data can not be converted to the required type.");
	}
	
	public int getInt(IDataNode node) throws DataException
	{
		throw new DataException("Data can not be converted to the required type.");
	}
	
	public long getLong(IDataNode node) throws DataException
	{
		throw new DataException("Data can not be converted to the required type.");
	}
	
	public double getDouble(IDataNode node) throws DataException
	{
		throw new DataException("Data can not be converted to the required type.");
	}
	
	public BigDecimal getBigDecimal(IDataNode node) throws DataException
	{
		throw new DataException("Data can not be converted to the required type.");
	}
	
	public Date getDate(IDataNode node) throws DataException
	{
		throw new DataException("Data can not be converted to the required type.");
	}
	
	public Object getObject(IDataNode node) throws DataException
	{
		throw new DataException("Data can not be converted to the required type.");
	}

	
	/**
	 * The setters follow the same rule: a read-only or type-limited subclass need not override
	 * them. A write of a type it does not handle throws before the node is touched.
	 */
	public void setString(IDataNode node, String newValue) throws DataException
	{
		throw new DataException("Data can not be converted to the required type.");
	}
	
	public void setInt(IDataNode node, int newValue) throws DataException
	{
		throw new DataException("Data can not be converted to the required type.");
	}
	
	public void setLong(IDataNode node, long newValue) throws DataException
	{
		throw new DataException("Data can not be converted to the required type.");
	}
	
	public void setDouble(IDataNode node, double newValue) throws DataException
	{
		throw new DataException("Data can not be converted to the required type.");
	}
	
	public void setBigDecimal(IDataNode node, BigDecimal newValue) throws DataException
	{
		throw new DataException("Data can not be converted to the required type.");
	}
	
	public void setDate(IDataNode node, Date newValue) throws DataException
	{
		throw new DataException("Data can not be converted to the required type.");
	}
	
	public void setObject(IDataNode node, Object newValue) throws DataException
	{
		throw new DataException("Data can not be converted to the required type.");
	}
}
