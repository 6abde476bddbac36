package com.mitatia.framework.data.accessor.basetype;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.accessor.AbstractAccessor;
import com.mitatia.framework.util.DateUtils;

import java.math.BigDecimal;
import java.util.Date;

/**
 ** This class is the base class for any Accessors that will interact with
 ** the data node's value as a String.
 **/
//-----------------------------------------------------------------------------
public abstract class StringAccessor extends AbstractAccessor
{
    /**
     * Shared singleton; both getType methods return it regardless of the node's content.
     */
    public static final IDataType kDataType = StringType.getInstance();

    /** The default value of this Accessor. */
    protected String mDefaultValue;

    //=========================================================================
    /**
     ** Gets the Type of data of this Accessor.
     **
     ** @return the StringType.
     **/
    //-------------------------------------------------------------------------final
    public final IDataType getType()
    //-------------------------------------------------------------------------
    {
        return kDataType;
    }

    //=========================================================================
    /**
     ** Gets the Type of data of the specified node of this Accessor.
     **
     ** @return the StringType.
     **/
    //-------------------------------------------------------------------------final
    public final IDataType getType(IDataNode dataNode)
    //-------------------------------------------------------------------------
    {
        return kDataType;
    }

    //=========================================================================
    /**
     ** Initializes the StringAccessor with the given default value.
     **
     ** @param defaultValue the default value.
     **/
    //-------------------------------------------------------------------------
    protected StringAccessor(String defaultValue)
    //-------------------------------------------------------------------------
    {
        // May be null; getDefaultValue returns it unchanged, with no conversion.
        mDefaultValue = defaultValue;
    }

    //=========================================================================
    /**
     ** Gets the value of the specified node as a String.
     **
     ** @param dataNode the node to retrieve the value from.
     **
     ** @return the specified node's value as a String.
     **
     ** @exception DataException
     **/
    //-------------------------------------------------------------------------abstract
    public abstract String getString(IDataNode dataNode) throws DataException;
    //-------------------------------------------------------------------------

    //=========================================================================
    /**
     ** Sets the value of the specified node as a String.
     **
     ** @param dataNode the node to set the value of.
     ** @param newValue the new value to set as a String.
     **
     ** @exception DataException
     **/
    //-------------------------------------------------------------------------abstract
    public abstract void setString(IDataNode dataNode, String newValue) throws DataException;
    //-------------------------------------------------------------------------

    /**
     * Gets the default value of this Accessor.
     * @param dataNode the node to retrieve the default value for.
     * @return the default value.
     * @throws DataException
     */
    public String getDefaultValue(IDataNode dataNode) throws DataException
    {
        return mDefaultValue;
    }

    //=========================================================================
    /**
     ** Gets the value of the specified node as an int.
     **
     ** @param dataNode the node to retrieve the value from.
     **
     ** @return the node's value as an int.
     **
     ** @exception DataException
     **/
    //-------------------------------------------------------------------------final
    public final int getInt(IDataNode dataNode) throws DataException
    //-------------------------------------------------------------------------
    {
        // Parsed through a Double, so decimals and exponents are accepted and truncated: " 3.9 "
        // gives 3 and "1e3" gives 1000. Values beyond the int range are clamped, e.g. "3e9" gives
        // 2147483647. A null string throws NullPointerException, and unparsable text throws
        // NumberFormatException.
        return new Double(getString(dataNode).trim()).intValue();
    }

    //=========================================================================
    /**
     ** Gets the value of the specified node as a long.
     **
     ** @param dataNode the node to retrieve the value from.
     **
     ** @return the node's value as an long.
     **
     ** @exception DataException
     **/
    //-------------------------------------------------------------------------final
    public final long getLong(IDataNode dataNode) throws DataException
    //-------------------------------------------------------------------------
    {
        // Also parsed through a Double, so only integers up to 2^53 keep every digit:
        // "9007199254740993" reads back as 9007199254740992, and "2.7" gives 2.
        return new Double(getString(dataNode).trim()).longValue();
    }

    //=========================================================================
    /**
     ** Gets the value of the specified node as a double.
     **
     ** @param dataNode the node to retrieve the value from.
     **
     ** @return the node's value as an double.
     **
     ** @exception DataException
     **/
    //-------------------------------------------------------------------------final
    public final double getDouble(IDataNode dataNode) throws DataException
    //-------------------------------------------------------------------------
    {
        // trim allows surrounding whitespace; a null string throws NullPointerException.
        return Double.parseDouble(getString(dataNode).trim());
    }

