/*
 * Declares a handle that pairs one IDataNode with one IAccessor and offers typed reads and writes
 * through that single object. The typed methods take no node argument, unlike the IAccessor
 * methods of the same names, which take the node first. isValid and getReason let a caller check
 * the pair before using it.
 */
package com.mitatia.framework.data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public interface INodeAccessorPair
{
	public IDataNode getNode();
	public IAccessor getAccessor();
	
	public boolean isValid();
	public String getReason();
	
	/**
	 * Unlike the accessor methods, no getClob or setClob is declared here, so large text goes
	 * through getString, getObject or the accessor from getAccessor.
	 */
	public String getString() throws DataException;
	public int getInt() throws DataException;
	public long getLong() throws DataException;
	public double getDouble() throws DataException;
	public BigDecimal getBigDecimal() throws DataException;
	public Date getDate() throws DataException;
	public Object getObject() throws DataException;

	public List getArray() throws DataException;
	public boolean getBoolean() throws DataException;

	public byte[] getBytes() throws DataException;
	
	/**
	 * Each setter may throw DataException, like the getters, so a write can be refused by type.
	 */
	public void setString(String newValue) throws DataException;
	public void setInt(int newValue) throws DataException;
	public void setLong(long newValue) throws DataException;
	public void setDouble(double newValue) throws DataException;
	public void setBigDecimal(BigDecimal newValue) throws DataException;
	public void setDate(Date newValue) throws DataException;
	public void setObject(Object newValue) throws DataException;

	public void setArray(List newValue) throws DataException;
	public void setBoolean(boolean newValue) throws DataException;
	
	public void setBytes(byte[] newValue) throws DataException;
}
