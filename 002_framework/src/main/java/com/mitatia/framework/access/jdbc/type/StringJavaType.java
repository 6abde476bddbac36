/*
 * Moves string values from JDBC into an IDataBuffer, reading either a ResultSet column or an out
 * parameter of an executed CallableStatement. The target slot is addressed either by data name or
 * by data index, each with an occurrence. All four overloads follow one pattern: getString at the
 * JDBC index, then the buffer's setString. The class is reached through its single shared
 * instance.
 */
package com.mitatia.framework.access.jdbc.type;

import com.mitatia.framework.access.jdbc.IJavaType;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.accessor.basetype.StringType;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * StringJavaType is an IJavaType implementation that copies JDBC string values into a data buffer.
 */
@SuppressWarnings("unused")
public class StringJavaType extends StringType implements IJavaType {

    /**
     * Shared by every caller through getJavaInstance; this class declares no instance fields of
     * its own.
     */
    private static final IJavaType gInstance = new StringJavaType();

    public final static IJavaType getJavaInstance() {
        return gInstance;
    }

    // don't allow direct instantiation, use getinstance
    protected StringJavaType() {
    }

    public void setBufferValue(final ResultSet aResultSet,
                               final int aIndex,
                               final IDataBuffer aBuffer,
                               final String aDataName,
                               final int aOccurrence) throws SQLException, DataException {
        // getString returns null for SQL NULL, and that null is handed to the buffer unchanged.
        aBuffer.setString(aDataName,aOccurrence,aResultSet.getString(aIndex));
    }

    public void setBufferValue(final CallableStatement aStatement,
                               final int aIndex,
                               final IDataBuffer aBuffer,
                               final String aDataName,
                               final int aOccurrence) throws SQLException, DataException {
        // Reads an out parameter, so the statement must already have been executed with this index
        // registered as an out parameter.
        aBuffer.setString(aDataName,aOccurrence,aStatement.getString(aIndex));
    }

    public void setBufferValue(final ResultSet aResultSet,
                               final int aIndex,
                               final IDataBuffer aBuffer,
                               final int aDataIndex,
                               final int aOccurrence) throws SQLException, DataException {
        // aIndex is the 1-based JDBC column, while aDataIndex addresses the buffer; the two
        // indexes are independent.
        aBuffer.setString(aDataIndex,aOccurrence,aResultSet.getString(aIndex));
    }

    public void setBufferValue(final CallableStatement aStatement,
                               final int aIndex,
                               final IDataBuffer aBuffer,
                               final int aDataIndex,
                               final int aOccurrence) throws SQLException, DataException {
        aBuffer.setString(aDataIndex,aOccurrence,aStatement.getString(aIndex));
    }
}
