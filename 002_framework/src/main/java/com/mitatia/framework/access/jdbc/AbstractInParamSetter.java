/*
 * Binds one input parameter of a prepared or callable statement. It keeps the parameter position,
 * an IAccessor that reads the value from the request node, and the SQL type and accessor names,
 * and hands them to an ISQLType that does the conversion.
 */
package com.mitatia.framework.access.jdbc;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public abstract class AbstractInParamSetter {
        protected final ISQLType mDataType;
        protected final int mParamIndex;
        protected final IAccessor mAccessor;
        protected final String mAccessorName;
        protected final String mSqlTypeName;

        public AbstractInParamSetter(
        	ISQLType dataType, int paramIndex, 
            IAccessor accessor, String accessorName, String sqlTypeName)
        {
        
            mDataType = dataType;
            mParamIndex = paramIndex;
            mAccessor = accessor;
            mAccessorName = accessorName;
            mSqlTypeName = sqlTypeName;
        }
        
        /**
         * In this plain form mAccessorName and mSqlTypeName are not passed on, so only the
         * position, the accessor and the parameter node reach the type.
         */
        public void setParamValue(PreparedStatement stmt, IDataNode params)
        throws SQLException, DataException {
            mDataType.setParamValue(stmt, mParamIndex, mAccessor, params);
        }

        /**
         * This extended form is used when a connection is available, and it forwards both names as
         * well.
         */
        public void setParamValue(PreparedStatement stmt, IDataNode params, Connection conn)
        throws SQLException, DataException {
            mDataType.setParamValue(stmt, mParamIndex, mAccessor, params, conn, mSqlTypeName, mAccessorName);
        }
        
        public String getAccessorName() {
        	return mAccessorName;
        }
        
        public ISQLType getDataType() {
        	return mDataType;
        }
    }
