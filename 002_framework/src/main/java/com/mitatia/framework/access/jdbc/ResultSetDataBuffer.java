package com.mitatia.framework.access.jdbc;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.buffer.AbstractDataBuffer;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Data buffer that reads straight from a live ResultSet instead of copying rows. It calls
 * absolute() and last(), so the ResultSet must be scrollable; JDBCTransaction opens
 * TYPE_SCROLL_INSENSITIVE statements when it builds one of these. The ResultSet must stay open for
 * as long as the buffer is read.
 */
public class ResultSetDataBuffer extends AbstractDataBuffer {
    protected final ResultSet mResultSet;

// Constructor
    public ResultSetDataBuffer(ResultSet pResultSet) {
        mResultSet = pResultSet;
    }

// Public Implementations

    /**
     * Get a string value by name / occurrence
     *
     * @param pName         Name of field to get
     * @param pOccurrence   Occurrence of field to get
     * @param pDefaultValue Default value to return if null
     * @return Field value, or default if null
     * @throws DataException If unable to obtain field
     */
    public String getString(String pName, int pOccurrence, String pDefaultValue) throws DataException {
        try {
            String retVal;
            // Moving the cursor and reading are two steps on one shared cursor. The lock stops
            // another thread from repositioning it in between, which would return a value from the
            // wrong row.
            synchronized (mResultSet) {
                mResultSet.absolute(pOccurrence + 1);
                retVal = mResultSet.getString(pName);
                retVal = (retVal == null) ? pDefaultValue : retVal;
            }
            return (retVal);
        }
        catch (SQLException sqlException) {
            throw new DataException(sqlException);
        }
    }

    /**
     * Get an int value by name / occurrence
     *
     * @param pName         Name of field to get
     * @param pOccurrence   Occurrence of field to get
     * @param pDefaultValue Default value to return if null
     * @return Field value, or default if null
     * @throws DataException If unable to obtain field
     */
    public int getInt(String pName, int pOccurrence, int pDefaultValue) throws DataException {
        try {
            int retVal;
            synchronized (mResultSet) {
                // Occurrences start at 0 and JDBC row numbers at 1, so occurrence 2 reads the third
                // row. A row past the end leaves no current row, and the read then throws
                // SQLException, reported as DataException.
                mResultSet.absolute(pOccurrence + 1);
                retVal = mResultSet.getInt(pName);
                // getInt returns 0 for SQL NULL, so wasNull is what tells a stored zero from a
                // missing value. It must run right after the read and inside the same lock.
                retVal = (mResultSet.wasNull()) ? pDefaultValue : retVal;
            }
            return (retVal);
        }
        catch (SQLException sqlException) {
            throw new DataException(sqlException);
        }
    }

    /**
     * Get a long value by name / occurrence
     *
     * @param pName         Name of field to get
     * @param pOccurrence   Occurrence of field to get
     * @param pDefaultValue Default value to return if null
     * @return Field value, or default if null
     * @throws DataException If unable to obtain field
     */
    public long getLong(String pName, int pOccurrence, long pDefaultValue) throws DataException {
        try {
            long retVal;
            synchronized (mResultSet) {
                mResultSet.absolute(pOccurrence + 1);
                retVal = mResultSet.getLong(pName);
                retVal = (mResultSet.wasNull()) ? pDefaultValue : retVal;
            }
            return (retVal);
        }
        catch (SQLException sqlException) {
            throw new DataException(sqlException);
        }
    }

    /**
     * Get a double value by name / occurrence
     *
     * @param pName         Name of field to get
     * @param pOccurrence   Occurrence of field to get
     * @param pDefaultValue Default value to return if null
     * @return Field value, or default if null
     * @throws DataException If unable to obtain field
     */
    public double getDouble(String pName, int pOccurrence, double pDefaultValue) throws DataException {
        try {
            double retVal;

            synchronized (mResultSet) {
                mResultSet.absolute(pOccurrence + 1);
                retVal = mResultSet.getDouble(pName);
                retVal = (mResultSet.wasNull()) ? pDefaultValue : retVal;
            }
            return (retVal);
        }
        catch (SQLException sqlException) {
            throw new DataException(sqlException);
        }
    }

    /**
     * Get a BigDecimal value by name / occurrence
     *
     * @param pName         Name of field to get
     * @param pOccurrence   Occurrence of field to get
     * @param pDefaultValue Default value to return if null
     * @return Field value, or default if null
     * @throws DataException If unable to obtain field
     */
    public BigDecimal getBigDecimal(String pName, int pOccurrence, BigDecimal pDefaultValue) throws DataException {
        try {
            BigDecimal retVal;
            synchronized (mResultSet) {
                mResultSet.absolute(pOccurrence + 1);
                retVal = mResultSet.getBigDecimal(pName);
                // Reference-typed getters return null for SQL NULL, so a plain null check decides
                // when the default applies.
                retVal = (retVal == null) ? pDefaultValue : retVal;
            }
            return (retVal);
        }
        catch (SQLException sqlException) {
            throw new DataException(sqlException);
        }
    }

