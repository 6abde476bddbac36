/*
 * Supplies the IJDBCUnWrapper operations without touching any pool or container class: statements
 * and connections are returned as given, and reads, binds and out-parameter registration go
 * directly to the standard java.sql methods. The Object results of getArray and getXmlType are the
 * driver's own objects, which callers such as PGArrayJavaType cast back to java.sql types.
 */
package com.mitatia.framework.access.edb.tomcat;

import com.mitatia.framework.access.jdbc.IJDBCUnWrapper;

import java.sql.Array;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Unwrap Connection and CallableStatement objects using the standard Java API.
 */
public class TomcatEDBUnWrapper
		implements IJDBCUnWrapper {

	/* (non-Javadoc)
	 * @see com.mitatia.framework.access.jdbc.IJDBCUnWrapper#getWrappedConnection(java.sql.Connection)
	 */
	@Override
	public Connection getWrappedConnection(Connection conn) throws SQLException {
		// No unwrapping is performed; the caller receives the same reference it passed.
		return conn;
	}

	@Override
	public PreparedStatement getWrappedPreparedStatement(
			PreparedStatement stmt) throws SQLException {
		return stmt;
	}

	@Override
	public CallableStatement getWrappedCallableStatement(CallableStatement stmt)
			throws SQLException {
		return stmt;
	}

	/* (non-Javadoc)
	 * @see com.mitatia.framework.access.jdbc.IJDBCUnWrapper#getCursor(int, java.sql.CallableStatement)
	 */
	@Override
    public ResultSet getCursor(int column, CallableStatement stmt) throws SQLException {
		// The cast assumes the driver returns the cursor as a ResultSet; any other object throws
		// ClassCastException, and SQL NULL returns null.
		return (ResultSet)(stmt.getObject(column));
	}

	/* (non-Javadoc)
	 * @see com.mitatia.framework.access.jdbc.IJDBCUnWrapper#getXmlType(int, java.sql.ResultSet)
	 */
	@Override
	public Object getXmlType(int column, ResultSet rs) throws SQLException {
		return rs.getObject(column);
	}

	/* (non-Javadoc)
	 * @see com.mitatia.framework.access.jdbc.IJDBCUnWrapper#getXmlType(int, java.sql.CallableStatement)
	 */
	@Override
	public Object getXmlType(int column,
			CallableStatement stmt) throws SQLException {
		return stmt.getObject(column);
	}

	/* (non-Javadoc)
	 * @see com.mitatia.framework.access.jdbc.IJDBCUnWrapper#registerOutParameter(int, int, java.lang.String, java.sql.CallableStatement)
	 */
	@Override
	public void registerOutParameter(int index, int sqlType, String typeName,
			CallableStatement stmt) throws SQLException {
		// typeName is handed to the driver unchanged; no lookup or validation happens here.
		stmt.registerOutParameter(index, sqlType, typeName);
	}

	/* (non-Javadoc)
	 * @see com.mitatia.framework.access.jdbc.IJDBCUnWrapper#setObject(int, java.lang.Object, java.sql.PreparedStatement)
	 */
	@Override
	public void setObject(int index, Object obj,
			PreparedStatement stmt) throws SQLException {
		stmt.setObject(index, obj);
	}

	@Override
	public void setArray(int column, Object obj, PreparedStatement stmt)
			throws SQLException {
		// The object must already be a java.sql.Array; a Java list or array fails this cast with
		// ClassCastException.
		stmt.setArray(column, (Array)obj);
	}

	@Override
	public Object getArray(int column, ResultSet rs) throws SQLException {
		Array realArray;
		realArray = rs.getArray(column);
		return realArray;
	}

	/* (non-Javadoc)
	 * @see com.mitatia.framework.access.jdbc.IJDBCUnWrapper#getArray(int, java.sql.CallableStatement)
	 */
	@Override
	public Object getArray(int column, CallableStatement stmt)
			throws SQLException {
		Array realArray;
		// The driver's Array is returned as Object without reading its elements; conversion is
		// left to the caller.
		realArray = stmt.getArray(column);
		return realArray;
	}

	/* (non-Javadoc)
	 * @see com.mitatia.framework.access.jdbc.IJDBCUnWrapper#setNull(int, java.sql.PreparedStatement, int, java.lang.String)
	 */
	@Override
	public void setNull(int index, PreparedStatement stmt, int sqlType,
			String sqlTypeName) throws SQLException 
	{
		// An empty or null type name selects the two-argument setNull, so for example setNull(1,
		// stmt, Types.VARCHAR, null) calls setNull(1, Types.VARCHAR).
		if (null != sqlTypeName && !sqlTypeName.equals(""))
			stmt.setNull(index, sqlType, sqlTypeName);
		else
			stmt.setNull(index, sqlType);
	}
	
}
