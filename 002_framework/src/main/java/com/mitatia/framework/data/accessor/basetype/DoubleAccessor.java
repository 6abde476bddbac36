/*
 * Base for double-valued accessors: subclasses implement getDouble and may override setDouble. The
 * other typed getters and setters convert through those two by casts, string formatting or
 * parsing. Dates are refused in both directions, and writes fail unless setDouble is overridden.
 */
package com.mitatia.framework.data.accessor.basetype;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.accessor.AbstractAccessor;

import java.math.BigDecimal;
import java.util.Date;

public abstract class DoubleAccessor extends AbstractAccessor {

    public static final IDataType kDataType = DoubleType.getInstance();

    /**
     * NaN marks "no default", and getDefaultValue returns null for it.
     */
    protected final double mDefaultValue;

    public final IDataType getType() {
        return kDataType;
    }

    public final IDataType getType(IDataNode dataNode) {
        return kDataType;
    }

    protected DoubleAccessor(double defaultValue) {
        mDefaultValue = defaultValue;
    }

    protected DoubleAccessor(String defaultValue) {
        // A null or empty string gives NaN. Other text is trimmed and parsed, so text that is not
        // a number throws NumberFormatException from the constructor.
        if (defaultValue == null
                || defaultValue.length() == 0)
            mDefaultValue = Double.NaN;
        else
            mDefaultValue = Double.parseDouble(defaultValue.trim());
    }


    public abstract double getDouble(IDataNode dataNode) throws DataException;

    public void setDouble(IDataNode dataNode, double newValue) throws DataException {
        throw new DataException("Setting data is not supported by this accessor.");
    }

    public String getDefaultValue(IDataNode dataNode) throws DataException {
        if (!Double.isNaN(mDefaultValue))
            return Double.toString(mDefaultValue);
        return null;
    }

    public final String getString(IDataNode dataNode) throws DataException {
        return Double.toString(getDouble(dataNode));
    }

    public final int getInt(IDataNode dataNode) throws DataException {
        // The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2. Out-of-range values clamp
        // to the int limits, and NaN becomes 0.
        return (int)getDouble(dataNode);
    }

    public final long getLong(IDataNode dataNode) throws DataException {
        return (long)getDouble(dataNode);
    }

    public final BigDecimal getBigDecimal(IDataNode dataNode) throws DataException {
        // Built from the string form rather than the raw double, so 0.1 yields BigDecimal 0.1
        // instead of its exact binary expansion. NaN or infinite values give text that BigDecimal
        // cannot parse.
        return new BigDecimal(getString(dataNode));
    }

    public final Date getDate(IDataNode dataNode) throws DataException {
        throw new DataException("Data can not be converted to the required type.");
    }

    public final Object getObject(IDataNode dataNode) throws DataException {
        return new Double(getDouble(dataNode));
    }


    public final void setString(IDataNode dataNode, String newValue)
            throws DataException {
        // Trims, then parses. A null string throws NullPointerException, and unparsable text
        // throws NumberFormatException.
        setDouble(dataNode, Double.parseDouble(newValue.trim()));
    }

    public final void setInt(IDataNode dataNode, int newValue)
            throws DataException {
        setDouble(dataNode, newValue);
    }

    public final void setLong(IDataNode dataNode, long newValue)
            throws DataException {
        // Longs beyond 2^53 lose precision when widened to double.
        setDouble(dataNode, newValue);
    }

    public final void setBigDecimal(IDataNode dataNode, BigDecimal newValue)
            throws DataException {
        setDouble(dataNode, newValue.doubleValue());
    }

    public final void setDate(IDataNode dataNode, Date newValue)
            throws DataException {
        throw new DataException("Data can not be converted to the required type.");
    }

    public final void setObject(IDataNode dataNode, Object newValue)
            throws DataException {
        // The object must be a Number, and its doubleValue is what gets written.
        setDouble(dataNode, ((Number)newValue).doubleValue());
    }
}
