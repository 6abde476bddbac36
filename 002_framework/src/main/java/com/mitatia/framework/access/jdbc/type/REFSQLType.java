/*
 * Describes the cursor-valued JDBC parameter type as one shared, stateless object. A caller
 * registers the out parameter with registerOutParam before executing the CallableStatement, then
 * calls getResultSet with the same index after execution to receive the cursor as a ResultSet.
 * Cursor retrieval goes through the IJDBCUnWrapper supplied by JDBCConnectionUnWrapperFactory
 * rather than reading the statement directly, and the type reports no precision or scale.
 */
package com.mitatia.framework.access.jdbc.type;

import com.mitatia.framework.access.jdbc.IJDBCUnWrapper;
import com.mitatia.framework.access.jdbc.ISQLType;
import com.mitatia.framework.access.jdbc.JDBCConnectionUnWrapperFactory;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class REFSQLType implements ISQLType {
    public static final String kTypeName = "REF-CURSOR";
    public static final int kTypeValue = Types.REF;

    /**
     * Created once when the class loads; the type declares no instance fields, so every caller can
     * share this one object.
     */
    private static final ISQLType gInstance = new REFSQLType();

    public final static ISQLType getInstance() {
        return gInstance;
    }

    // don't allow direct instantiation, use getinstance
    protected REFSQLType() {
    }

    @Override
	public ISQLType newInstance(final int aPrecision, final int aScale) {
        // Precision and scale are ignored and the shared instance is returned, so no new object is
        // ever created.
        return this;
    }

    @Override
	public String getTypeName() {
        return kTypeName;
    }

    @Override
	public int getTypeValue() {
        return kTypeValue;
    }

    @Override
	public int getPrecision() {
        // -1 here and in getScale marks that neither value applies to a cursor.
        return -1;
    }

    @Override
	public int getScale() {
        return -1;
    }

    @Override
	public void setParamValue(final PreparedStatement aStatement,
                              final int aIndex,
                              final IAccessor aAccessor,
                              final IDataNode aNode) throws SQLException, DataException {
        throw new UnsupportedOperationException("Not yet implemented");

    }

    @Override
	public void setParamValue(final PreparedStatement aStatement,
                              int aIndex,
                              IAccessor aAccessor,
                              IDataNode aDataNode,
                              Connection aJdbcConnection,
                              String aSQL,
                              String aPrefix) throws SQLException, DataException {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
	public void registerOutParam(final CallableStatement aStatement,
                                 final int aIndex,
                                 String aParamClassName
                                 ) throws SQLException {
        // Must run before the statement executes, at the same index that is later passed to
        // getResultSet.
        aStatement.registerOutParameter(aIndex, Types.REF_CURSOR);
    }

    @Override
	public ResultSet getResultSet(final CallableStatement aStatement,
                                  final int aIndex) throws SQLException, DataException {
        // The unwrapper reads the cursor at aIndex from the executed statement; this method adds
        // no conversion of its own.
        final IJDBCUnWrapper unWrapper = JDBCConnectionUnWrapperFactory.getJDBCUnWrapper();
        return unWrapper.getCursor(aIndex,aStatement);
    }
}
