/*
 * Indexed collection that gives a node and an accessor for each int position, with size reporting
 * how many positions exist. Its typed getters and setters cover seven value types, so there is no
 * array, boolean, clob or bytes access. getType and the value methods declare DataException, while
 * size, getNode and getAccessor do not.
 */
package com.mitatia.framework.data;

import java.math.BigDecimal;
import java.util.Date;

public interface IDataSet {
	public static final String kNoAccessorError = "No accessor in set";

	public int size();

	public IDataNode getNode(int i);
	public IAccessor getAccessor(int i);

	public IDataType getType() throws DataException;
	public String getString(int i) throws DataException;
	public int getInt(int i) throws DataException;
	public long getLong(int i) throws DataException;
	public double getDouble(int i) throws DataException;
	public BigDecimal getBigDecimal(int i) throws DataException;
	public Date getDate(int i) throws DataException;
	public Object getObject(int i) throws DataException;

	public void setString(int i,String o) throws DataException;
	public void setInt(int i,int o) throws DataException;
	public void setLong(int i,long o) throws DataException;
	public void setDouble(int i,double o) throws DataException;
	public void setBigDecimal(int i,BigDecimal o) throws DataException;
	public void setDate(int i,Date o) throws DataException;
	public void setObject(int i,Object o) throws DataException;
}
