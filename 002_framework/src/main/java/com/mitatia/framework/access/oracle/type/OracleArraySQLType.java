/*
 * Describes the SQL array parameter type to the statement layer: a fixed name, the
 * java.sql.Types.ARRAY code, no precision or scale, and one shared instance. Binding needs a live
 * connection, because OracleArrayBuilder builds the value from a data node against the unwrapped
 * connection before the unwrapper binds it. For that reason only the seven-argument setParamValue
 * binds a value; the four-argument form throws DataException. Out parameters are registered with
 * the name passed in as databaseName.
 */
package com.mitatia.framework.access.oracle.type;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.jdbc.IJDBCUnWrapper;
import com.mitatia.framework.access.jdbc.ISQLType;
import com.mitatia.framework.access.jdbc.JDBCConnectionUnWrapperFactory;
import com.mitatia.framework.access.oracle.OracleArrayBuilder;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import oracle.sql.ARRAY;
import oracle.sql.Datum;

public class OracleArraySQLType implements ISQLType
{
  public static final String kTypeName = "ORA-ARRAY";
  public static final int kTypeValue = Types.ARRAY;
  
  private static final ISQLType gInstance = new OracleArraySQLType();
  
  public final static ISQLType getInstance()
  {
    return gInstance;
  }

  /**
   * Don't want instantiation by other classes.
   */
  protected OracleArraySQLType()
  {
    // hidden constructor
  }
  
  @Override
  public ISQLType newInstance(int precision, int scale)
  {
    // Precision and scale do not apply, so the shared instance is returned for every request.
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
    // -1 is returned for both precision and scale, since neither applies to this type.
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
    // Without a connection no driver array can be built, so callers must use the overload that
    // passes one.
    throw new DataException("OracleArraySQLType needs Connection object");
  }

  @Override
  public void setParamValue(PreparedStatement ps, int idx, IAccessor accessor, IDataNode data, Connection conn, String databaseName, String userName) throws java.sql.SQLException, DataException
  {
    try
    {
      // The given databaseName and userName go to the builder, and its third argument is left
      // null.
      OracleArrayBuilder arrayBuilder = new OracleArrayBuilder(databaseName, userName, null);
      IJDBCUnWrapper unWrapper = JDBCConnectionUnWrapperFactory.getJDBCUnWrapper();

      // The connection is unwrapped first, so the builder receives the driver connection rather
      // than a pool proxy.
      Datum result = arrayBuilder.build(data, unWrapper.getWrappedConnection(conn));
      
      // The cast requires the builder to have produced an oracle.sql.ARRAY. An AccessException
      // from building is rethrown below as a DataException.
      unWrapper.setArray(idx, (ARRAY)result, ps);
    }
    catch (AccessException ae)
    {
      // TODO find Exception Code for this Exception
      throw new DataException(ae);
    }
  }

  @Override
  public void registerOutParam(final CallableStatement cs, final int idx, String databaseName) throws java.sql.SQLException
  {
    // databaseName serves as the SQL type name in the three-argument registration for named types.
    cs.registerOutParameter(idx, kTypeValue, databaseName);
  }

  @Override
  public ResultSet getResultSet(final CallableStatement cs, final int idx) throws java.sql.SQLException, DataException
  {
    throw new UnsupportedOperationException("Not yet implemented");
  }

}
