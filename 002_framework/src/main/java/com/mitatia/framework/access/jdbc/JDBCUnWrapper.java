/*
 * Implements IJDBCUnWrapper without touching the driver objects. The three getWrapped methods hand
 * back exactly the instance they receive, so a caller gets back the same connection or statement
 * object it passed in, whatever its runtime class.
 */
package com.mitatia.framework.access.jdbc;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Pass-through unwrapper: JDBC objects are returned unchanged, vendor specific operations are unsupported.
 */
public class JDBCUnWrapper implements IJDBCUnWrapper {

    /**
     * Returns conn itself; this method never throws SQLException, and a null argument comes back
     * as null.
     */
    public Connection getWrappedConnection(Connection conn) throws SQLException {
        return conn;
    }

    /**
     * Same identity pass-through for prepared statements, so any statement the caller tracks stays
     * the same object.
     */
    public PreparedStatement getWrappedPreparedStatement(PreparedStatement stmt) throws SQLException {
        return stmt;
    }

    /**
     * Identity pass-through for callable statements; output parameters registered on stmt remain
     * visible on the returned object.
     */
    public CallableStatement getWrappedCallableStatement(CallableStatement stmt) throws SQLException {
        return stmt;
    }

    public ResultSet getCursor(int index, CallableStatement stmt) throws SQLException {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public Object getXmlType(int columnIndex, ResultSet rs)throws SQLException {
        throw new UnsupportedOperationException("Not yet implemented");
    }


    public Object getXmlType(int columnIndex, CallableStatement cs)throws SQLException {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public void registerOutParameter(int index, int type, String typeName, CallableStatement stmt)throws SQLException{
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public void setObject(int index, Object value, PreparedStatement stmt) throws SQLException {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public void setArray(int index, Object objectArray, PreparedStatement stmt) throws SQLException{
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public Object getArray(int arrayIndex, ResultSet rs) throws SQLException {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public Object getArray(int arrayIndex, CallableStatement stmt) throws SQLException {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    public void setNull(int paramIndex, PreparedStatement statement, int sqlType, String typeName) throws SQLException {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
