/*
 * Copies long columns and out parameters from JDBC into a data buffer through one shared stateless
 * instance. Each setBufferValue overload reads with the typed long getter. Depending on the
 * overload, it writes to a slot addressed either by field name and index or by two indices.
 */
package com.mitatia.framework.access.jdbc.type;

import com.mitatia.framework.access.jdbc.IJavaType;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.accessor.basetype.LongType;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class LongJavaType extends LongType implements IJavaType {
    private static final IJavaType gInstance = new LongJavaType();

    public static final IJavaType getJavaInstance() {
        return gInstance;
    }

    protected LongJavaType() {
    }

    /**
     * getLong returns 0 for SQL NULL, so the wasNull check just after the read keeps a NULL column
     * from being stored as 0. On NULL the buffer slot is not written at all.
     */
    public void setBufferValue(ResultSet pResult, int pResultIndex, IDataBuffer pBuffer, String pName, int pIndex) throws SQLException, DataException {
        long lValue = pResult.getLong(pResultIndex);
        if (!pResult.wasNull()) {
            pBuffer.setLong(pName, pIndex, lValue);
        }
    }

    public void setBufferValue(CallableStatement pStatement, int pResultIndex, IDataBuffer pBuffer, String pName, int pIndex) throws SQLException, DataException {
        long lValue = pStatement.getLong(pResultIndex);
        if (!pStatement.wasNull()) {
            pBuffer.setLong(pName, pIndex, lValue);
        }
    }

    public void setBufferValue(ResultSet pResult, int pResultIndex, IDataBuffer pBuffer, int pIndex, int pBufferIndex) throws SQLException, DataException {
        long lValue = pResult.getLong(pResultIndex);
        if (!pResult.wasNull()) {
            pBuffer.setLong(pIndex, pBufferIndex, lValue);
        }
    }

    public void setBufferValue(CallableStatement pStatement, int pResultIndex, IDataBuffer pBuffer, int pIndex, int pBufferIndex) throws SQLException, DataException {
        long lValue = pStatement.getLong(pResultIndex);
        if (!pStatement.wasNull()) {
            pBuffer.setLong(pIndex, pBufferIndex, lValue);
        }
    }
}
