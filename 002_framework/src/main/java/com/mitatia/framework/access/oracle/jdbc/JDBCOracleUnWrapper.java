/*
 * Adapts the framework's JDBC unwrapper interface to objects that already come straight from the
 * Oracle driver, so nothing is unwrapped. The connection is returned unchanged. Statements and
 * result sets are cast directly to the Oracle driver interfaces before Oracle-specific calls such
 * as cursor, opaque and array access. Any object that does not implement those interfaces fails
 * the cast with a ClassCastException.
 */
package com.mitatia.framework.access.oracle.jdbc;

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

public class JDBCOracleUnWrapper implements IJDBCUnWrapper
{
  @Override
  public Connection getWrappedConnection(Connection conn) throws SQLException
  {
    return conn;
  }
  
  @Override
  public PreparedStatement getWrappedPreparedStatement(PreparedStatement stmt) throws SQLException
  {
    // The cast only checks the type; the same object is returned, typed as the standard interface.
    return (OraclePreparedStatement)stmt;
  }
  
  @Override
  public CallableStatement getWrappedCallableStatement(CallableStatement stmt) throws SQLException
  {
    return (OracleCallableStatement)stmt;
  }
  
  @Override
  public ResultSet getCursor(int idx, CallableStatement stmt) throws SQLException
  {
    return ((OracleCallableStatement)stmt).getCursor(idx);
  }
  
  @Override
  public Object getXmlType(int idx, ResultSet rs) throws SQLException
  {
    // XmlType values are read in the driver's opaque form, not as a String or SQLXML.
    return ((OracleResultSet)rs).getOPAQUE(idx);
  }
  
  @Override
  public Object getXmlType(int idx, CallableStatement stmt) throws SQLException
  {
    return ((OracleCallableStatement)stmt).getOPAQUE(idx);
  }
  
  @Override
  public void registerOutParameter(int idx, int typeValue, String typeName, CallableStatement stmt) throws SQLException
  {
    ((OracleCallableStatement)stmt).registerOutParameter(idx, typeValue, typeName);
  }
  
  @Override
  public void setObject(int idx, Object obj, PreparedStatement ps) throws SQLException
  {
    ((OraclePreparedStatement)ps).setObject(idx, obj);
  }

  
  /**
   * obj must be an oracle.sql.ARRAY, otherwise the cast throws ClassCastException before anything
   * is bound.
   */
  @Override
  public void setArray(int idx, Object obj, PreparedStatement ps)  throws SQLException
  {
    ((OraclePreparedStatement)ps).setArray(idx, (ARRAY)obj);
  }
  
  @Override
  public Object getArray(int idx, ResultSet rs) throws SQLException
  {
    return ((OracleResultSet)rs).getArray(idx);
  }
  
  @Override
  public Object getArray(int idx, CallableStatement stmt) throws SQLException
  {
    return ((OracleCallableStatement)stmt).getArray(idx);
  }
  
  @Override
  public void setNull(int idx, PreparedStatement ps, int type, String typeName) throws SQLException
  {
    // A null or empty type name selects the plain two-argument setNull; otherwise the name is
    // passed so that named SQL types can be bound as null.
    if ((typeName == null) || typeName.equals(""))
      ps.setNull(idx, type);
    else
      ps.setNull(idx, type, typeName);
  }
  
}
