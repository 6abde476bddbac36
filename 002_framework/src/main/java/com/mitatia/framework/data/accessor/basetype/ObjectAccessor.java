package com.mitatia.framework.data.accessor.basetype;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.accessor.AbstractAccessor;

import java.math.BigDecimal;
import java.util.Date;

/**
 ** This class is the base class for any Accessors that will interact with the data node's value as an Object.
 **/
//-----------------------------------------------------------------------------
public abstract class ObjectAccessor extends AbstractAccessor
{
    /**
     * Shared singleton; both getType methods return it no matter what the node holds.
     */
    public static final IDataType kDataType = ObjectType.getInstance();

    /** The default value if the node's valued is not initialized. */
    protected final Object mDefaultValue;

    //=========================================================================
    /**
     ** Returns the data type of this accessor, which is always the ObjectType.
     **
     ** @return The ObjectType.
     **/
    //-------------------------------------------------------------------------final
    public final IDataType getType()
    //-------------------------------------------------------------------------
    {
        return kDataType;
    }

    //=========================================================================
    /**
     ** Returns the data type of the given data node, which is always the ObjectType.
     **
     ** @return The ObjectType.
     **/
    //-------------------------------------------------------------------------final
    public final IDataType getType(IDataNode dataNode)
    //-------------------------------------------------------------------------
    {
        /**
         ** Note: the case is explicit so it is consistent with "getType()"
         **/
        return kDataType;
    }

    //=========================================================================
    /**
     ** Initializes the ObjectAccessor with the given default value.
     **
     ** If a null value is passed in for the default value then "getDefaultValue(IDataNode)" returns null.
     **
     ** @param defaultValue   the default value.
     **/
    //-------------------------------------------------------------------------
    protected ObjectAccessor(Object defaultValue)
    //-------------------------------------------------------------------------
    {
        // Kept as given; null is allowed and makes getDefaultValue return null.
        mDefaultValue = defaultValue;
    }

    //=========================================================================
    /**
     **  Returns the node's value as an Object.
     **
     ** @param dataNode   the data node to retrieve the value from.
     **
     ** @return the node's value as an Object.
     **/
    //-------------------------------------------------------------------------abstract
    public abstract Object getObject(IDataNode dataNode) throws DataException;
    //-------------------------------------------------------------------------

    //=========================================================================
    /**
     **  Sets the node's value to a new Object. Not supported by default.
     **
     ** @param dataNode   the data node to set the value of.
     ** @param newValue   the new value to set.
     **/
    //-------------------------------------------------------------------------
    public void setObject(IDataNode dataNode, Object newValue) throws DataException
    //-------------------------------------------------------------------------
    {
        // Every typed setter below forwards here. A subclass that overrides only setObject
        // therefore makes all of them writable; without an override they all throw this.
        throw new DataException("Setting data is not supported by this accessor.");
    }

    //=========================================================================
    /**
     **  Returns the default value as a String, if the default value is not null.  Otherwise it
     ** returns null.
     **
     ** @param dataNode   the data node to retrieve the value from.
     ** @return the default value.
     **/
    //-------------------------------------------------------------------------
    public String getDefaultValue(IDataNode dataNode) throws DataException
    //-------------------------------------------------------------------------
    {
        // Converted with toString on each call, so callers get text rather than the stored default
        // object.
        if (mDefaultValue != null)
            return mDefaultValue.toString();
        else
            return null;
    }

    //=========================================================================
    /**
     **  Returns the node's value as a String.
     **
     ** @param dataNode   the data node to retrieve the value from.
     **
     ** @return the node's value as a String.
     **/
    //-------------------------------------------------------------------------final
    public final String getString(IDataNode dataNode) throws DataException
    //-------------------------------------------------------------------------
    {
        // A null value from getObject throws NullPointerException here rather than returning null.
        return getObject(dataNode).toString();
    }

    //=========================================================================
    /**
     **  Returns the node's value as an int.
     **
     ** @param dataNode   the data node to retrieve the value from.
     **
     ** @return the node's value as an int.
     **/
    //-------------------------------------------------------------------------final
    public final int getInt(IDataNode dataNode) throws DataException
    //-------------------------------------------------------------------------
    {
        // The value must be a Number: anything else throws ClassCastException and null throws
        // NullPointerException. Fractions are truncated, e.g. a Double 7.9 gives 7.
        return ((Number)getObject(dataNode)).intValue();
    }

