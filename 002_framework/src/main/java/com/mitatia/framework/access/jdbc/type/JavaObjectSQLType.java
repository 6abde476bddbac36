/*
 * Binds arbitrary objects from the data layer to JDBC parameters and registers JAVA_OBJECT out
 * parameters. One stateless instance is shared, and newInstance returns it regardless of precision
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

public class JavaObjectSQLType implements ISQLType {
    public static final String kTypeName = "JAVA_OBJECT";
    public static final int kTypeValue = Types.JAVA_OBJECT;

    private static final ISQLType gInstance = new JavaObjectSQLType();

    public static final ISQLType getInstance() {
        return gInstance;
    }

    protected JavaObjectSQLType() {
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
     * Hands the accessor's object to setObject with no conversion and no null branch. The driver
     * alone decides how to map the object's class, and a null goes to setObject as it is instead
     * of through setNull with a type code.
     */
    public void setParamValue(PreparedStatement pStatement, int pIndex, IAccessor pAccessor, IDataNode pNode) throws SQLException, DataException {
        Object lObject = pAccessor.getObject(pNode);
        // null is passed
        pStatement.setObject(pIndex, lObject);
    }

    public void setParamValue(PreparedStatement pStatement, int pIndex, IAccessor pAccessor, IDataNode pNode, Connection pConnection, String pMessageName, String pProcName) throws SQLException, DataException {
        setParamValue(pStatement, pIndex, pAccessor, pNode);
    }

    /**
     * Registers with Types.JAVA_OBJECT only; the name argument is not used.
     */
    public void registerOutParam(CallableStatement pStatement, int pIndex, String pName) throws SQLException {
        pStatement.registerOutParameter(pIndex, kTypeValue);
    }

    public ResultSet getResultSet(CallableStatement pStatement, int pIndex) throws SQLException, DataException {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