    /**
     * Get a Date value by name / occurrence
     *
     * @param pName         Name of field to get
     * @param pOccurrence   Occurrence of field to get
     * @param pDefaultValue Default value to return if null
     * @return Field value, or default if null
     * @throws DataException If unable to obtain field
     */
    public java.util.Date getDate(String pName, int pOccurrence, java.util.Date pDefaultValue) throws DataException {
        try {
            java.util.Date retVal;

            synchronized (mResultSet) {
                mResultSet.absolute(pOccurrence + 1);
                // getDate returns java.sql.Date, a subclass of java.util.Date, so it is returned
                // as is.
                retVal = mResultSet.getDate(pName);
                retVal = (retVal == null) ? pDefaultValue : retVal;
            }
            return (retVal);
        }
        catch (SQLException sqlException) {
            throw new DataException(sqlException);
        }
    }

    /**
     * Get an Object value by name / occurrence
     *
     * @param pName         Name of field to get
     * @param pOccurrence   Occurrence of field to get
     * @param pDefaultValue Default value to return if null
     * @return Field value, or default if null
     * @throws DataException If unable to obtain field
     */
    public Object getObject(String pName, int pOccurrence, Object pDefaultValue) throws DataException {
        try {
            Object retVal;
            synchronized (mResultSet) {
                mResultSet.absolute(pOccurrence + 1);
                retVal = mResultSet.getObject(pName);
                retVal = (retVal == null) ? pDefaultValue : retVal;
            }
            return (retVal);
        }
        catch (SQLException sqlException) {
            throw new DataException(sqlException);
        }
    }

    /**
     * Get a byte array value by name / occurrence
     *
     * @param pName         Name of field to get
     * @param pOccurrence   Occurrence of field to get
     * @param pDefaultValue Default value to return if null
     * @return Field value, or default if null
     * @throws DataException If unable to obtain field
     */
    public byte[] getBytes(String pName, int pOccurrence, byte[] pDefaultValue) throws DataException {
        try {
            byte[] retVal;
            synchronized (mResultSet) {
                mResultSet.absolute(pOccurrence + 1);
                retVal = mResultSet.getBytes(pName);
                retVal = (retVal == null) ? pDefaultValue : retVal;
            }
            return (retVal);
        }
        catch (SQLException sqlException) {
            throw new DataException(sqlException);
        }
    }

    /**
     * Get a string value by column number / occurrence
     *
     * @param pColumn       Column of field to get
     * @param pOccurrence   Occurrence of field to get
     * @param pDefaultValue Default value to return if null
     * @return Field value, or default if null
     * @throws DataException If unable to obtain field
     */
    public String getString(int pColumn, int pOccurrence, String pDefaultValue) throws DataException {
        try {
            String retVal;
            synchronized (mResultSet) {
                // Same row rule as the name-based getters: occurrence is the 0-based row number.
                // Column numbers start at 1.
                mResultSet.absolute(pOccurrence + 1);
                retVal = mResultSet.getString(pColumn);
                retVal = (retVal == null) ? pDefaultValue : retVal;
            }
            return (retVal);
        }
        catch (SQLException sqlException) {
            throw new DataException(sqlException);
        }
    }

    /**
     * Get an int value by column number / occurrence
     *
     * @param pColumn       Column of field to get
     * @param pOccurrence   Occurrence of field to get
     * @param pDefaultValue Default value to return if null
     * @return Field value, or default if null
     * @throws DataException If unable to obtain field
     */
    public int getInt(int pColumn, int pOccurrence, int pDefaultValue) throws DataException {
        try {
            int retVal;
            synchronized (mResultSet) {
                mResultSet.absolute(pOccurrence + 1);
                retVal = mResultSet.getInt(pColumn);
                // wasNull must follow the read inside the lock; otherwise an SQL NULL comes back
                // as 0 instead of the default.
                retVal = (mResultSet.wasNull()) ? pDefaultValue : retVal;
            }
            return (retVal);
        }
        catch (SQLException sqlException) {
            throw new DataException(sqlException);
        }
    }

    /**
     * Get a long value by column number / occurrence
     *
     * @param pColumn       Column of field to get
     * @param pOccurrence   Occurrence of field to get
     * @param pDefaultValue Default value to return if null
     * @return Field value, or default if null
     * @throws DataException If unable to obtain field
     */
    public long getLong(int pColumn, int pOccurrence, long pDefaultValue) throws DataException {
        try {
            long retVal;
            synchronized (mResultSet) {
                mResultSet.absolute(pOccurrence + 1);
                retVal = mResultSet.getLong(pColumn);
                retVal = (mResultSet.wasNull()) ? pDefaultValue : retVal;
            }
            return (retVal);
        }
        catch (SQLException sqlException) {
            throw new DataException(sqlException);
        }
    }

