/*
 * Unwraps JBoss pool wrappers around JDBC objects to reach Oracle driver classes, so that
 * Oracle-only calls can be made: REF CURSOR and OPAQUE reads, ARRAY binding, named-type out
 * parameters and typed nulls. Each public method unwraps first, then casts to the Oracle
 * interface. Connections and statements are cast unconditionally, so they must be JBoss wrappers.
 * Result sets are unwrapped only when they are wrapped.
 */
package com.mitatia.framework.access.oracle.jboss;

import com.mitatia.framework.access.jdbc.IJDBCUnWrapper;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.ARRAY;

import org.jboss.resource.adapter.jdbc.WrappedCallableStatement;
import org.jboss.resource.adapter.jdbc.WrappedConnection;
import org.jboss.resource.adapter.jdbc.WrappedPreparedStatement;
import org.jboss.resource.adapter.jdbc.WrappedResultSet;

public class JbossJDBCUnWrapper implements IJDBCUnWrapper
{
    public Connection getWrappedConnection(Connection conn) throws SQLException
    {
        // Throws ClassCastException when conn is not a JBoss WrappedConnection.
        return ((WrappedConnection) conn).getUnderlyingConnection();
    }


    public PreparedStatement getWrappedPreparedStatement(PreparedStatement prep) throws SQLException
    {
        // The cast requires the pooled statement to come from the Oracle driver, although the
        // declared return type stays a plain PreparedStatement.
        return (OraclePreparedStatement) ( (WrappedPreparedStatement)prep).getUnderlyingStatement();
    }

    public CallableStatement getWrappedCallableStatement(CallableStatement prep) throws SQLException
    {
        return (OracleCallableStatement) ( (WrappedCallableStatement)prep).getUnderlyingStatement();
    }

    /**
     * Unlike the statement helpers, this returns a result set that is not a JBoss wrapper as it
     * is.
     */
    private ResultSet getWrappedResultSet(ResultSet rs) throws SQLException
    {
        if( rs instanceof WrappedResultSet )
        return (OracleResultSet) ( (WrappedResultSet) rs ).getUnderlyingResultSet();
        else return rs;
    }


    public ResultSet getCursor(int index, CallableStatement stmt) throws SQLException
    {
        OracleCallableStatement prep = (OracleCallableStatement) getWrappedCallableStatement(stmt);
        // getCursor reads a REF CURSOR out parameter at the given 1-based index as a ResultSet.
        return prep.getCursor(index);
    }

    public Object getXmlType(int paramIndex, ResultSet rs) throws SQLException
    {
        // The XML value is returned as the driver's OPAQUE object and is not converted here.
        return ((OracleResultSet) getWrappedResultSet(rs)).getOPAQUE(paramIndex);
    }

    public Object getXmlType(int paramIndex, CallableStatement stmt) throws SQLException
    {
        return ((OracleCallableStatement) getWrappedCallableStatement(stmt)).getOPAQUE(paramIndex);
    }


    /**
     * The type code and type name go to the driver together, so the out parameter is registered
     * with its named SQL type.
     */
    public void registerOutParameter(int paramIndex, int kTypeValue, String typeName, CallableStatement stmt) throws SQLException
    {
        ((OracleCallableStatement)getWrappedCallableStatement(stmt)).registerOutParameter(paramIndex, kTypeValue, typeName);
    }

    public void setObject(int paramIndex, Object obj, PreparedStatement stmt) throws SQLException
    {
        ((OraclePreparedStatement) getWrappedPreparedStatement(stmt)).setObject(paramIndex, obj);
    }

    /**
     * array must be an oracle.sql.ARRAY; any other object fails the cast.
     */
    public void setArray(int paramIndex, Object array, PreparedStatement stmt) throws SQLException
    {
        ((OraclePreparedStatement) getWrappedPreparedStatement(stmt)).setArray(paramIndex, (ARRAY)array);
    }

    public Object getArray(int paramIndex, ResultSet rs) throws SQLException
    {
        return ((OracleResultSet) getWrappedResultSet(rs)).getArray(paramIndex);
    }

    public Object getArray(int paramIndex, CallableStatement stmt) throws SQLException
    {
        return ((OracleCallableStatement) getWrappedCallableStatement(stmt)).getArray(paramIndex);
    }

    public void setNull(int index, PreparedStatement prep, int typeVal, String typeName)
    throws SQLException
    {
        // A null or empty type name uses the two-argument setNull; otherwise the named-type form
        // binds a null of that SQL type.
        if( typeName == null || typeName.equals("") )
        ((OraclePreparedStatement) getWrappedPreparedStatement(prep)).setNull(index,typeVal);
        else
        ((OraclePreparedStatement) getWrappedPreparedStatement(prep)).setNull(index, typeVal, typeName);
    }
}
