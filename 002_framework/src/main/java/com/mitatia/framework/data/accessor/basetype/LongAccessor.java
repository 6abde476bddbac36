/*
 * Base for accessors whose value is a long. Subclasses supply getLong and may override setLong,
 * which otherwise refuses writes with a DataException. Each other getter converts the result of
 * getLong, and each other setter converts its input and calls setLong; all of them are final, so
 * conversions live only here. The default is held as a long, with Long.MIN_VALUE meaning none.
 */
package com.mitatia.framework.data.accessor.basetype;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.accessor.AbstractAccessor;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Base for long accessors. Other views derive from getLong, and other inputs are routed to
 * setLong. As a date, the long is milliseconds since the epoch, as in DateAccessor.
 */
public abstract class LongAccessor extends AbstractAccessor {

    public static final IDataType kDataType = LongType.getInstance();

    protected long mDefaultValue;

    public final IDataType getType() {
        return kDataType;
    }

    public final IDataType getType(IDataNode dataNode) {
        return kDataType;
    }

    protected LongAccessor(long defaultValue) {
        mDefaultValue = defaultValue;
    }

    /**
     * Long.MIN_VALUE is the "no default" marker.
     */
    protected LongAccessor(String defaultValue) {
        // A null or empty string means no default. Otherwise the trimmed text must parse as a
        // long, or NumberFormatException propagates; for example, " 42 " gives 42.
        if (defaultValue == null
                || defaultValue.length() == 0)
            mDefaultValue = Long.MIN_VALUE;
        else
            mDefaultValue = Long.parseLong(defaultValue.trim());
    }

    public abstract long getLong(IDataNode dataNode) throws DataException;

    public void setLong(IDataNode dataNode, long newValue) throws DataException {
        throw new DataException("Setting data is not supported by this accessor.");
    }

    public String getDefaultValue(IDataNode dataNode) throws DataException {
        // Because Long.MIN_VALUE marks no default, that value can never be reported as a default.
        if (mDefaultValue != Long.MIN_VALUE)
            return Long.toString(mDefaultValue);
        return null;
    }

    public final String getString(IDataNode dataNode) throws DataException {
        return Long.toString(getLong(dataNode));
    }

    public final int getInt(IDataNode dataNode) throws DataException {
        // The narrowing cast keeps the low 32 bits: 4294967297 becomes 1.
        return (int)getLong(dataNode);
    }

    public final double getDouble(IDataNode dataNode) throws DataException {
        // Values above 2^53 in magnitude may lose precision as doubles.
        return (double)getLong(dataNode);
    }

    public final BigDecimal getBigDecimal(IDataNode dataNode) throws DataException {
        return BigDecimal.valueOf(getLong(dataNode));
    }

    public final Date getDate(IDataNode dataNode) throws DataException {
        // The long is read as milliseconds since the epoch.
        return new Date(getLong(dataNode));
    }

    public final Object getObject(IDataNode dataNode) throws DataException {
        return Long.valueOf(getLong(dataNode));
    }

    public final void setString(IDataNode dataNode, String newValue)
            throws DataException {
        // Surrounding whitespace is trimmed. Null or non-numeric text fails with a runtime
        // exception, not a DataException.
        setLong(dataNode, Long.parseLong(newValue.trim()));
    }

    public final void setInt(IDataNode dataNode, int newValue)
            throws DataException {
        setLong(dataNode, newValue);
    }

    public final void setDouble(IDataNode dataNode, double newValue)
            throws DataException {
        // The cast truncates toward zero: 2.9 becomes 2 and -2.9 becomes -2. NaN becomes 0, and
        // out-of-range values clamp to the long limits.
        setLong(dataNode, (long)newValue);
    }

    public final void setBigDecimal(IDataNode dataNode, BigDecimal newValue)
            throws DataException {
        // longValue drops the fraction, and beyond the long range it keeps only the low 64 bits.
        setLong(dataNode, newValue.longValue());
    }

    public final void setDate(IDataNode dataNode, Date newValue)
            throws DataException {
        setLong(dataNode, newValue.getTime());
    }

    public final void setObject(IDataNode dataNode, Object newValue)
            throws DataException {
        // A value that is not a Number fails with ClassCastException, and a Double of 2.5 is
        // stored as 2.
        setLong(dataNode, ((Number)newValue).longValue());
    }
}
