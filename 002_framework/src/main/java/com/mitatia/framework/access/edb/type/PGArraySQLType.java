package com.mitatia.framework.access.edb.type;

import com.mitatia.framework.access.jdbc.ISQLType;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;

/**
 * Sends a list from the data node as a PostgreSQL array literal with type code Types.OTHER. It is
 * found by kTypeName in PGSQLTypeFactory.
 */
public class PGArraySQLType
		implements ISQLType {
		
		/**
		 * This code is shared with PGXmlSQLType, so the two cannot be told apart by code alone.
		 */
		public static final int kTypeValue = Types.OTHER;
		public static final String kTypeName = "PG-ARRAY";

		private static final ISQLType gInstance = new PGArraySQLType();
		
		public static final ISQLType getInstance() {
			return gInstance;
		}
		
		protected PGArraySQLType() {
			// Empty due to singleton pattern.
		}
		
		/* (non-Javadoc)
		 * @see com.mitatia.framework.access.jdbc.ISQLType#newInstance(int, int)
		 */
		@Override
		public ISQLType newInstance(int size, int scale) {
			// For a new instance of this type, just return the singleton since this type doesn't hold any data.
			return this;
		}

		/* (non-Javadoc)
		 * @see com.mitatia.framework.access.jdbc.ISQLType#getTypeName()
		 */
		@Override
		public String getTypeName() {
			return kTypeName;
		}

		/* (non-Javadoc)
		 * @see com.mitatia.framework.access.jdbc.ISQLType#getTypeValue()
		 */
		@Override
		public int getTypeValue() {
			return kTypeValue;
		}

		/* (non-Javadoc)
		 * @see com.mitatia.framework.access.jdbc.ISQLType#getPrecision()
		 */
		@Override
		public int getPrecision() {
			return -1;
		}
		
		/* (non-Javadoc)
		 * @see com.mitatia.framework.access.jdbc.ISQLType#getScale()
		 */
		@Override
		public int getScale() {
			return -1;
		}
		
		/**
		 * Only the overload that takes a Connection is supported. This one always throws
		 * DataException.
		 */
		@Override
		public void setParamValue(PreparedStatement stmt,
								  int stmtParam,
								  IAccessor accessor,
								  IDataNode dataNode)
								 throws SQLException, DataException {
			throw new DataException("OracleArraySQLType needs Connection object");
		}
		
		@Override
		public void setParamValue(PreparedStatement stmt,
                                  int stmtParam,
                                  IAccessor accessor,
                                  IDataNode dataNode,
                                  Connection conn, String typeName, String dataType)
                                 throws SQLException, DataException 
		{
            List list = accessor.getArray(dataNode);  
            // An empty list binds SQL NULL rather than the empty literal {}.
            if (list.size() < 1){
            	stmt.setObject(stmtParam, null, kTypeValue);
            }else{
	            // Build a PostgreSQL array literal: {a,b,c}
	            StringBuilder sb = new StringBuilder("{");
	            for(Object o : list){
	            	// Elements are written with toString in double quotes, with quotes and backslashes
	            	// escaped, and a null element appends NULL. For example, [1, 2, 3] builds {"1","2","3", at this point.
	            	if (o == null)
	            		sb.append("NULL");
	            	else
	            		sb.append('"').append(o.toString().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
	            	sb.append(",");
	            }
            
	            // This is always true here because the list is non-empty. It drops the trailing
	            // comma, turning {"1","2","3", into {"1","2","3" before the closing brace.
	            if(sb.length()>1)
					sb.deleteCharAt(sb.length()-1);
	            
	            sb.append("}");
	            stmt.setObject(stmtParam, sb.toString(),  kTypeValue);
            }
		}

		@Override
		public void registerOutParam(CallableStatement stmt, int stmtParam, String typeName)
				throws SQLException {
			// Unlike PGXmlSQLType, the caller's type name is passed on to the driver.
			stmt.registerOutParameter(stmtParam, kTypeValue, typeName);
		}

		@Override
		public ResultSet getResultSet(CallableStatement stmt,
				int index) throws SQLException, DataException {
			throw new UnsupportedOperationException("Not yet implemented");
		}
}
