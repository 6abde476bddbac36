/*
 * Binds date values from data nodes as TIMESTAMP statement parameters and registers TIMESTAMP out
 * parameters. One shared instance serves all callers: newInstance returns it, and precision and
 * scale are reported as -1. The longer setParamValue overload ignores the connection, type and
 * class-name arguments and delegates to the four-argument form, which picks the Timestamp
 * conversion.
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

public class TimeStampSQLType implements ISQLType {
    public static final String kTypeName = "TIMESTAMP";

    public static final int kTypeValue = Types.TIMESTAMP;

    // INVARIANT: there is one immutable instance
    private static final ISQLType gInstance = new TimeStampSQLType();

    public final static ISQLType getInstance() {
        return gInstance;
    }

    // don't allow direct instantiation, use getinstance
    protected TimeStampSQLType() {
    }


    /**
     * The arguments are ignored, so every request gets the shared instance.
     */
    public ISQLType newInstance(final int aPrecision, final int aScale) {
        return this;
    }

    public String getTypeName() {
        return kTypeName;
    }

    public int getTypeValue() {
        return kTypeValue;
    }

    /**
     * -1 here and in getScale marks that the type carries neither value.
     */
    public int getPrecision() {
        return -1;
    }

    public int getScale() {
        return -1;
    }

    public void setParamValue(final PreparedStatement aStatement,
                              final int aIndex,
                              final IAccessor aAccessor,
                              final IDataNode aDataNode) throws SQLException, DataException {
        final java.util.Date value = aAccessor.getDate(aDataNode);

        if (value == null) {
            // A null date is bound by passing null to setTimestamp rather than by calling setNull.
            aStatement.setTimestamp(aIndex, null);
        }else {
            // An existing Timestamp is bound as is, so its nanoseconds survive; any other Date is
            // rebuilt from milliseconds, so a Date at 12:00:00.123 becomes a Timestamp with
            // 123000000 nanoseconds.
            if (value instanceof java.sql.Timestamp) {
                java.sql.Timestamp ts = (java.sql.Timestamp)value;
                aStatement.setTimestamp(aIndex, ts);
            }
            else {
                aStatement.setTimestamp(aIndex, new java.sql.Timestamp(value.getTime()));
            }
        }
    }

    public void setParamValue(final PreparedStatement aStatement,
                              final int aIndex,
                              final IAccessor aAccessor,
                              final IDataNode aDataNode,
                              final Connection aJdbcConnection,
                              final String aSQLType,
                              final String aParamClassName) throws SQLException, DataException {
        // The connection, SQL type and class-name arguments play no part in binding a timestamp.
        setParamValue(aStatement, aIndex, aAccessor, aDataNode);
    }

    public void registerOutParam(final CallableStatement aStatement,
                                 final int aIndex,
                                 String aParamClassName
                                 ) throws SQLException {
        // Must be registered before execution for the driver to return the value at this index.
        aStatement.registerOutParameter(aIndex, Types.TIMESTAMP);
    }

    public ResultSet getResultSet(final CallableStatement aStatement,
                                  final int aIndex) throws SQLException, DataException {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
