package com.mitatia.framework.data.accessor.basetype;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.accessor.AbstractAccessor;

import java.math.BigDecimal;
import java.util.Date;

/**
 * A partial implementation of an accessor that return a BigDecimal.
 * <p>
 * This class provides nearly a complete implementation for simple big decimal 
 * accessors that behave like most out-of-the-box ones.
 * </p>
 * <p>
 * Subclass this class if you want to provide a read-only Accessor.
 * </p>
 */
public abstract class BigDecimalAccessor
    extends AbstractAccessor
{
    /**
     * All BigDecimal accessors report the one shared BigDecimalType instance.
     */
    public static final IDataType kDataType = BigDecimalType.getInstance();
    
    /** {@inheritDoc} */
    public final IDataType getType()
    {
        return kDataType;
    }

    /** {@inheritDoc} */
    public final IDataType getType(IDataNode unused)
    {
        return kDataType;
    }

    /** Default value of this accessor. */
    protected final BigDecimal mDefaultValue;
    
    /**
     * @param defaultValue the default value of this accessor.
     */
    protected BigDecimalAccessor(BigDecimal defaultValue)
    {
        mDefaultValue = defaultValue;
    }
    
    /**
     * @param defaultValue the default value of this accessor in String format.
     */
    protected BigDecimalAccessor(String defaultValue)
    {
        // A null or empty string means no default. A blank string such as " " is not empty, but it
        // trims to "" and BigDecimal rejects it with NumberFormatException. Non-numeric text also
        // throws NumberFormatException, not DataException.
        if ((defaultValue != null) && (defaultValue.length() != 0)) {
            mDefaultValue = new BigDecimal(defaultValue.trim());
        }
        else {
            mDefaultValue = null;
        }
    }
    
    /** {@inheritDoc} */
    public abstract BigDecimal getBigDecimal(IDataNode node) throws DataException;

    /** {@inheritDoc} */
    public void setBigDecimal(IDataNode node, BigDecimal newValue) throws DataException
    {
        throw new DataException("Setting data is not supported by this accessor.");
    }
    
    /** {@inheritDoc} */
    public String getDefaultValue(IDataNode unused) throws DataException
    {
        if (mDefaultValue != null) {
            // BigDecimal.toString may use exponent form; for example, new BigDecimal("1E+3")
            // prints as "1E+3".
            return mDefaultValue.toString();
        }
        return null;
    }

    /** {@inheritDoc} */
    public final String getString(IDataNode node) throws DataException
    {
        // Conversions assume getBigDecimal never returns null.
        return getBigDecimal(node).toString();
    }
    
    /** {@inheritDoc} */
    public final int getInt(IDataNode node) throws DataException
    {
        // intValue drops the fraction and keeps only the low 32 bits, so 12.9 becomes 12 and
        // out-of-range values wrap without an error.
        return getBigDecimal(node).intValue();
    }
    
    /** {@inheritDoc} */
    public final long getLong(IDataNode node) throws DataException
    {
        return getBigDecimal(node).longValue();
    }
    
    /** {@inheritDoc} */
    public final double getDouble(IDataNode node) throws DataException
    {
        // The result may lose precision beyond what a double can hold.
        return getBigDecimal(node).doubleValue();
    }
    
    /** {@inheritDoc} */
    public final Date getDate(IDataNode unused) throws DataException
    {
        throw new DataException("Data can not be converted to the required type.");
    }
    
    /** {@inheritDoc} */
    public final Object getObject(IDataNode node) throws DataException
    {
        return getBigDecimal(node);
    }
    
    /** {@inheritDoc} */
    public final void setString(IDataNode node, String newValue) throws DataException 
    {
        // Surrounding whitespace is allowed. A null string throws NullPointerException, and
        // non-numeric text throws NumberFormatException.
        setBigDecimal(node, new BigDecimal(newValue.trim()));
    }

    /** {@inheritDoc} */
    public final void setInt(IDataNode node, int newValue) throws DataException 
    {
        setBigDecimal(node, new BigDecimal(newValue));
    }
    
    /** {@inheritDoc} */
    public final void setLong(IDataNode node, long newValue) throws DataException 
    {
        setBigDecimal(node, new BigDecimal(newValue));
    }
    
    /** {@inheritDoc} */
    public final void setDouble(IDataNode node, double newValue) throws DataException 
    {
        // Going through Double.toString keeps the short decimal form, so 0.1 is stored as 0.1 and
        // not as its exact binary expansion. NaN and infinities have no BigDecimal form and throw
        // NumberFormatException.
        setBigDecimal(node, new BigDecimal(Double.toString(newValue)));
    }
    
    /** {@inheritDoc} */
    public final void setDate(IDataNode unused, Date newValue) throws DataException 
    {
        throw new DataException("Data can not be converted to the required type.");
    }
    
    /** {@inheritDoc} */
    public final void setObject(IDataNode node, Object newValue) throws DataException 
    {
        // Any non-BigDecimal object throws ClassCastException; null is passed through to
        // setBigDecimal.
        setBigDecimal(node, (BigDecimal)newValue);
    }
}
