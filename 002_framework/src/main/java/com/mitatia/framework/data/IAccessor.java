/*
 * Typed reading and writing of a value through an IDataNode. Each data method takes the node as an
 * argument, so the same accessor can be applied to different nodes, and every data method declares
 * DataException. The two message constants give implementations shared text for type mismatches
 * and for accessors that cannot write. Only the byte-array methods have bodies: both always throw
 * with kWrongTypeError, so an implementation without byte support need not override them.
 */
package com.mitatia.framework.data;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public interface IAccessor {
	public static final String kWrongTypeError = "Data can not be converted to the required type.";
	public static final String kSetNotSupported = "Setting data is not supported by this accessor.";

	public IDataType getType();
	/**
	 * The no-argument getType reports the accessor's own type, while this overload is asked per
	 * node and declares DataException.
	 */
	public IDataType getType(IDataNode n) throws DataException;

	public String getDefaultValue(IDataNode n) throws DataException;
	public IDataNode getAttributeNode();

	public IDataSet getDataSet(IDataNode n) throws DataException;
	public String getString(IDataNode n) throws DataException;
	public int getInt(IDataNode n) throws DataException;
	public long getLong(IDataNode n) throws DataException;
	public double getDouble(IDataNode n) throws DataException;
	public BigDecimal getBigDecimal(IDataNode n) throws DataException;
	public Date getDate(IDataNode n) throws DataException;
	public Object getObject(IDataNode n) throws DataException;
	/**
	 * Returns a raw List, so the element types are not checked when the code compiles.
	 */
	public List getArray(IDataNode n) throws DataException;
	public boolean getBoolean(IDataNode n) throws DataException;
	public String getClob(IDataNode n) throws DataException;

	public default byte[] getBytes(IDataNode n) throws DataException {throw new DataException(kWrongTypeError);}

	public void setString(IDataNode n,String x) throws DataException;
	public void setInt(IDataNode n,int x) throws DataException;
	public void setLong(IDataNode n,long x) throws DataException;
	public void setDouble(IDataNode n,double x) throws DataException;
	public void setBigDecimal(IDataNode n,BigDecimal x) throws DataException;
	public void setDate(IDataNode n,Date x) throws DataException;
	public void setObject(IDataNode n,Object x) throws DataException;
	public void setArray(IDataNode n,List x) throws DataException;
	public void setBoolean(IDataNode n,boolean x) throws DataException;
	public void setClob(IDataNode n,String x) throws DataException;

	public default void setBytes(IDataNode n,byte[] x) throws DataException {throw new DataException(kWrongTypeError);}
}
