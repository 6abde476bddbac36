/*
 * Binds XML parameter values for PostgreSQL as plain strings and registers XML out parameters
 * under Types.OTHER. A single stateless instance is shared, and newInstance returns it regardless
 * of size and scale; PGSQLTypeFactory registers it under the name PG-XML and under the Types.OTHER
 * code.
 */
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

import org.apache.commons.lang.StringUtils;

public class PGXmlSQLType
	implements ISQLType {
	
	/**
	 * Types.OTHER is shared with PGArraySQLType, so in PGSQLTypeFactory's code-keyed lookup this
	 * type is found only because it is registered later.
	 */
	public static final int kTypeValue = Types.OTHER;
	public static final String kTypeName = "PG-XML";
	
	private static final ISQLType gInstance = new PGXmlSQLType();
	
	public static final ISQLType getInstance() {
		return gInstance;
	}
	
	protected PGXmlSQLType() {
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
		// Fixed at -1 for both precision and scale; the size and scale passed to newInstance are
		// never stored.
		return -1;
	}
	
	/* (non-Javadoc)
	 * @see com.mitatia.framework.access.jdbc.ISQLType#getScale()
	 */
	@Override
	public int getScale() {
		return -1;
	}
	
	@Override
	public void setParamValue(PreparedStatement stmt,
							  int stmtParam,
							  IAccessor accessor,
							  IDataNode dataNode) 
							 throws SQLException, DataException {
		throw new UnsupportedOperationException("Not yet implemented");
	}
	
	@Override
	public void setParamValue(PreparedStatement stmt,
		int stmtParam,
		IAccessor accessor,
		IDataNode dataNode,
        Connection conn, String typeName, String dataType)
		throws SQLException, DataException {
		
		// The value is read as text from the data node through the accessor.
		String paramValue = accessor.getString(dataNode);
		// Both null and the empty string are bound as SQL NULL; for example "" and null lead to
		// the same setString(stmtParam, null).
		if (StringUtils.isEmpty(paramValue)){
			paramValue = null;
		}
		stmt.setString(stmtParam, paramValue);
	}

	@Override
	public void registerOutParam(CallableStatement stmt, int stmtParam, String typeName) 
			throws SQLException {
		// Registered with Types.OTHER alone, without a type name.
		stmt.registerOutParameter(stmtParam, kTypeValue);
	}

	@Override
	public ResultSet getResultSet(CallableStatement stmt,
                                  int resultSetIndex)
							  throws SQLException, DataException {
		
		throw new UnsupportedOperationException("Not yet implemented");
	}
}
