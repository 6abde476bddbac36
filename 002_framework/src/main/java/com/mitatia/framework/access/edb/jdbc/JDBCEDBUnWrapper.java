/*
 * Implements IJDBCUnWrapper as a pass-through over plain JDBC: the unwrap methods hand back the
 * object they receive, and each accessor calls the matching java.sql method on the given statement
 * or result set. PGArrayJavaType casts the Object returned by getArray back to java.sql.Array, so
 * the runtime types produced here must remain the driver's own java.sql objects.
 */
package com.mitatia.framework.access.edb.jdbc;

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
public class JDBCEDBUnWrapper
		implements IJDBCUnWrapper {

	/* (non-Javadoc)
	 * @see com.mitatia.framework.access.jdbc.IJDBCUnWrapper#getWrappedConnection(java.sql.Connection)
	 */
	@Override
	public Connection getWrappedConnection(Connection conn) throws SQLException {
		// No unwrapping happens; the argument, even null, comes back unchanged.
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
		// The out parameter is read as a generic object; anything other than a ResultSet fails the
		// cast with ClassCastException, while SQL NULL yields null.
		return (ResultSet)(stmt.getObject(column));
	}

	/* (non-Javadoc)
	 * @see com.mitatia.framework.access.jdbc.IJDBCUnWrapper#getXmlType(int, java.sql.ResultSet)
	 */
	@Override
	public Object getXmlType(int column, ResultSet rs) throws SQLException {
		// No XML conversion is applied; the caller gets whatever class the driver maps the column
		// to.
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
		// obj must already be a java.sql.Array, such as one from Connection.createArrayOf; passing
		// a List or Object[] fails the cast with ClassCastException.
		stmt.setArray(column, (Array)obj);
	}

	@Override
	public Object getArray(int column, ResultSet rs) throws SQLException {
		Array realArray;
		// Returned typed as Object; PGArrayJavaType casts it back to Array before reading its
		// elements.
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
		// The named form is used only for a non-null, non-empty name; for example sqlTypeName ""
		// falls back to the two-argument setNull.
		if (null != sqlTypeName && !sqlTypeName.equals(""))
			stmt.setNull(index, sqlType, sqlTypeName);
		else
			stmt.setNull(index, sqlType);
	}
	
}
