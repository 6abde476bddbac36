/*
 * Provides a base accessor that reads and writes through a data set. Each typed get or set calls
 * the subclass's getDataSet(node), demands exactly one entry, and forwards the call to that
 * entry's accessor with that entry's node. A set with zero or several entries raises DataException
 * with the count; a lone entry with a null accessor raises another. Nothing is rejected by type
 * here, so whether a call succeeds depends only on the entry's accessor.
 */
package com.mitatia.framework.data.accessor;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataSet;
import com.mitatia.framework.data.IDataType;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * Subclasses supply getDataSet, the node-free getType, getDefaultValue and getAttributeNode; all
 * typed operations are inherited and go through getDataSet.
 */
public abstract class AbstractDataSetAccessor implements IAccessor
{
	//
	// Type info
	//

	public abstract IDataType getType();
	/**
	 * getDefaultValue is left abstract, so each subclass must decide its own default value.
	 */
	public abstract String getDefaultValue(IDataNode node) throws DataException;
	public abstract IDataNode getAttributeNode();


	//
	// Data set access
	//
	
	public abstract IDataSet getDataSet(IDataNode node) throws DataException;
	
	
	//
	// Validation checks
	//

	public IDataType getType(IDataNode node) throws DataException
	{
		// Reports the type of the data set built for this node, not the node-free getType();
		// getDataSet runs again on every call.
		IDataSet ds = getDataSet(node);
		return ds.getType();
	}


	//
	// Error messages
	//
	
	protected String sizeMessage(int len)
	{
		// Count message; an empty set gives "Expected one entry, but got 0" and a set of three
		// gives "Expected one entry, but got 3".
		return "Expected one entry, but got " + len;
	}
	
	protected String accessorMessage()
	{
		// Message for a lone entry whose accessor is null.
		return "Single was a node (no accessor)";
	}
	
	//
	// Core data access
	//
	
	public String getString(IDataNode node) throws DataException
	{
		// The read uses the entry's own node, not the node passed in: if getDataSet yields one
		// entry with node N and accessor A, the result is A.getString(N).
		IDataSet ds = getDataSet(node);
		
		int len = ds.size();
		// Zero entries fail just as two or more do. There is no null result and no fallback to the
		// first entry, so an empty match is an error, not a missing value.
		if (len != 1)
			throw new DataException(sizeMessage(len));
		
		// With len known to be 1, index 0 is the only entry.
		IAccessor single = ds.getAccessor(0);
		// This check turns a null accessor into a DataException instead of a NullPointerException
		// from the forwarded call.
		if (single != null)
			return single.getString(ds.getNode(0));
		else
			throw new DataException(accessorMessage());
	}
	
	/**
	 * getInt, getLong and getDouble repeat the getString steps with only the forwarded call
	 * changed. Any conversion or range check belongs to the entry's accessor.
	 */
	public int getInt(IDataNode node) throws DataException
	{
		IDataSet ds = getDataSet(node);
		
		int len = ds.size();
		if (len != 1)
			throw new DataException(sizeMessage(len));
		
		IAccessor single = ds.getAccessor(0);
		if (single != null)
			return single.getInt(ds.getNode(0));
		else
			throw new DataException(accessorMessage());
	}
	
	public long getLong(IDataNode node) throws DataException
	{
		IDataSet ds = getDataSet(node);
		
		int len = ds.size();
		if (len != 1)
			throw new DataException(sizeMessage(len));
		
		IAccessor single = ds.getAccessor(0);
		if (single != null)
			return single.getLong(ds.getNode(0));
		else
			throw new DataException(accessorMessage());
	}
	
	public double getDouble(IDataNode node) throws DataException
	{
		IDataSet ds = getDataSet(node);
		
		int len = ds.size();
		if (len != 1)
			throw new DataException(sizeMessage(len));
		
		IAccessor single = ds.getAccessor(0);
		if (single != null)
			return single.getDouble(ds.getNode(0));
		else
			throw new DataException(accessorMessage());
	}
	
	public BigDecimal getBigDecimal(IDataNode node) throws DataException
	{
		IDataSet ds = getDataSet(node);
		
		int len = ds.size();
		// From here the same checks are written as nested if/else with the count test first. The
		// outcome matches getString: one entry with an accessor forwards, otherwise one of the
		// same two messages is thrown.
		if (len == 1)
		{
			IAccessor single = ds.getAccessor(0);
			if (single != null)
			{
				return single.getBigDecimal(ds.getNode(0));
			} else
			{
				throw new DataException(accessorMessage());
			}
		} else
		{
			throw new DataException(sizeMessage(len));
		}
	}
	
