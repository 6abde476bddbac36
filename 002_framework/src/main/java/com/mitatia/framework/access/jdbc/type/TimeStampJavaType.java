/*
 * Copies JDBC TIMESTAMP values into an IDataBuffer as java.util.Date, from either a ResultSet
 * column or an out parameter of an executed CallableStatement. The target slot is addressed by
 * data name or by data index, with an occurrence. Every overload reads getTimestamp and passes the
 * result through getDate, so null handling and precision are the same on each path.
 */
package com.mitatia.framework.access.jdbc.type;

import com.mitatia.framework.access.jdbc.IJavaType;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.accessor.basetype.DateType;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

@SuppressWarnings("unused")
public class TimeStampJavaType extends DateType implements IJavaType  {
    /**
     * The single instance handed out by getJavaInstance.
     */
    private static final IJavaType gInstance = new TimeStampJavaType();

    public final static IJavaType getJavaInstance() {
        return gInstance;
    }

    // don't allow direct instantiation, use getinstance
    protected TimeStampJavaType() {
    }

    public void setBufferValue(final ResultSet aResultSet,
                               final int aIndex,
                               final IDataBuffer aBuffer,
                               final String aDataName,
                               final int aOccurrence) throws SQLException, DataException {
        // SQL NULL yields a null Timestamp, getDate maps it to null, and setDate receives null.
        aBuffer.setDate(aDataName,aOccurrence,getDate(aResultSet.getTimestamp(aIndex)));
    }

    public void setBufferValue(final CallableStatement aStatement,
                               final int aIndex,
                               final IDataBuffer aBuffer,
                               final String aDataName,
                               final int aOccurrence) throws SQLException, DataException {
        // The statement must already be executed with this index registered as an out parameter.
        aBuffer.setDate(aDataName,aOccurrence,getDate(aStatement.getTimestamp(aIndex)));
    }

    public void setBufferValue(final ResultSet aResultSet,
                               final int aIndex,
                               final IDataBuffer aBuffer,
                               final int aDataIndex,
                               final int aOccurrence) throws SQLException, DataException {
        aBuffer.setDate(aDataIndex,aOccurrence,getDate(aResultSet.getTimestamp(aIndex)));
    }

    public void setBufferValue(final CallableStatement aStatement,
                               final int aIndex,
                               final IDataBuffer aBuffer,
                               final int aDataIndex,
                               final int aOccurrence) throws SQLException, DataException {
        aBuffer.setDate(aDataIndex,aOccurrence,getDate(aStatement.getTimestamp(aIndex)));
    }

    /**
     * Builds a plain Date from getTime, which carries whole milliseconds only: 12:00:00.123456789
     * becomes 12:00:00.123, and the remaining nanoseconds are dropped. The result is never a
     * Timestamp instance.
     */
    public Date getDate(final Timestamp aTimestamp){
        if (aTimestamp == null) {
            return null;
        }
        return (new java.util.Date(aTimestamp.getTime()));

    }
}
