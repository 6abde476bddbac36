/*
 * Reaches through c3p0's proxy objects to the driver objects they wrap, by reading each proxy
 * class's private field named inner via reflection. Every getter first returns its argument
 * unchanged when it already implements the matching Oracle driver interface, so unwrapping twice
 * is harmless. When reflection fails, the error is logged and null is returned, so callers receive
 * null rather than an exception. The class only has static methods, and the private constructor
 * prevents instances.
 */
package com.mitatia.framework.access.oracle.tomcat;

import com.mchange.v2.c3p0.impl.NewProxyCallableStatement;
import com.mchange.v2.c3p0.impl.NewProxyConnection;
import com.mchange.v2.c3p0.impl.NewProxyPreparedStatement;
import com.mchange.v2.c3p0.impl.NewProxyResultSet;
import com.mitatia.framework.log.LogFacade;

import java.lang.reflect.Field;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import oracle.jdbc.OracleCallableStatement;
import oracle.jdbc.OracleConnection;
import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleResultSet;

public final class TomcatC3P0Hack
{
  private TomcatC3P0Hack()
  {
    // nop
  }

  public static Connection getInnerConnection(Connection connSwald)
  {
    // An object that is already a driver connection must be returned here, because reading the
    // proxy field from a non-proxy would fail.
    if (connSwald instanceof OracleConnection) return connSwald;

    Connection conn = null;
    
    try
    {
      // Field.get succeeds only on instances of NewProxyConnection itself. Any other connection
      // class raises IllegalArgumentException, which ends in the catch below and a null result.
      Field innerField = NewProxyConnection.class.getDeclaredField("inner");
      // This is required because the field is not public; if access is refused, a
      // SecurityException or IllegalAccessException also lands in the catch.
      innerField.setAccessible(true);
      conn = (Connection) innerField.get(connSwald);
    }
    catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException | SecurityException e)
    {
      LogFacade.logError(TomcatC3P0Hack.class, "Can not access inner field from NewProxyConnection.");
    }

    return conn;
  }

  public static PreparedStatement getInnerPreparedStatement(PreparedStatement stmtSwaldPS)
  {
    if (stmtSwaldPS instanceof OraclePreparedStatement) return stmtSwaldPS;

    // A c3p0 callable proxy is also a PreparedStatement. It is routed to the callable path, which
    // reads the inner field declared on NewProxyCallableStatement instead.
    if (stmtSwaldPS instanceof NewProxyCallableStatement) return getInnerCallableStatement((CallableStatement)stmtSwaldPS);
      
    PreparedStatement preparedStmt = null;
    
    try
    {
      Field innerField = NewProxyPreparedStatement.class.getDeclaredField("inner");
      innerField.setAccessible(true);
      preparedStmt = (PreparedStatement) innerField.get(stmtSwaldPS);
    }
    catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException | SecurityException e)
    {
      e.printStackTrace();
      LogFacade.logError(TomcatC3P0Hack.class, "Can not access inner field from NewProxyPreparedStatement.");
    }

    // The result is null when reflection failed, and the error has already been logged.
    return preparedStmt;
  }

  public static CallableStatement getInnerCallableStatement(CallableStatement stmtSwaldCS)
  {
    if (stmtSwaldCS instanceof OracleCallableStatement) return stmtSwaldCS;

    
    CallableStatement callableStmt = null;
    
    try
    {
      Field innerField = NewProxyCallableStatement.class.getDeclaredField("inner");
      innerField.setAccessible(true);
      callableStmt = (CallableStatement) innerField.get(stmtSwaldCS);
    }
    catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException | SecurityException e)
    {
      e.printStackTrace();
      LogFacade.logError(TomcatC3P0Hack.class, "Can not access inner field from NewProxyCallableStatement.");
    }

    return callableStmt;
  }

  
  public static ResultSet getInnerResultSet(ResultSet rsSwald)
  {
    if (rsSwald instanceof OracleResultSet) return rsSwald;

    ResultSet resultSet = null;
    
    try
    {
      Field innerField = NewProxyResultSet.class.getDeclaredField("inner");
      innerField.setAccessible(true);
      // TomcatJDBCUnWrapper uses this before reading opaque XmlType values from a result set.
      resultSet = (ResultSet) innerField.get(rsSwald);
    }
    catch (IllegalArgumentException | IllegalAccessException | NoSuchFieldException | SecurityException e)
    {
      e.printStackTrace();
      LogFacade.logError(TomcatC3P0Hack.class, "Can not access inner field from NewProxyResultSet.");
    }

    return resultSet;
  }
}
