/*
 * Implements the unwrapper interface for a c3p0-pooled setup. Each Oracle-specific operation first
 * strips the pool proxy through TomcatC3P0Hack and then calls or casts to the driver object.
 * Because the helper returns Oracle objects unchanged, these methods also accept driver objects
 * directly. Connections and statements obtained here are the ones that other framework classes,
 * such as OracleArraySQLType, hand to driver-specific code.
 */
package com.mitatia.framework.access.oracle.tomcat;

import com.mitatia.framework.access.jdbc.IJDBCUnWrapper;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleResultSet;
import oracle.sql.ARRAY;

public class TomcatJDBCUnWrapper implements IJDBCUnWrapper
{
  @Override
  public Connection getWrappedConnection(Connection connSwald) throws SQLException
  {
    return TomcatC3P0Hack.getInnerConnection(connSwald);
  }

  @Override
  public PreparedStatement getWrappedPreparedStatement(PreparedStatement stmtSwaldPS) throws SQLException
  {
    return TomcatC3P0Hack.getInnerPreparedStatement(stmtSwaldPS);
  }

  @Override
  public CallableStatement getWrappedCallableStatement(CallableStatement stmtSwaldCS) throws SQLException
  {
    return TomcatC3P0Hack.getInnerCallableStatement(stmtSwaldCS);
  }

  @Override
  public ResultSet getCursor(int idx, CallableStatement stmt) throws SQLException
  {
    // The cast below needs an object that implements OracleCallableStatement, which the unwrapped
    // statement provides.
    stmt = getWrappedCallableStatement(stmt);
    return ((OracleCallableStatement)stmt).getCursor(idx);
  }

  @Override
  public Object getXmlType(int idx, ResultSet rs) throws SQLException
  {
    rs = TomcatC3P0Hack.getInnerResultSet(rs);
    return ((OracleResultSet)rs).getOPAQUE(idx);
  }

  @Override
  public Object getXmlType(int idx, CallableStatement stmt) throws SQLException
  {
    stmt = getWrappedCallableStatement(stmt);
    return ((OracleCallableStatement)stmt).getOPAQUE(idx);
  }

  
  @Override
  public void registerOutParameter(int idx, int typeValue, String typeName, CallableStatement stmt) throws SQLException
  {
    stmt = getWrappedCallableStatement(stmt);
    // The three-argument registration carries a SQL type name for named types and is made on the
    // unwrapped statement.
    stmt.registerOutParameter(idx, typeValue, typeName);
  }

  @Override
  public void setObject(int idx, Object obj, PreparedStatement ps) throws SQLException
  {
    ps = getWrappedPreparedStatement(ps);
    ps.setObject(idx, obj);
  }

  @Override
  public void setArray(int idx, Object obj, PreparedStatement ps) throws SQLException
  {
    ps = getWrappedPreparedStatement(ps);
    // obj must be an oracle.sql.ARRAY. It is bound on the unwrapped statement, in line with
    // OracleArraySQLType building the array against the unwrapped connection.
    ps.setArray(idx, (ARRAY)obj);
  }

  @Override
  public Object getArray(int idx, ResultSet rs) throws SQLException
  {
    // The array is read through the given result set as it is, without unwrapping. The caller
    // casts the returned Object to java.sql.Array.
    return rs.getArray(idx);
  }

  @Override
  public Object getArray(int idx, CallableStatement stmt) throws SQLException
  {
    stmt = getWrappedCallableStatement(stmt);
    return stmt.getArray(idx);
  }

  @Override
  public void setNull(int idx, PreparedStatement ps, int type, String typeName) throws SQLException
  {
    // Same rule as the plain Oracle unwrapper: a null or empty type name uses two-argument
    // setNull, and any other name is passed through. The call goes to the statement as given.
    if ((typeName == null) || typeName.equals(""))
      ps.setNull(idx, type);
    else
      ps.setNull(idx, type, typeName);
  }

}
