package com.mitatia.framework.access.jdbc;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.buffer.AbstractDataBuffer;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.SQLException;

/**
 * Data buffer over the output parameters of an executed CallableStatement. Each output parameter
 * has a single value, so every getter ignores pOccurrence and any occurrence returns the same
 * value. Parameters must be registered as output and the statement executed before they are read.
 */
public class StatementDataBuffer extends AbstractDataBuffer {
    protected final CallableStatement mCallableStatement;

// Constructor
    public StatementDataBuffer(CallableStatement pCallableStatement) {
        mCallableStatement = pCallableStatement;
    }

// Public Implementations

    /**
     * Get a string value by name / occurrence
     *
     * @param pName         Name of field to get
     * @param pOccurrence   Occurrence of field to get
     * @param pDefaultValue Default value to return if null
     * @return Field value, or default if null
     * @throws com.mitatia.framework.data.DataException
     *          If unable to obtain field
     */
    public String getString(String pName, int pOccurrence, String pDefaultValue) throws DataException {
        try {
            String retVal;
            // The lock keeps calls from other threads on the same statement from interleaving with
            // this read.
            synchronized (mCallableStatement) {
                retVal = mCallableStatement.getString(pName);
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
     * @throws com.mitatia.framework.data.DataException
     *          If unable to obtain field
     */
    public int getInt(String pName, int pOccurrence, int pDefaultValue) throws DataException {
        try {
            int retVal;
            synchronized (mCallableStatement) {
                retVal = mCallableStatement.getInt(pName);
                // wasNull reports on the most recent read from the statement, so it has to run in
                // the same lock as getInt. Another thread reading in between would change the
                // answer. Without the check, an SQL NULL would come back as 0 instead of the
                // default.
                retVal = (mCallableStatement.wasNull()) ? pDefaultValue : retVal;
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
     * @throws com.mitatia.framework.data.DataException
     *          If unable to obtain field
     */
    public long getLong(String pName, int pOccurrence, long pDefaultValue) throws DataException {
        try {
            long retVal;
            synchronized (mCallableStatement) {
                retVal = mCallableStatement.getLong(pName);
                retVal = (mCallableStatement.wasNull()) ? pDefaultValue : retVal;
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
     * @throws com.mitatia.framework.data.DataException
     *          If unable to obtain field
     */
    public double getDouble(String pName, int pOccurrence, double pDefaultValue) throws DataException {
        try {
            double retVal;
            synchronized (mCallableStatement) {
                retVal = mCallableStatement.getDouble(pName);
                retVal = (mCallableStatement.wasNull()) ? pDefaultValue : retVal;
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
     * @throws com.mitatia.framework.data.DataException
     *          If unable to obtain field
     */
    public BigDecimal getBigDecimal(String pName, int pOccurrence, BigDecimal pDefaultValue) throws DataException {
        try {
            BigDecimal retVal;
            synchronized (mCallableStatement) {
                retVal = mCallableStatement.getBigDecimal(pName);
                // Reference types come back as null for SQL NULL, so the null check alone picks
                // the default.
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
     * @throws com.mitatia.framework.data.DataException
     *          If unable to obtain field
     */
    public java.util.Date getDate(String pName, int pOccurrence, java.util.Date pDefaultValue) throws DataException {
        try {
            java.util.Date retVal;
            synchronized (mCallableStatement) {
                // getDate returns java.sql.Date, which is handed back as a java.util.Date.
                retVal = mCallableStatement.getDate(pName);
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
     * @throws com.mitatia.framework.data.DataException
     *          If unable to obtain field
     */
    public Object getObject(String pName, int pOccurrence, Object pDefaultValue) throws DataException {
        try {
            Object retVal;
            synchronized (mCallableStatement) {
                retVal = mCallableStatement.getObject(pName);
                retVal = (retVal == null) ? pDefaultValue : retVal;
            }
            return (retVal);
        }
        catch (SQLException sqlException) {
            throw new DataException(sqlException);
        }
    }

    /**
     * Get a string value by index / occurrence
     *
     * @param pIndex        index of the field to get
     * @param pOccurrence   Occurrence of field to get
     * @param pDefaultValue Default value to return if null
     * @return Field value, or default if null
     * @throws com.mitatia.framework.data.DataException
     *          If unable to obtain field
     */
    public String getString(int pIndex, int pOccurrence, String pDefaultValue) throws DataException {
        try {
            String retVal;
            synchronized (mCallableStatement) {
                // The index is the JDBC parameter index, which starts at 1 and counts every
                // parameter in the call, inputs included. For "{call p(?, ?)}" with the second
                // parameter as output, read index 2.
                retVal = mCallableStatement.getString(pIndex);
                retVal = (retVal == null) ? pDefaultValue : retVal;
            }
            return (retVal);
        }
        catch (SQLException sqlException) {
            throw new DataException(sqlException);
        }
    }

    /**
     * Get an int value by index / occurrence
     *
     * @param pIndex        index of the field to get
     * @param pOccurrence   Occurrence of field to get
     * @param pDefaultValue Default value to return if null
     * @return Field value, or default if null
     * @throws com.mitatia.framework.data.DataException
     *          If unable to obtain field
     */
    public int getInt(int pIndex, int pOccurrence, int pDefaultValue) throws DataException {
        try {
            int retVal;
            synchronized (mCallableStatement) {
                retVal = mCallableStatement.getInt(pIndex);
                // Same rule as the name-based getters: wasNull must follow the read inside the
                // lock, or an SQL NULL is returned as 0.
                retVal = (mCallableStatement.wasNull()) ? pDefaultValue : retVal;
            }
            return (retVal);
        }
        catch (SQLException sqlException) {
            throw new DataException(sqlException);
        }
    }

    /**
     * Get a long value by index / occurrence
     *
     * @param pIndex        index of the field to get
     * @param pOccurrence   Occurrence of field to get
     * @param pDefaultValue Default value to return if null
     * @return Field value, or default if null
     * @throws com.mitatia.framework.data.DataException
     *          If unable to obtain field
     */
    public long getLong(int pIndex, int pOccurrence, long pDefaultValue) throws DataException {
        try {
            long retVal;
            synchronized (mCallableStatement) {
                retVal = mCallableStatement.getLong(pIndex);
                retVal = (mCallableStatement.wasNull()) ? pDefaultValue : retVal;
            }
            return (retVal);
        }
        catch (SQLException sqlException) {
            throw new DataException(sqlException);
        }
    }

    /**
     * Get a double value by index / occurrence
     *
     * @param pIndex        index of the field to get
     * @param pOccurrence   Occurrence of field to get
     * @param pDefaultValue Default value to return if null
     * @return Field value, or default if null
     * @throws com.mitatia.framework.data.DataException
     *          If unable to obtain field
     */
    public double getDouble(int pIndex, int pOccurrence, double pDefaultValue) throws DataException {
        try {
            double retVal;
            synchronized (mCallableStatement) {
                retVal = mCallableStatement.getDouble(pIndex);
                retVal = (mCallableStatement.wasNull()) ? pDefaultValue : retVal;
            }
            return (retVal);
        }
        catch (SQLException sqlException) {
            throw new DataException(sqlException);
        }
    }

    /**
     * Get a BigDecimal value by index / occurrence
     *
     * @param pIndex        index of the field to get
     * @param pOccurrence   Occurrence of field to get
     * @param pDefaultValue Default value to return if null
     * @return Field value, or default if null
     * @throws com.mitatia.framework.data.DataException
     *          If unable to obtain field
     */
    public BigDecimal getBigDecimal(int pIndex, int pOccurrence, BigDecimal pDefaultValue) throws DataException {
        try {
            BigDecimal retVal;
            synchronized (mCallableStatement) {
                retVal = mCallableStatement.getBigDecimal(pIndex);
                retVal = (retVal == null) ? pDefaultValue : retVal;
            }
            return (retVal);
        }
        catch (SQLException sqlException) {
            throw new DataException(sqlException);
        }
    }

    /**
     * Get a Date value by index / occurrence
     *
     * @param pIndex        index of the field to get
     * @param pOccurrence   Occurrence of field to get
     * @param pDefaultValue Default value to return if null
     * @return Field value, or default if null
     * @throws com.mitatia.framework.data.DataException
     *          If unable to obtain field
     */
    public java.util.Date getDate(int pIndex, int pOccurrence, java.util.Date pDefaultValue) throws DataException {
        try {
            java.util.Date retVal;
            synchronized (mCallableStatement) {
                retVal = mCallableStatement.getDate(pIndex);
                retVal = (retVal == null) ? pDefaultValue : retVal;
            }
            return (retVal);
        }
        catch (SQLException sqlException) {
            throw new DataException(sqlException);
        }
    }

    /**
     * Get an Object value by index / occurrence
     *
     * @param pIndex        index of the field to get
     * @param pOccurrence   Occurrence of field to get
     * @param pDefaultValue Default value to return if null
     * @return Field value, or default if null
     * @throws com.mitatia.framework.data.DataException
     *          If unable to obtain field
     */
    public Object getObject(int pIndex, int pOccurrence, Object pDefaultValue) throws DataException {
        try {
            Object retVal;
            synchronized (mCallableStatement) {
                // getObject returns whatever Java type the driver maps the parameter's SQL type
                // to. The default is returned only for SQL NULL.
                retVal = mCallableStatement.getObject(pIndex);
                retVal = (retVal == null) ? pDefaultValue : retVal;
            }
            return (retVal);
        }
        catch (SQLException sqlException) {
            throw new DataException(sqlException);
        }
    }
}