    //=========================================================================
    /**
     ** Gets the value of the specified node as a BigDecimal.
     **
     ** @param dataNode the node to retrieve the value from.
     **
     ** @return the node's value as a BigDecimal
     **
     ** @exception DataException
     **/
    //-------------------------------------------------------------------------final
    public final BigDecimal getBigDecimal(IDataNode dataNode) throws DataException
    //-------------------------------------------------------------------------
    {
        // This is the only numeric getter that maps a null string to null; the others throw.
        if (getString(dataNode)==null) {
            return null;
        } else {
            // Exact decimal parse: "0.10" keeps a scale of 2, and exponent forms such as "1E+3"
            // are accepted.
            return new BigDecimal(getString(dataNode).trim());
        }
    }

    //=========================================================================
    /**
     ** Gets the value of the specified node as a Date
     **
     ** @param dataNode the node to retrieve the value from.
     **
     ** @return the node's value as a Date
     **
     ** @exception DataException
     **/
    //-------------------------------------------------------------------------final
    public final Date getDate(IDataNode dataNode) throws DataException
    //-------------------------------------------------------------------------
    {
        // Parse format and null handling are those of DateUtils.stringToDate. Unlike the numeric
        // getters, the string is not trimmed.
        return DateUtils.stringToDate(getString(dataNode));
    }

    //=========================================================================
    /**
     ** Gets the value of the specified node as an Object.
     **
     ** @param dataNode the node to retrieve the value from.
     **
     ** @return the node's value as Object
     **
     ** @exception DataException
     **/
    //-------------------------------------------------------------------------final
    public final Object getObject(IDataNode dataNode) throws DataException
    //-------------------------------------------------------------------------
    {
        // The Object view is the raw string; no numeric or date conversion is attempted.
        return getString(dataNode);
    }

    //=========================================================================
    /**
     ** Sets the value of the specified node as an int.
     **
     ** @param dataNode the node to set the value of.
     ** @param newValue the new int value.
     **
     ** @exception DataException
     **/
    //-------------------------------------------------------------------------final
    public final void setInt(IDataNode dataNode, int newValue) throws DataException
    //-------------------------------------------------------------------------
    {
        // Written in decimal, so getInt reads the same value back.
        setString(dataNode, Integer.toString(newValue));
    }

    //=========================================================================
    /**
     ** Sets the value of the specified node as a long.
     **
     ** @param dataNode the node to set the value of.
     ** @param newValue the new long value.
     **
     ** @exception DataException
     **/
    //-------------------------------------------------------------------------final
    public final void setLong(IDataNode dataNode, long newValue) throws DataException
    //-------------------------------------------------------------------------
    {
        setString(dataNode, Long.toString(newValue));
    }

    //=========================================================================
    /**
     ** Sets the value of the specified node as a double.
     **
     ** @param dataNode the node to set the value of.
     ** @param newValue the new double value.
     **
     ** @exception DataException
     **/
    //-------------------------------------------------------------------------final
    public final void setDouble(IDataNode dataNode, double newValue) throws DataException
    //-------------------------------------------------------------------------
    {
        // Double.toString can give exponent form, e.g. 1.0E10; the Double-based getters parse that
        // back.
        setString(dataNode, Double.toString(newValue));
    }

    //=========================================================================
    /**
     ** Sets the value of the specified node as a BigDecimal.
     **
     ** @param dataNode the node to set the value of.
     ** @param newValue the new BigDecimal value.
     **
     ** @exception DataException
     **/
    //-------------------------------------------------------------------------final
    public final void setBigDecimal(IDataNode dataNode, BigDecimal newValue) throws DataException
    //-------------------------------------------------------------------------
    {
        // A null BigDecimal is passed on as a null string. toString may
        // use exponent form such as 1E+3, which getBigDecimal and getDouble read back.
        setString(dataNode, newValue == null ? null : newValue.toString());
    }

    //=========================================================================
    /**
     ** Sets the value of the specified node as a Date.
     **
     ** @param dataNode the node to set the value of.
     ** @param newValue the new Date value.
     **
     ** @exception DataException
     **/
    //-------------------------------------------------------------------------final
    public final void setDate(IDataNode dataNode, Date newValue) throws DataException
    //-------------------------------------------------------------------------
    {
        // getDate reads the value back only if dateToString and stringToDate agree on the format.
        setString(dataNode, DateUtils.dateToString(newValue));
    }

    //=========================================================================
    /**
     ** Sets the value of the specified node as an Object.
     **
     ** @param dataNode the node to set the value of.
     ** @param newValue the new Object value.
     **
     ** @exception DataException
     **/
    //-------------------------------------------------------------------------final
    public final void setObject(IDataNode dataNode, Object newValue) throws DataException
    //-------------------------------------------------------------------------
    {
        // Any object is stored as its toString text. Null is passed on as a null string.
        setString(dataNode, newValue == null ? null : newValue.toString());
    }
}
