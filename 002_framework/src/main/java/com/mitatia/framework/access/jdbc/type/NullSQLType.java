/*
 * Binds an explicit SQL NULL to a statement parameter when the data layer marks a value as the
 * NULL type, and registers out parameters as Types.NULL. One stateless instance is shared.
 * newInstance ignores precision and scale, both of which report -1.
 */
package com.mitatia.framework.access.jdbc.type;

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

public class NullSQLType implements ISQLType {
    public static final String kTypeName = "NULL";
    public static final int kTypeValue = Types.NULL;

    private static final ISQLType gInstance = new NullSQLType();

    public static final ISQLType getInstance() {
        return gInstance;
    }

    protected NullSQLType() {
    }

    public ISQLType newInstance(int pPrecision, int pScale) {
        return this;
    }

    public String getTypeName() {
        return kTypeName;
    }

    public int getTypeValue() {
        return kTypeValue;
    }

    public int getPrecision() {
        return -1;
    }

    public int getScale() {
        return -1;
    }

    /**
     * Requires the accessor's string to be the word null in any letter case, such as "null",
     * "NULL" or "Null". Any other text, or a null string, raises DataException before the
     * statement is touched. Only after that check is the parameter bound with setNull and
     * Types.NULL.
     */
    public void setParamValue(PreparedStatement pStatement, int pIndex, IAccessor pAccessor, IDataNode pNode) throws SQLException, DataException {
        String lString = pAccessor.getString(pNode);
        
        if(!"null".equalsIgnoreCase(lString)){
        	throw new DataException("Expect \"Null\" for NULL-Type value");
        }
        
        pStatement.setNull(pIndex, kTypeValue);
    }

    public void setParamValue(PreparedStatement pStatement, int pIndex, IAccessor pAccessor, IDataNode pNode, Connection pConnection, String pMessageName, String pProcName) throws SQLException, DataException {
        setParamValue(pStatement, pIndex, pAccessor, pNode);
    }

    public void registerOutParam(CallableStatement pStatement, int pIndex, String pName) throws SQLException {
        pStatement.registerOutParameter(pIndex, kTypeValue);
    }

    public ResultSet getResultSet(CallableStatement pStatement, int pIndex) throws SQLException, DataException {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