    /**
     * Get a double value by column number / occurrence
     *
     * @param pColumn       Column of field to get
     * @param pOccurrence   Occurrence of field to get
     * @param pDefaultValue Default value to return if null
     * @return Field value, or default if null
     * @throws DataException If unable to obtain field
     */
    public double getDouble(int pColumn, int pOccurrence, double pDefaultValue) throws DataException {
        try {
            double retVal;

            synchronized (mResultSet) {
                mResultSet.absolute(pOccurrence + 1);
                retVal = mResultSet.getDouble(pColumn);
                retVal = (mResultSet.wasNull()) ? pDefaultValue : retVal;
            }
            return (retVal);
        }
        catch (SQLException sqlException) {
            throw new DataException(sqlException);
        }
    }

    /**
     * Get a BigDecimal value by column number / occurrence
     *
     * @param pColumn       Column of field to get
     * @param pOccurrence   Occurrence of field to get
     * @param pDefaultValue Default value to return if null
     * @return Field value, or default if null
     * @throws DataException If unable to obtain field
     */
    public BigDecimal getBigDecimal(int pColumn, int pOccurrence, BigDecimal pDefaultValue) throws DataException {
        try {
            BigDecimal retVal;
            synchronized (mResultSet) {
                mResultSet.absolute(pOccurrence + 1);
                retVal = mResultSet.getBigDecimal(pColumn);
                retVal = (retVal == null) ? pDefaultValue : retVal;
            }
            return (retVal);
        }
        catch (SQLException sqlException) {
            throw new DataException(sqlException);
        }
    }

    /**
     * Get a Date value by column number / occurrence
     *
     * @param pColumn       Column of field to get
     * @param pOccurrence   Occurrence of field to get
     * @param pDefaultValue Default value to return if null
     * @return Field value, or default if null
     * @throws DataException If unable to obtain field
     */
    public java.util.Date getDate(int pColumn, int pOccurrence, java.util.Date pDefaultValue) throws DataException {
        try {
            java.util.Date retVal;
            synchronized (mResultSet) {
                mResultSet.absolute(pOccurrence + 1);
                retVal = mResultSet.getDate(pColumn);
                retVal = (retVal == null) ? pDefaultValue : retVal;
            }
            return (retVal);
        }
        catch (SQLException sqlException) {
            throw new DataException(sqlException);
        }
    }

    /**
     * Get an Object value by column number / occurrence
     *
     * @param pColumn       Column of field to get
     * @param pOccurrence   Occurrence of field to get
     * @param pDefaultValue Default value to return if null
     * @return Field value, or default if null
     * @throws DataException If unable to obtain field
     */
    public Object getObject(int pColumn, int pOccurrence, Object pDefaultValue) throws DataException {
        try {
            Object retVal;
            synchronized (mResultSet) {
                mResultSet.absolute(pOccurrence + 1);
                retVal = mResultSet.getObject(pColumn);
                retVal = (retVal == null) ? pDefaultValue : retVal;
            }
            return (retVal);
        }
        catch (SQLException sqlException) {
            throw new DataException(sqlException);
        }
    }

    /**
     * Get a byte array by column number / occurrence
     *
     * @param pColumn       Column of field to get
     * @param pOccurrence   Occurrence of field to get
     * @param pDefaultValue Default value to return if null
     * @return Field value, or default if null
     * @throws DataException If unable to obtain field
     */
    public byte[] getBytes(int pColumn, int pOccurrence, byte[] pDefaultValue) throws DataException {
        try {
            byte[] retVal;
            synchronized (mResultSet) {
                mResultSet.absolute(pOccurrence + 1);
                retVal = mResultSet.getBytes(pColumn);
                retVal = (retVal == null) ? pDefaultValue : retVal;
            }
            return (retVal);
        }
        catch (SQLException sqlException) {
            throw new DataException(sqlException);
        }
    }

    /**
     * Count the number of occurrences of a field of unknown type
     *
     * @param pName Name of field to get / count
     * @return Number of occurrences of a field
     * @throws DataException If unable to count field
     */
    protected int countUnknownType(String pName) throws DataException {
        // Every column holds one value per row, so the count of any field is the row count. The
        // name is not consulted.
        return (getNumRows());
    }

    /**
     * Count the number of occurrences of a field of unknown type
     *
     * @param pColumn Column of field to get / count
     * @return Number of occurrences of a field
     * @throws DataException If unable to count field
     */
    protected int countUnknownType(int pColumn) throws DataException {
        return (getNumRows());
    }

// Utilities

    protected int getNumRows() throws DataException {

        try {
            int numRows;
            synchronized (mResultSet) {
                // last() followed by getRow() gives the row count, e.g. 12 for twelve rows. On an
                // empty result last() finds no row and getRow() returns 0. The cursor is left on
                // the last row, which does no harm because every getter repositions with
                // absolute() first.
                mResultSet.last();
                numRows = mResultSet.getRow();
            }
            return (numRows);
        }
        catch (SQLException sqlException) {
            throw new DataException(sqlException);
        }
    }

}
