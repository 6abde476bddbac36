/*
 * Reads SQL array columns and out-parameters into the framework's data buffer as ObjectArray
 * values. Each of the four setBufferValue overloads fetches the raw array through the unwrapper
 * supplied by JDBCConnectionUnWrapperFactory, so pooled and direct setups go through the same
 * code. The raw array is then converted by getArray and stored by data name or data index,
 * together with the occurrence. One shared instance is handed out by getJavaInstance.
 */
package com.mitatia.framework.access.oracle.type;

import com.mitatia.framework.access.jdbc.IJavaType;
import com.mitatia.framework.access.jdbc.JDBCConnectionUnWrapperFactory;
import com.mitatia.framework.access.jdbc.type.ObjectArray;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.accessor.basetype.ArrayType;

import java.sql.Array;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;

/**
 * An Oracle array-based java value.
 */
public class OracleArrayJavaType extends ArrayType implements IJavaType
{
  /**
   * Array JavaType Instance
   */
  private final static IJavaType gInstance = new OracleArrayJavaType();
  
  /**
   * Returns the shared instance; the constructor is protected, so other callers are expected to
   * use this.
   */
  public final static IJavaType getJavaInstance()
  {
    return gInstance;
  }

  protected OracleArrayJavaType()
  {
    // hidden constructor
  }
  
  @Override
  public void setBufferValue(final ResultSet rs, final int idx, final IDataBuffer buffer, final String dataName, final int occurrence) throws SQLException, DataException
  {
    // The unwrapper returns a plain Object, so a value that is not a java.sql.Array would throw
    // ClassCastException here.
    final Array rsArray = ((Array) JDBCConnectionUnWrapperFactory.getJDBCUnWrapper().getArray(idx, rs));
    buffer.setArray(dataName, occurrence, getArray(rsArray));
  }

  @Override
  public void setBufferValue(final CallableStatement cs, final int idx, final IDataBuffer buffer, final String dataName, final int occurrence) throws SQLException, DataException
  {
    final Array rsArray = ((Array) JDBCConnectionUnWrapperFactory.getJDBCUnWrapper().getArray(idx, cs));
    buffer.setArray(dataName, occurrence, getArray(rsArray));
  }

  @Override
  public void setBufferValue(final ResultSet rs, final int idx, final IDataBuffer buffer, final int dataIndex, final int occurrence) throws SQLException, DataException
  {
    final Array rsArray = ((Array) JDBCConnectionUnWrapperFactory.getJDBCUnWrapper().getArray(idx, rs));
    buffer.setArray(dataIndex, occurrence, getArray(rsArray));
  }

  @Override
  public void setBufferValue(final CallableStatement cs, final int idx, final IDataBuffer buffer, final int dataIndex, final int occurrence) throws SQLException, DataException
  {
    final Array rsArray = ((Array) JDBCConnectionUnWrapperFactory.getJDBCUnWrapper().getArray(idx, cs));
    buffer.setArray(dataIndex, occurrence, getArray(rsArray));
  }

  /**
   * A SQL NULL array is stored as null, not as an empty ObjectArray. The driver's element array
   * must be an Object[], since a primitive array would fail the cast. Arrays.asList then wraps it
   * as a fixed-size list.
   */
  private ObjectArray getArray(Array rsArray) throws SQLException
  {
    if (rsArray == null) return null;
    return new ObjectArray(Arrays.asList((Object[]) rsArray.getArray()));
  }
}
