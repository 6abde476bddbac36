/*
 * Base for int-valued accessors: subclasses implement getInt and may override setInt. The other
 * typed getters and setters widen, cast, format or parse through those two. Dates are refused in
 * both directions, and writes fail unless setInt is overridden.
 */
package com.mitatia.framework.data.accessor.basetype;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.accessor.AbstractAccessor;

import java.math.BigDecimal;
import java.util.Date;

public abstract class IntAccessor extends AbstractAccessor {

    public static final IDataType kDataType = IntType.getInstance();

    /**
     * Integer.MIN_VALUE marks "no default", so that value itself cannot serve as a real default.
     */
    protected int mDefaultValue;

    public final IDataType getType() {
        return kDataType;
    }

    public final IDataType getType(IDataNode dataNode) {
        return kDataType;
    }

    protected IntAccessor(int defaultValue) {
        mDefaultValue = defaultValue;
    }

    protected IntAccessor(String defaultValue) {
        // Null or empty text gives the MIN_VALUE marker. Other text is trimmed and parsed, and
        // throws NumberFormatException if it is not an integer.
        if (defaultValue == null
                || defaultValue.length() == 0)
            mDefaultValue = Integer.MIN_VALUE;
        else
            mDefaultValue = Integer.parseInt(defaultValue.trim());
    }

    public abstract int getInt(IDataNode dataNode) throws DataException;

    public void setInt(IDataNode dataNode, int newValue) throws DataException {
        throw new DataException("Setting data is not supported by this accessor.");
    }

    public String getDefaultValue(IDataNode dataNode) throws DataException {
        if (mDefaultValue != Integer.MIN_VALUE)
            return Integer.toString(mDefaultValue);
        return null;
    }

    public final String getString(IDataNode dataNode) throws DataException {
        return Integer.toString(getInt(dataNode));
    }

    public final long getLong(IDataNode dataNode) throws DataException {
        return (long)getInt(dataNode);
    }

    public final double getDouble(IDataNode dataNode) throws DataException {
        return (double)getInt(dataNode);
    }

    public final BigDecimal getBigDecimal(IDataNode dataNode) throws DataException {
        // Goes through double, which holds every int exactly, so 42 becomes BigDecimal 42.
        return new BigDecimal((double)getInt(dataNode));
    }

    public final Date getDate(IDataNode dataNode) throws DataException {
        throw new DataException("Data can not be converted to the required type.");
    }

    public final Object getObject(IDataNode dataNode) throws DataException {
        return new Integer(getInt(dataNode));
    }


    public final void setString(IDataNode dataNode, String newValue)
            throws DataException {
        // Trims, then parses. Null text throws NullPointerException, and non-integer text such as
        // "1.5" throws NumberFormatException.
        setInt(dataNode, Integer.parseInt(newValue.trim()));
    }

    public final void setLong(IDataNode dataNode, long newValue)
            throws DataException {
        // The cast keeps only the low 32 bits, so 4294967297L becomes 1.
        setInt(dataNode, (int)newValue);
    }

    public final void setDouble(IDataNode dataNode, double newValue)
            throws DataException {
        // Truncates toward zero and clamps to the int range, so 7.8 writes 7.
        setInt(dataNode, (int)newValue);
    }

    public final void setBigDecimal(IDataNode dataNode, BigDecimal newValue)
            throws DataException {
        // intValue drops the fraction and, for large values, keeps only the low 32 bits.
        setInt(dataNode, newValue.intValue());
    }

    public final void setDate(IDataNode dataNode, Date newValue)
            throws DataException {
        throw new DataException("Data can not be converted to the required type.");
    }

    public final void setObject(IDataNode dataNode, Object newValue)
            throws DataException {
        // The object must be a Number, and its intValue is what gets written.
        setInt(dataNode, ((Number)newValue).intValue());
    }
}
