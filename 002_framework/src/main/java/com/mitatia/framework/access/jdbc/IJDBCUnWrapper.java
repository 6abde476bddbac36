/*
 * Gathers driver-level JDBC operations behind one interface: getting the underlying connection or
 * statement from a wrapper, reading cursor, XML or array values by index, and binding or
 * registering parameters that need an SQL type name.
 */
package com.mitatia.framework.access.jdbc;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public interface IJDBCUnWrapper 
{
    public Connection getWrappedConnection(Connection conn) throws SQLException;
    public PreparedStatement getWrappedPreparedStatement(PreparedStatement stmt) throws SQLException;
    public CallableStatement getWrappedCallableStatement(CallableStatement stmt) throws SQLException;
    /**
     * Returns the value at colIndex of the callable statement as a ResultSet.
     */
    public ResultSet getCursor(int colIndex, CallableStatement stmt) throws SQLException;
    public Object getXmlType(int colIndex, ResultSet rs) throws SQLException;
    public Object getXmlType(int colIndex, CallableStatement stmt) throws SQLException;
    public void registerOutParameter(int paramIndex, int sqlType, String sqlTypeName, CallableStatement csmt) throws SQLException;
    public void setObject(int paramIndex, Object value, PreparedStatement stmt) throws SQLException;
    public void setArray(int paramIndex, Object value, PreparedStatement stmt) throws SQLException;
    public Object getArray(int paramIndex, ResultSet rs) throws SQLException;
    public Object getArray(int paramIndex, CallableStatement stmt) throws SQLException;
    /**
     * Takes both the numeric SQL type and a type name when binding a null value.
     */
    public void setNull(int paramIndex, PreparedStatement stmt, int sqlType, String sqlTypeName) throws SQLException;
}
