/*
 * Describes a SQL parameter type and does the JDBC work for it: binding an input value read
 * through an IAccessor, registering an output parameter, and reading a ResultSet from a callable
 * statement.
 */
package com.mitatia.framework.access.jdbc;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public interface ISQLType {
    /**
     * The value -1 marks an absent precision or scale.
     */
    int kNoPrecision = -1;
    int kNoScale = -1;
    
    public ISQLType newInstance(int precision, int scale)
    throws AccessException;
    
    public String getTypeName();
    public int getTypeValue();
    public int getPrecision();
    public int getScale();
    
    public void setParamValue(
        PreparedStatement stmt, int paramIndex, IAccessor accessor, IDataNode params)
    throws SQLException, DataException;
    
    /**
     * This extended binding also receives the connection, the SQL type name and the accessor name.
     * AbstractInParamSetter calls it only from its overload that takes a connection.
     */
    public void setParamValue(
        PreparedStatement stmt, int paramIndex, IAccessor accessor, IDataNode params,
        Connection conn, String sqlTypeName, String accessorName)
    throws SQLException, DataException;
    
    public void registerOutParam(CallableStatement stmt, int paramIndex, String sqlTypeName)
    throws SQLException;
    
    public ResultSet getResultSet(CallableStatement stmt, int paramIndex)
    throws SQLException, DataException;
}