    //=========================================================================
    /**
     **  Returns the node's value as a long.
     **
     ** @param dataNode   the data node to retrieve the value from.
     **
     ** @return the node's value as a long.
     **/
    //-------------------------------------------------------------------------final
    public final long getLong(IDataNode dataNode) throws DataException
    //-------------------------------------------------------------------------
    {
        // Same Number rule as getInt; a Double 7.9 gives 7.
        return ((Number)getObject(dataNode)).longValue();
    }

    //=========================================================================
    /**
     **  Returns the node's value as a double.
     **
     ** @param dataNode   the data node to retrieve the value from.
     **
     ** @return the node's value as a double.
     **/
    //-------------------------------------------------------------------------final
    public final double getDouble(IDataNode dataNode) throws DataException
    //-------------------------------------------------------------------------
    {
        // Same Number rule as getInt; an Integer 5 gives 5.0.
        return ((Number)getObject(dataNode)).doubleValue();
    }

    //=========================================================================
    /**
     **  Returns the node's value as a BigDecimal.
     **
     ** @param dataNode   the data node to retrieve the value from.
     **
     ** @return the node's value as a BigDecimal
     **/
    //-------------------------------------------------------------------------final
    public final BigDecimal getBigDecimal(IDataNode dataNode) throws DataException
    //-------------------------------------------------------------------------
    {
        // Plain cast, no conversion: null comes back as null, and an Integer or Double throws
        // ClassCastException.
        return (BigDecimal) getObject(dataNode);
    }

    //=========================================================================
    /**
     **  Returns the node's value as a Date
     **
     ** @param dataNode   the data node to retrieve the value from.
     **
     ** @return the node's value as a Date
     **/
    //-------------------------------------------------------------------------final
    public final Date getDate(IDataNode dataNode) throws DataException
    //-------------------------------------------------------------------------
    {
        // Plain cast: null passes through, and any non-Date value throws ClassCastException.
        return (Date) getObject(dataNode);
    }

    //=========================================================================
    /**
     **  Sets the node's value as a String.
     **
     ** @param dataNode   the data node to set the value of.
     ** @param newValue   the new value to set as a String.
     **/
    //-------------------------------------------------------------------------final
    public final void setString(IDataNode dataNode, String newValue) throws DataException
    //-------------------------------------------------------------------------
    {
        // Stored as a String object, so a later getInt on it throws ClassCastException; only
        // getString and getObject read it back.
        setObject(dataNode, newValue);
    }

    //=========================================================================
    /**
     **  Sets the node's value as an int.
     **
     ** @param dataNode   the data node to set the value of.
     ** @param newValue   the new value to set as an int.
     **/
    //-------------------------------------------------------------------------final
    public final void setInt(IDataNode dataNode, int newValue) throws DataException
    //-------------------------------------------------------------------------
    {
        // Boxed so the Number casts in the getters can read it back; getInt then returns the same
        // int.
        setObject(dataNode, new Integer(newValue));
    }

    //=========================================================================
    /**
     **  Sets the node's value as a long.
     **
     ** @param dataNode   the data node to set the value of.
     ** @param newValue   the new value to set as a long.
     **/
    //-------------------------------------------------------------------------final
    public final void setLong(IDataNode dataNode, long newValue) throws DataException
    //-------------------------------------------------------------------------
    {
        setObject(dataNode, new Long(newValue));
    }

    //=========================================================================
    /**
     **  Sets the node's value as a double.
     **
     ** @param dataNode   the data node to set the value of.
     ** @param newValue   the new value to set as a double.
     **/
    //-------------------------------------------------------------------------final
    public final void setDouble(IDataNode dataNode, double newValue) throws DataException
    //-------------------------------------------------------------------------
    {
        // Stored as a Double; getInt later truncates it, e.g. 2.5 reads back as 2.
        setObject(dataNode, new Double(newValue));
    }

    //=========================================================================
    /**
     **  Sets the node's value as a BigDecimal.
     **
     ** @param dataNode   the data node to set the value of.
     ** @param newValue   the new value to set as a BigDecimal.
     **/
    //-------------------------------------------------------------------------final
    public final void setBigDecimal(IDataNode dataNode, BigDecimal newValue) throws DataException
    //-------------------------------------------------------------------------
    {
        // Null is passed on unchanged; setObject decides whether it is accepted.
        setObject(dataNode, newValue);
    }


    //=========================================================================
    /**
     **  Sets the node's value as a Date.
     **
     ** @param dataNode   the data node to set the value of.
     ** @param newValue   the new value to set as a Date
     **/
    //-------------------------------------------------------------------------final
    public final void setDate(IDataNode dataNode, Date newValue) throws DataException
    //-------------------------------------------------------------------------
    {
        setObject(dataNode, newValue);
    }
}