	public Date getDate(IDataNode node) throws DataException
	{
		IDataSet ds = getDataSet(node);
		
		int len = ds.size();
		if (len == 1)
		{
			IAccessor single = ds.getAccessor(0);
			if (single != null)
			{
				return single.getDate(ds.getNode(0));
			} else
			{
				throw new DataException(accessorMessage());
			}
		} else
		{
			throw new DataException(sizeMessage(len));
		}
	}
	
	public Object getObject(IDataNode node) throws DataException
	{
		IDataSet ds = getDataSet(node);
		
		int len = ds.size();
		if (len == 1)
		{
			IAccessor single = ds.getAccessor(0);
			if (single != null)
			{
				return single.getObject(ds.getNode(0));
			} else
			{
				throw new DataException(accessorMessage());
			}
		} else
		{
			throw new DataException(sizeMessage(len));
		}
	}

	
	/**
	 * Arrays, booleans and clobs get a real path here, where AbstractAccessor rejects them
	 * outright; the entry's accessor still decides whether they succeed.
	 */
	public List getArray(IDataNode node) throws DataException
	{
		IDataSet ds = getDataSet(node);
		
		int len = ds.size();
		if (len == 1)
		{
			IAccessor single = ds.getAccessor(0);
			if (single != null)
			{
				return single.getArray(ds.getNode(0));
			} else
			{
				throw new DataException(accessorMessage());
			}
		} else
		{
			throw new DataException(sizeMessage(len));
		}
	}
	
	public boolean getBoolean(IDataNode node) throws DataException
	{
		IDataSet ds = getDataSet(node);
		
		int len = ds.size();
		if (len == 1)
		{
			IAccessor single = ds.getAccessor(0);
			if (single != null)
			{
				return single.getBoolean(ds.getNode(0));
			} else
			{
				throw new DataException(accessorMessage());
			}
		} else
		{
			throw new DataException(sizeMessage(len));
		}
	}
	
	public String getClob(IDataNode node) throws DataException
	{
		IDataSet ds = getDataSet(node);
		
		int len = ds.size();
		if (len == 1)
		{
			IAccessor single = ds.getAccessor(0);
			if (single != null)
			{
				return single.getClob(ds.getNode(0));
			} else
			{
				throw new DataException(accessorMessage());
			}
		} else
		{
			throw new DataException(sizeMessage(len));
		}
	}
	
	/**
	 * Bytes are forwarded like the other types, and the array is returned as the entry's accessor
	 * gives it.
	 */
	public byte[] getBytes(IDataNode node) throws DataException
	{
		IDataSet ds = getDataSet(node);
		
		int len = ds.size();
		if (len == 1)
		{
			IAccessor single = ds.getAccessor(0);
			if (single != null)
			{
				return single.getBytes(ds.getNode(0));
			} else
			{
				throw new DataException(accessorMessage());
			}
		} else
		{
			throw new DataException(sizeMessage(len));
		}
	}
	

	/**
	 * Setters mirror the getters: the value is written through the lone entry's accessor to the
	 * lone entry's node. On a count or null-accessor error the method throws before any setter is
	 * called.
	 */
	public void setString(IDataNode node, String newValue) throws DataException
	{
		IDataSet ds = getDataSet(node);
		
		int len = ds.size();
		// For example, if the node matches two entries, this throws "Expected one entry, but got
		// 2" rather than writing to both.
		if (len != 1)
			throw new DataException(sizeMessage(len));
		
		IAccessor single = ds.getAccessor(0);
		if (single != null)
			single.setString(ds.getNode(0), newValue);
		else
			throw new DataException(accessorMessage());
	}
	
	/**
	 * setInt, setLong and setDouble follow setString step for step and pass newValue on unchanged.
	 */
	public void setInt(IDataNode node, int newValue) throws DataException
	{
		IDataSet ds = getDataSet(node);
		
		int len = ds.size();
		if (len != 1)
			throw new DataException(sizeMessage(len));
		
		IAccessor single = ds.getAccessor(0);
		if (single != null)
			single.setInt(ds.getNode(0), newValue);
		else
			throw new DataException(accessorMessage());
	}
	
