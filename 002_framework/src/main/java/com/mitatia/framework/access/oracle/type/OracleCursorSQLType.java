/*
 * Describes the cursor out-parameter type: a fixed name, the code kTypeValue, no precision or
 * scale, and one shared instance. A stored-procedure call first registers the parameter through
 * registerOutParam. After execution, getResultSet fetches the returned cursor as a ResultSet
 * through the unwrapper from JDBCConnectionUnWrapperFactory. The order must be registration, then
 * execution, then getResultSet.
 */
package com.mitatia.framework.access.oracle.type;

import com.mitatia.framework.access.jdbc.IJDBCUnWrapper;
import com.mitatia.framework.access.jdbc.ISQLType;
import com.mitatia.framework.access.jdbc.JDBCConnectionUnWrapperFactory;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OracleCursorSQLType implements ISQLType
{
  public static final String kTypeName = "ORA-CURSOR";
  public static final int kTypeValue = -10;
  
  private static final ISQLType gInstance = new OracleCursorSQLType();
  
  public final static ISQLType getInstance()
  {
    return gInstance;
  }

  /**
   * Don't want instantiation by other classes.
   */
  protected OracleCursorSQLType()
  {
    // hidden constructor
  }
  
  @Override
  public ISQLType newInstance(int precision, int scale)
  {
    // As with the array type, precision and scale are ignored and the singleton is reused.
    return this;
  }

  @Override
  public String getTypeName()
  {
    return kTypeName;
  }

  @Override
  public int getTypeValue()
  {
    return kTypeValue;
  }

  @Override
  public int getPrecision()
  {
    return -1;
  }

  @Override
  public int getScale()
  {
    return -1;
  }


  @Override
  public void setParamValue(PreparedStatement ps, int idx, IAccessor accessor, IDataNode data) throws java.sql.SQLException, DataException
  {
    throw new UnsupportedOperationException("Not yet implemented");
  }

  @Override
  public void setParamValue(PreparedStatement ps, int idx, IAccessor accessor, IDataNode data, Connection conn, String databaseName, String userName) throws java.sql.SQLException, DataException
  {
    throw new UnsupportedOperationException("Not yet implemented");
  }

  @Override
  public void registerOutParam(final CallableStatement stmt, final int idx, final String databaseName) throws java.sql.SQLException
  {
    // The parameter is registered with kTypeValue alone and no type name, so databaseName goes
    // unused here.
    stmt.registerOutParameter(idx, kTypeValue);
  }

  @Override
  public ResultSet getResultSet(final CallableStatement stmt, final int idx) throws java.sql.SQLException, DataException
  {
    // Reading a cursor needs the driver's callable statement, so the factory's unwrapper handles
    // any pool proxy before the driver call.
    IJDBCUnWrapper unWrapper = JDBCConnectionUnWrapperFactory.getJDBCUnWrapper();
    return unWrapper.getCursor(idx, stmt);
  }

}
