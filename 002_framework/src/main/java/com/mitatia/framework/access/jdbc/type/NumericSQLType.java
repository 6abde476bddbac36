/*
 * Binds decimal values from the data layer to NUMERIC parameters and registers NUMERIC out
 * parameters with a scale. Instances differ only in their scale. newInstance hands out one of five
 * shared objects for scales 0 to 4, maps -1 to the scale-0 object and builds a fresh one for
 * larger scales, ignoring precision. The scale is used only when registering an out parameter;
 * binding an input ignores it.
 */
package com.mitatia.framework.access.jdbc.type;

import com.mitatia.framework.access.jdbc.ISQLType;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class NumericSQLType implements ISQLType {
    /**
     * Read once from the system property disableOracleBigDecimalHack when the class loads. Setting
     * it to true sends BigDecimal values with a negative scale unchanged.
     */
    public static final boolean DISABLE_JAVA5_ORACLE_HACK =
        Boolean.parseBoolean(System.getProperty("disableOracleBigDecimalHack", "false"));

    public static final String kTypeName = "NUMERIC";
    public static final int kTypeValue = Types.NUMERIC;

    private static final ISQLType[] gInstances = new NumericSQLType[] {
        new NumericSQLType(0),
        new NumericSQLType(1),
        new NumericSQLType(2),
        new NumericSQLType(3),
        new NumericSQLType(4)
    };

    public static final ISQLType getInstance() {
        return gInstances[0];
    }

    protected int mScale;

    protected NumericSQLType(int pScale) {
        mScale = pScale;
    }

    /**
     * For example, scale 2 returns the cached gInstances[2], scale 7 returns a new
     * NumericSQLType(7) on each call, and -1 returns the scale-0 instance.
     */
    public ISQLType newInstance(int pPrecision, int pScale) {
        if (pScale == -1) {
            return gInstances[0];
        } else if (pScale < gInstances.length) {
            return gInstances[pScale];
        } else {
            return new NumericSQLType(pScale);
        }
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
        return mScale;
    }

    public void setParamValue(PreparedStatement pStatement, int pIndex, IAccessor pAccessor, IDataNode pNode) throws SQLException, DataException {
        BigDecimal lBigDecimal = pAccessor.getBigDecimal(pNode);
        if (lBigDecimal != null && !lBigDecimal.equals(Double.NaN)) {
            // this hack converts it explicitly to 0 scale, which converts 1 to 1 and 1E+2 to 100
            if (!DISABLE_JAVA5_ORACLE_HACK && lBigDecimal.scale() < 0) {
                // Raising a negative scale to 0 only appends zeros, so setScale(0) never needs a
                // rounding mode here.
                lBigDecimal = lBigDecimal.setScale(0);
            }
            pStatement.setBigDecimal(pIndex, lBigDecimal);
        } else {
            pStatement.setNull(pIndex, kTypeValue);
        }
    }

    public void setParamValue(PreparedStatement pStatement, int pIndex, IAccessor pAccessor, IDataNode pNode, Connection pConnection, String pMessageName, String pProcName) throws SQLException, DataException {
        setParamValue(pStatement, pIndex, pAccessor, pNode);
    }

    public void registerOutParam(CallableStatement pStatement, int pIndex, String pName) throws SQLException {
        pStatement.registerOutParameter(pIndex, kTypeValue, mScale);
    }

    public ResultSet getResultSet(CallableStatement pStatement, int pIndex) throws SQLException, DataException {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
