/*
 * Binds string values as VARCHAR parameters. Empty strings are turned into null, and a non-null
 * value longer than a class-wide limit is rejected. The limit lives in a static field that
 * defaults to 32768 and is changed through setTypeSize, so one call affects every later bind
 * through this class. Like the other types, it is one shared instance with precision and scale
 * reported as -1, and the longer setParamValue overload delegates to the short one.
 */
package com.mitatia.framework.access.jdbc.type;

import com.mitatia.framework.access.jdbc.ISQLType;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.debug.Debug;
import com.mitatia.framework.log.LogFacade;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.apache.commons.lang.StringUtils;

@SuppressWarnings("boxing")
public class VarCharSQLType implements ISQLType {
    public static final String kTypeName = "VARCHAR";
    public static final int kTypeValue = Types.VARCHAR;

    private static final ISQLType gInstance = new VarCharSQLType();

    /**
     * Maximum length in String.length units, that is UTF-16 chars rather than bytes, and shared by
     * every bind through this class.
     */
    private static int gVarCharSize = 32768;

    public final static ISQLType getInstance() {
        return gInstance;
    }

    // don't allow direct instantiation, use getinstance
    protected VarCharSQLType() {
    }


    /**
     * The arguments are ignored and the shared instance is returned.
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

    public int getPrecision() {
        return -1;
    }

    public int getScale() {
        return -1;
    }

    /**
     * No range check is made: with 0 or a negative size, any non-empty value exceeds the limit and
     * setParamValue throws.
     */
    public static void setTypeSize(int aTypeSize) throws DataException{
        // The trace message is only built when debugging is enabled.
        if (Debug.isDebugEnabled){
            LogFacade.logTrace(VarCharSQLType.class,"############# the varchar size is ##########" + aTypeSize);
        }
        gVarCharSize = aTypeSize;
    }

    public void setParamValue(final PreparedStatement aStatement,
                              final int aIndex,
                              final IAccessor aAccessor,
                              final IDataNode aDataNode) throws SQLException, DataException {
        String value = aAccessor.getString(aDataNode);

        // isEmpty is true for null and "", so an empty string is bound as NULL; a string of spaces
        // is not empty and is bound as is.
        if (StringUtils.isEmpty(value)) {
            value = null;
        }

        // Runs after the empty-to-null step. With the default 32768, a 32769-char value throws
        // DataException before anything is bound, while exactly 32768 passes.
        if (value != null && value.length() > gVarCharSize) {
            throw new DataException("Length [" + value.length()
                    + "] exceeds max " + kTypeName + " size " + gVarCharSize);
        }

        aStatement.setString(aIndex, value);

    }

    public void setParamValue(final PreparedStatement aStatement,
                              final int aIndex,
                              final IAccessor aAccessor,
                              final IDataNode aDataNode,
                              final Connection aJdbcConnection,
                              final String aSQLType,
                              final String aParamClassName) throws SQLException, DataException {
        // The extra arguments are ignored; the same empty and length rules apply.
        setParamValue(aStatement, aIndex, aAccessor, aDataNode);
    }

    public void registerOutParam(final CallableStatement aStatement,
                                 final int aIndex,
                                 String aParamClassName
                                 ) throws SQLException {
        // Must be registered before execution for the driver to return a string at this index.
        aStatement.registerOutParameter(aIndex, Types.VARCHAR);
    }

    public ResultSet getResultSet(final CallableStatement aStatement,
                                  final int aIndex) throws SQLException, DataException {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
