/*
 * Stores one value, read from a ResultSet column or a callable statement parameter, into an
 * IDataBuffer field at a given occurrence.
 */
package com.mitatia.framework.access.jdbc;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataType;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public interface IJavaType extends IDataType {
    public static final String kCantStoreError = "Couldn't store value into buffer";
    
    /**
     * colIndex is the JDBC position that is read, and bufIndex selects the occurrence. The target
     * field is named by fieldName here and by fieldIndex in the last two overloads;
     * AbstractBufferSetter picks which overload to call.
     */
    public void setBufferValue(
        ResultSet rs, int colIndex, IDataBuffer buf, String fieldName, int bufIndex)
    throws SQLException, DataException;
    
    public void setBufferValue(
        CallableStatement stmt, int colIndex, IDataBuffer buf, String fieldName, int bufIndex)
    throws SQLException, DataException;
    
    public void setBufferValue(
        ResultSet rs, int colIndex, IDataBuffer buf, int fieldIndex, int bufIndex)
    throws SQLException, DataException;
    
    public void setBufferValue(
        CallableStatement stmt, int colIndex, IDataBuffer buf, int fieldIndex, int bufIndex)
    throws SQLException, DataException;
}
