/*
 * Base for date-valued accessors: subclasses implement getDate and may override setDate, and the
 * other typed getters and setters convert through those two. Strings go through DateUtils in both
 * directions. Long values map to and from milliseconds through Date.getTime and new Date. Int,
 * double and BigDecimal writes are refused, and writes fail unless setDate is overridden.
 */
package com.mitatia.framework.data.accessor.basetype;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.accessor.AbstractAccessor;
import com.mitatia.framework.util.DateUtils;

import java.math.BigDecimal;
import java.util.Date;

public abstract class DateAccessor extends AbstractAccessor {
    public static final IDataType kDataType = DateType.getInstance();

    /**
     * Null means no default, and getDefaultValue then returns null.
     */
    protected final Date mDefaultValue;

    public final IDataType getType() {
        return kDataType;
    }

    public final IDataType getType(IDataNode dataNode) {
        return kDataType;
    }

    protected DateAccessor(Date defaultValue) {
        mDefaultValue = defaultValue;
    }

    protected DateAccessor(String defaultValue) {
        // A null or empty string gives no default; other text is trimmed and parsed by
        // DateUtils.stringToDate. Text made only of spaces passes this check and reaches the
        // parser as an empty string.
        if (defaultValue == null
                || defaultValue.length() == 0)
            mDefaultValue = null;
        else
            mDefaultValue = DateUtils.stringToDate(defaultValue.trim());
    }

    public abstract Date getDate(IDataNode dataNode) throws DataException;

    public void setDate(IDataNode dataNode, Date newValue) throws DataException {
        throw new DataException("Setting data is not supported by this accessor.");
    }

    public String getDefaultValue(IDataNode dataNode) throws DataException {
        if (mDefaultValue != null)
            return DateUtils.dateToString(mDefaultValue);
        return null;
    }

    public final String getString(IDataNode dataNode) throws DataException {
        Date date = getDate(dataNode);
        // A null date becomes a null string rather than an error.
        return (date != null) ? DateUtils.dateToString(date) : null;
    }

    public final int getInt(IDataNode dataNode) throws DataException {
        throw new DataException("Data can not be converted to the required type.");
    }

    public final long getLong(IDataNode dataNode) throws DataException {
        Date date = getDate(dataNode);
        // Numeric reads need an actual date, so a null date raises a DataException here instead of
        // returning zero.
        if (date == null)
            throw new DataException("Data can not be converted to the required type.");
        return date.getTime();
    }

    public final double getDouble(IDataNode dataNode) throws DataException {
        Date date = getDate(dataNode);
        if (date == null)
            throw new DataException("Data can not be converted to the required type.");
        // Returns the same millisecond count as getLong, widened to double.
        return date.getTime();
    }

    public final BigDecimal getBigDecimal(IDataNode dataNode) throws DataException {
        throw new DataException("Data can not be converted to the required type.");
    }

    public final Object getObject(IDataNode dataNode) throws DataException {
        return getDate(dataNode);
    }

    public final void setString(IDataNode dataNode, String newValue)
            throws DataException {
        // A null string passes null to setDate; other text is trimmed and parsed first.
        Date date = (newValue != null) ? DateUtils.stringToDate(newValue.trim()) : null;
        setDate(dataNode, date);
    }

    public final void setInt(IDataNode dataNode, int newValue)
            throws DataException {
        throw new DataException("Data can not be converted to the required type.");
    }

    public final void setLong(IDataNode dataNode, long newValue)
            throws DataException {
        // The long is read as milliseconds since the epoch, so 0 gives 1970-01-01T00:00Z.
        setDate(dataNode, new Date(newValue));
    }

    public final void setDouble(IDataNode dataNode, double newValue)
            throws DataException {
        throw new DataException("Data can not be converted to the required type.");
    }

    public final void setBigDecimal(IDataNode dataNode, BigDecimal newValue)
            throws DataException {
        throw new DataException("Data can not be converted to the required type.");
    }

    public final void setObject(IDataNode dataNode, Object newValue)
            throws DataException {
        // The object must be a Date or null; anything else fails the cast with a
        // ClassCastException.
        setDate(dataNode, (Date)newValue);
    }
}
