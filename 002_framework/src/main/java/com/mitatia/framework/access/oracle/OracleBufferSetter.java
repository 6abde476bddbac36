/*
 * Copies one value per call from a ResultSet or CallableStatement into a data buffer, delegating
 * the read and the write to an IJavaType that OracleJavaTypeFactory selects from a type name or
 * from a JDBC type code with precision and scale. Each instance targets the buffer either by a
 * field name or by a position, and the constructor used decides which.
 */
package com.mitatia.framework.access.oracle;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.jdbc.AbstractBufferSetter;
import com.mitatia.framework.access.jdbc.IJavaType;
import com.mitatia.framework.access.oracle.type.OracleJavaTypeFactory;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class OracleBufferSetter 
    extends AbstractBufferSetter
{
    public static AbstractBufferSetter newInstance(String typeName, int index, String name)
            throws AccessException
    {
        IJavaType javaType = OracleJavaTypeFactory.newJavaType(typeName);
        return new OracleBufferSetter(javaType, index, name);
    }
    /**
     * OracleBufferBuilder calls this form with the column's JDBC type, precision and scale taken
     * from result metadata.
     */
    public static AbstractBufferSetter newInstance(int type, int precision, int scale, int index, String name)
            throws AccessException
    {
        IJavaType javaType = OracleJavaTypeFactory.newJavaType(type, precision, scale);

        return new OracleBufferSetter(javaType, index, name);
    }
    public static AbstractBufferSetter newInstance(String typeName, int paramIndex, int dataIndex)
            throws AccessException 
    {
        IJavaType javaType = OracleJavaTypeFactory.newJavaType(typeName);
        return new OracleBufferSetter(javaType, paramIndex, dataIndex);
    }
    public static AbstractBufferSetter newInstance(int type, int precision, int scale, int paramIndex, int dataIndex)
            throws AccessException 
    {
        IJavaType javaType = OracleJavaTypeFactory.newJavaType(type, precision, scale);
        return new OracleBufferSetter(javaType, paramIndex, dataIndex);
    }

    /**
     * Passes -1 as the data index, so only the name locates the buffer target.
     */
    public OracleBufferSetter(IJavaType dataType, int paramIndex, String name) 
    {
        super(dataType, paramIndex, name, -1);
    }
    /**
     * Passes a null name, which is what setBufferValue tests to choose positional writes.
     */
    public OracleBufferSetter(IJavaType dataType, int paramIndex, int dataIndex) 
    {
        super(dataType, paramIndex, null, dataIndex);
    }

    @Override
    public void setBufferValue(ResultSet results, IDataBuffer dataBuffer, int row)
        throws SQLException, DataException
    {
        // A non-null name wins; an instance made by the name constructor with a null name would
        // fall through to index -1.
        if (mDataName != null)
        {
            mDataType.setBufferValue(results, mParamIndex, dataBuffer, mDataName, row);
        }
        else
        {
            mDataType.setBufferValue(results, mParamIndex, dataBuffer, mDataIndex, row);
        }
    }
    
    @Override
    public void setBufferValue(CallableStatement statement, IDataBuffer dataBuffer, int row)
        throws SQLException, DataException
    {
        if (mDataName != null)
        {
            mDataType.setBufferValue(statement, mParamIndex, dataBuffer, mDataName, row);
        }
        else
        {
            mDataType.setBufferValue(statement, mParamIndex, dataBuffer, mDataIndex, row);
        }
    }
}
