/*
 * Typed get, set and count operations over values looked up by a first argument, which is a String
 * or an int, and an int second argument. Every operation exists in both first-argument forms under
 * the same method names. Getters take a third argument of the result's type, except the array and
 * clob getters, which take java.sql Array and Clob but return ObjectArray and StringClob; the
 * matching setters accept the java.sql forms. Byte access exists only through defaults that always
 * throw DataException with kBadAccessError.
 */
package com.mitatia.framework.data;

import com.mitatia.framework.access.jdbc.type.ObjectArray;
import com.mitatia.framework.access.jdbc.type.StringClob;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Clob;
import java.util.Date;

public interface IDataBuffer {
	/**
	 * Shared by the four byte defaults, so an implementation without byte support rejects both
	 * reads and writes with this one message.
	 */
	static final String kBadAccessError = "Access method not supported";

	public void clear() throws DataException;

	public String getString(String n, int i, String d) throws DataException;
	public int getInt(String n, int i, int d) throws DataException;
	public long getLong(String n, int i, long d) throws DataException;
	public double getDouble(String n, int i, double d) throws DataException;
	public BigDecimal getBigDecimal(String n, int i, BigDecimal d) throws DataException;
	public Date getDate(String n, int i, Date d) throws DataException;
	public Object getObject(String n, int i, Object d) throws DataException;
	/**
	 * The third argument is typed as java.sql.Array, while the result is typed as the framework's
	 * ObjectArray.
	 */
	public ObjectArray getArray(String n, int i, Array d) throws DataException;
	public boolean getBoolean(String n, int i, boolean d) throws DataException;
	public StringClob getClob(String n, int i, Clob d) throws DataException;
	/**
	 * Has a body, so buffers may leave byte support out; calling it without an override always
	 * throws.
	 */
	public default byte[] getBytes(String n, int i, byte[] d) throws DataException {throw new DataException(kBadAccessError);}

	/**
	 * The int-keyed overloads mirror the String-keyed block one for one, with the same argument
	 * order and the same result types.
	 */
	public String getString(int n, int i, String d) throws DataException;
	public int getInt(int n, int i, int d) throws DataException;
	public long getLong(int n, int i, long d) throws DataException;
	public double getDouble(int n, int i, double d) throws DataException;
	public BigDecimal getBigDecimal(int n, int i, BigDecimal d) throws DataException;
	public Date getDate(int n, int i, Date d) throws DataException;
	public Object getObject(int n, int i, Object d) throws DataException;
	public ObjectArray getArray(int n, int i, Array d) throws DataException;
	public boolean getBoolean(int n, int i, boolean d) throws DataException;
	public StringClob getClob(int n, int i, Clob d) throws DataException;
	public default byte[] getBytes(int n, int i, byte[] d) throws DataException {throw new DataException(kBadAccessError);}

	/**
	 * Counters take only the first argument, with one method per value type plus countDatum, and
	 * each returns an int.
	 */
	public int countDatum(String name) throws DataException;
	public int countStrings(String name) throws DataException;
	public int countInts(String name) throws DataException;
	public int countLongs(String name) throws DataException;
	public int countDoubles(String name) throws DataException;
	public int countBigDecimals(String name) throws DataException;
	public int countDates(String name) throws DataException;
	public int countObjects(String name) throws DataException;
	public int countArrays(String name) throws DataException;
	public int countBooleans(String name) throws DataException;
	public int countClobs(String name) throws DataException;

	/**
	 * In the int-keyed form as in the String-keyed one, no bytes counter is declared, even though
	 * byte getters and setters exist.
	 */
	public int countDatum(int name) throws DataException;
	public int countStrings(int name) throws DataException;
	public int countInts(int name) throws DataException;
	public int countLongs(int name) throws DataException;
	public int countDoubles(int name) throws DataException;
	public int countBigDecimals(int name) throws DataException;
	public int countDates(int name) throws DataException;
	public int countObjects(int name) throws DataException;
	public int countArrays(int name) throws DataException;
	public int countBooleans(int name) throws DataException;
	public int countClobs(int name) throws DataException;

	/**
	 * Setters take the key, the int second argument and the value, in that order, and return
	 * nothing.
	 */
	public void setString(String n, int i, String o) throws DataException;
	public void setInt(String n, int i, int o) throws DataException;
	public void setLong(String n, int i, long o) throws DataException;
	public void setDouble(String n, int i, double o) throws DataException;
	public void setBigDecimal(String n, int i, BigDecimal o) throws DataException;
	public void setDate(String n, int i, Date o) throws DataException;
	public void setObject(String n, int i, Object o) throws DataException;
	/**
	 * Accepts a java.sql.Array, even though getArray hands back an ObjectArray.
	 */
	public void setArray(String n, int i, Array o) throws DataException;
	public void setBoolean(String n, int i, boolean o) throws DataException;
	public void setClob(String n, int i, Clob o) throws DataException;
	public default void setBytes(String n, int i, byte[] o) throws DataException {throw new DataException(kBadAccessError);}

	public void setString(int n, int i, String o) throws DataException;
	public void setInt(int n, int i, int o) throws DataException;
	public void setLong(int n, int i, long o) throws DataException;
	public void setDouble(int n, int i, double o) throws DataException;
	public void setBigDecimal(int n, int i, BigDecimal o) throws DataException;
	public void setDate(int n, int i, Date o) throws DataException;
	public void setObject(int n, int i, Object o) throws DataException;
	public void setArray(int n, int i, Array o) throws DataException;
	public void setBoolean(int n, int i, boolean o) throws DataException;
	public void setClob(int n, int i, Clob o) throws DataException;
	/**
	 * This is the last of the four byte defaults; overriding only the getters still leaves byte
	 * writes throwing.
	 */
	public default void setBytes(int n, int i, byte[] o) throws DataException {throw new DataException(kBadAccessError);}
}
