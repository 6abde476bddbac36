/*
 * Copies one column of a JDBC ResultSet, or one parameter of an executed CallableStatement, into a
 * field of an IDataBuffer at a given occurrence, and leaves the value conversion to an IJavaType.
 */
package com.mitatia.framework.access.jdbc;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public abstract class AbstractBufferSetter {
        protected final IJavaType mDataType;
        protected final int mParamIndex;
        protected final String mDataName;
        protected final int mDataIndex;
        
        public AbstractBufferSetter(IJavaType dataType, int paramIndex, 
                                    String dataName, int dataIndex) {
        
            mDataType = dataType;
            mParamIndex = paramIndex;
            mDataName = dataName;
            mDataIndex = dataIndex;
        }
        
        public void setBufferValue(ResultSet rs, IDataBuffer buffer, int occurrence)
        throws SQLException, DataException{
            // A non-null mDataName wins, and mDataIndex is then ignored. Only when the name is
            // null is the field addressed by index; for example, a null name with mDataIndex 3
            // writes field 3.
            if (mDataName != null) 
                mDataType.setBufferValue(rs, mParamIndex, buffer, mDataName, occurrence);
            else
                mDataType.setBufferValue(rs, mParamIndex, buffer, mDataIndex, occurrence);
        }

        public void setBufferValue(CallableStatement stmt, IDataBuffer buffer, int occurrence)
        throws SQLException, DataException {
            // Makes the same name-over-index choice as the ResultSet overload; here mParamIndex is
            // the out parameter position that is read.
            if (mDataName != null) 
                mDataType.setBufferValue(stmt, mParamIndex, buffer, mDataName, occurrence);
            else
                mDataType.setBufferValue(stmt, mParamIndex, buffer, mDataIndex, occurrence);
        }
    }