	public void setLong(IDataNode node, long newValue) throws DataException
	{
		IDataSet ds = getDataSet(node);
		
		int len = ds.size();
		if (len != 1)
			throw new DataException(sizeMessage(len));
		
		IAccessor single = ds.getAccessor(0);
		if (single != null)
			single.setLong(ds.getNode(0), newValue);
		else
			throw new DataException(accessorMessage());
	}
	
	public void setDouble(IDataNode node, double newValue) throws DataException
	{
		IDataSet ds = getDataSet(node);
		
		int len = ds.size();
		if (len != 1)
			throw new DataException(sizeMessage(len));
		
		IAccessor single = ds.getAccessor(0);
		if (single != null)
			single.setDouble(ds.getNode(0), newValue);
		else
			throw new DataException(accessorMessage());
	}
	
	/**
	 * Nested form again, with the same rules and messages as setString.
	 */
	public void setBigDecimal(IDataNode node, BigDecimal newValue) throws DataException
	{
		IDataSet ds = getDataSet(node);
		
		int len = ds.size();
		if (len == 1)
		{
			IAccessor single = ds.getAccessor(0);
			if (single != null)
			{
				single.setBigDecimal(ds.getNode(0), newValue);
			} else
			{
				throw new DataException(accessorMessage());
			}
		} else
		{
			throw new DataException(sizeMessage(len));
		}
	}
	
	public void setDate(IDataNode node, Date newValue) throws DataException
	{
		IDataSet ds = getDataSet(node);
		
		int len = ds.size();
		if (len == 1)
		{
			IAccessor single = ds.getAccessor(0);
			if (single != null)
			{
				single.setDate(ds.getNode(0), newValue);
			} else
			{
				throw new DataException(accessorMessage());
			}
		} else
		{
			throw new DataException(sizeMessage(len));
		}
	}
	
	public void setObject(IDataNode node, Object newValue) throws DataException
	{
		IDataSet ds = getDataSet(node);
		
		int len = ds.size();
		if (len == 1)
		{
			IAccessor single = ds.getAccessor(0);
			if (single != null)
			{
				single.setObject(ds.getNode(0), newValue);
			} else
			{
				throw new DataException(accessorMessage());
			}
		} else
		{
			throw new DataException(sizeMessage(len));
		}
	}
	

	/**
	 * The caller's list reference is passed as given to the entry's accessor.
	 */
	public void setArray(IDataNode node, List newValue) throws DataException
	{
		IDataSet ds = getDataSet(node);
		
		int len = ds.size();
		if (len == 1)
		{
			IAccessor single = ds.getAccessor(0);
			if (single != null)
			{
				single.setArray(ds.getNode(0), newValue);
			} else
			{
				throw new DataException(accessorMessage());
			}
		} else
		{
			throw new DataException(sizeMessage(len));
		}
	}
	
	public void setBoolean(IDataNode node, boolean newValue) throws DataException
	{
		IDataSet ds = getDataSet(node);
		
		int len = ds.size();
		if (len == 1)
		{
			IAccessor single = ds.getAccessor(0);
			if (single != null)
			{
				single.setBoolean(ds.getNode(0), newValue);
			} else
			{
				throw new DataException(accessorMessage());
			}
		} else
		{
			throw new DataException(sizeMessage(len));
		}
	}
	
	/**
	 * setClob takes a String like setString but forwards to setClob, so the entry's accessor can
	 * treat it as large text.
	 */
	public void setClob(IDataNode node, String newValue) throws DataException
	{
		IDataSet ds = getDataSet(node);
		
		int len = ds.size();
		if (len == 1)
		{
			IAccessor single = ds.getAccessor(0);
			if (single != null)
			{
				single.setClob(ds.getNode(0), newValue);
			} else
			{
				throw new DataException(accessorMessage());
			}
		} else
		{
			throw new DataException(sizeMessage(len));
		}
	}
	
	/**
	 * Like every method here, this builds a new data set per call, so a get followed by a set on
	 * the same node runs getDataSet twice.
	 */
	public void setBytes(IDataNode node, byte[] newValue) throws DataException
	{
		IDataSet ds = getDataSet(node);
		
		int len = ds.size();
		if (len == 1)
		{
			IAccessor single = ds.getAccessor(0);
			if (single != null)
			{
				single.setBytes(ds.getNode(0), newValue);
			} else
			{
				throw new DataException(accessorMessage());
			}
		} else
		{
			throw new DataException(sizeMessage(len));
		}
	}
}
