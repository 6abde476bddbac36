/*
 * Copies column and out-parameter values from JDBC into a data buffer as plain objects through one
 * shared stateless instance. The four setBufferValue overloads take a result set or a callable
 * statement. They address the buffer slot either by name and index or by two indices.
 */
package com.mitatia.framework.access.jdbc.type;

import com.mitatia.framework.access.jdbc.IJavaType;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.accessor.basetype.ObjectType;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class ObjectJavaType extends ObjectType implements IJavaType {
    private static final IJavaType gInstance = new ObjectJavaType();

    public static final IJavaType getJavaInstance() {
        return gInstance;
    }

    protected ObjectJavaType() {
    }

    /**
     * No wasNull check is needed because getObject already returns null for SQL NULL, and that
     * null is passed to the buffer as it is.
     */
    public void setBufferValue(ResultSet pResult, int pResultIndex, IDataBuffer pBuffer, String pName, int pIndex) throws SQLException, DataException {
        Object lValue = pResult.getObject(pResultIndex);
        pBuffer.setObject(pName, pIndex, lValue);
    }

    public void setBufferValue(CallableStatement pStatement, int pResultIndex, IDataBuffer pBuffer, String pName, int pIndex) throws SQLException, DataException {
        Object lValue = pStatement.getObject(pResultIndex);
        pBuffer.setObject(pName, pIndex, lValue);
    }

    public void setBufferValue(ResultSet pResult, int pResultIndex, IDataBuffer pBuffer, int pIndex, int pBufferIndex) throws SQLException, DataException {
        Object lValue = pResult.getObject(pResultIndex);
        pBuffer.setObject(pIndex, pBufferIndex, lValue);
    }

    public void setBufferValue(CallableStatement pStatement, int pResultIndex, IDataBuffer pBuffer, int pIndex, int pBufferIndex) throws SQLException, DataException {
        Object lValue = pStatement.getObject(pResultIndex);
        pBuffer.setObject(pIndex, pBufferIndex, lValue);
    }
}
