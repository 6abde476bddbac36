/*
 * Copies integer columns and out parameters from JDBC into a data buffer through one shared
 * stateless instance. The four setBufferValue overloads take a result set or a callable statement
 * as source and write to a named or index-addressed buffer slot. Each stores the value only when
 * the source did not report SQL NULL.
 */
package com.mitatia.framework.access.jdbc.type;

import com.mitatia.framework.access.jdbc.IJavaType;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.accessor.basetype.IntType;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class IntJavaType extends IntType implements IJavaType {
    private static final IJavaType gInstance = new IntJavaType();

    public static final IJavaType getJavaInstance() {
        return gInstance;
    }

    protected IntJavaType() {
    }

    /**
     * getInt yields 0 for SQL NULL, so wasNull must be checked right after the read. Without that
     * check a NULL column would land in the buffer as 0; here the slot is left untouched.
     */
    public void setBufferValue(ResultSet pResult, int pResultIndex, IDataBuffer pBuffer, String pName, int pIndex) throws SQLException, DataException {
        int lValue = pResult.getInt(pResultIndex);
        if (!pResult.wasNull()) {
            pBuffer.setInt(pName, pIndex, lValue);
        }
    }

    public void setBufferValue(CallableStatement pStatement, int pResultIndex, IDataBuffer pBuffer, String pName, int pIndex) throws SQLException, DataException {
        int lValue = pStatement.getInt(pResultIndex);
        if (!pStatement.wasNull()) {
            pBuffer.setInt(pName, pIndex, lValue);
        }
    }

    public void setBufferValue(ResultSet pResult, int pResultIndex, IDataBuffer pBuffer, int pIndex, int pBufferIndex) throws SQLException, DataException {
        int lValue = pResult.getInt(pResultIndex);
        if (!pResult.wasNull()) {
            pBuffer.setInt(pIndex, pBufferIndex, lValue);
        }
    }

    public void setBufferValue(CallableStatement pStatement, int pResultIndex, IDataBuffer pBuffer, int pIndex, int pBufferIndex) throws SQLException, DataException {
        int lValue = pStatement.getInt(pResultIndex);
        if (!pStatement.wasNull()) {
            pBuffer.setInt(pIndex, pBufferIndex, lValue);
        }
    }
}
