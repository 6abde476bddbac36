/*
 * Binds integer values from the data layer to INTEGER parameters and registers INTEGER out
 * parameters. A single stateless instance is shared, and newInstance returns it for any precision
 * and scale, both of which report -1.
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

public class IntegerSQLType implements ISQLType {
    public static final String kTypeName = "INTEGER";
    public static final int kTypeValue = Types.INTEGER;

    private static final ISQLType gInstance = new IntegerSQLType();

    public static final ISQLType getInstance() {
        return gInstance;
    }

    protected IntegerSQLType() {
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
     * Treats Integer.MIN_VALUE as a marker for no value. A null or MIN_VALUE from the accessor is
     * bound with setNull and Types.INTEGER, so -2147483648 is never sent as a real number. Any
     * other value, such as 42, goes through setInt.
     */
    public void setParamValue(PreparedStatement pStatement, int pIndex, IAccessor pAccessor, IDataNode pNode) throws SQLException, DataException {
        Integer lInt = pAccessor.getInt(pNode);
        if (lInt != null && !lInt.equals(Integer.MIN_VALUE)) {
            pStatement.setInt(pIndex, lInt.intValue());
        } else {
            pStatement.setNull(pIndex, kTypeValue);
        }
    }

    /**
     * The connection, message and procedure names are not needed for a plain integer and are
     * ignored.
     */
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
