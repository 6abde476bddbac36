/*
 * Binds date values from the data layer to JDBC statement parameters and registers DATE out
 * parameters. One shared instance serves every caller through getInstance, since the type holds no
 * state. newInstance ignores precision and scale and hands back the same object, and both
 * precision and scale report -1 as not applicable.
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
import java.util.Date;

public class DateSQLType implements ISQLType {
    public static final String kTypeName = "DATE";
    public static final int kTypeValue = Types.DATE;

    private static final ISQLType gInstance = new DateSQLType();

    public static final ISQLType getInstance() {
        return gInstance;
    }

    protected DateSQLType() {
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
     * Reads the value through the accessor and converts it to java.sql.Date by its millisecond
     * time. A missing value is passed to setDate as null rather than through setNull with a type
     * code.
     */
    public void setParamValue(PreparedStatement pStatement, int pIndex, IAccessor pAccessor, IDataNode pNode) throws SQLException, DataException {
        Date lDate = pAccessor.getDate(pNode);
        if (lDate != null) {
            pStatement.setDate(pIndex, new java.sql.Date(lDate.getTime()));
        } else {
            pStatement.setDate(pIndex, null);
        }
    }

    /**
     * The connection, message and procedure names are not needed for a date and are ignored.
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
