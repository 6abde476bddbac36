/*
 * Maps each typed get, set and count of IDataBuffer onto one Object-valued form, so a subclass
 * supplies storage through getObject, setObject, countObjects and clear for the two addressing
 * forms and inherits the rest. Getters cast the stored object to the requested type and unwrap
 * boxed primitives through Number or Boolean. Array and Clob values are converted into ObjectArray
 * and StringClob. Setters box primitives and pass references through unchanged. Every typed count
 * returns countObjects, so a buffer reports one count per name or index whatever type is asked
 * for.
 */
package com.mitatia.framework.data.buffer;

import com.mitatia.framework.access.jdbc.type.ObjectArray;
import com.mitatia.framework.access.jdbc.type.StringClob;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Clob;
import java.sql.SQLException;
import java.util.Arrays;
import java.util.Date;

/**
 * A base class for any implementation of IDataBuffer that stores everything as Objects (ie String, Integer, etc. objects
 * rather than primitives).  It's easiest to override the methods for fetching/setting Objects and let this class
 * handle translating all other types to and from Objects.
 *
 */
public class AbstractObjectDataBuffer
    implements IDataBuffer
{
    public void clear()
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    /**
     * getString, getDate and similar getters pass the caller's default straight in and return
     * whatever comes back, so any default handling belongs to the override.
     */
    public Object getObject(String name, int occurrence, Object defaultValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    /**
     * Index-addressed lookup, used the same way by the index-based getters.
     */
    public Object getObject(int index, int occurrence, Object defaultValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    /**
     * Source of every name-based count below, including countDatum.
     */
    public int countObjects(String name)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public int countObjects(int index)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    /**
     * Receives each name-based setter's value, with primitives already boxed.
     */
    public void setObject(String name, int occurrence, Object newValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public void setObject(int index, int occurrence, Object newValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    /**
     * The stored value must be a String or null, or the cast throws ClassCastException.
     */
    public final String getString(String name, int occurrence, String defaultValue)
        throws DataException
    {
        return (String)getObject(name, occurrence, defaultValue);
    }

    /**
     * Passes null rather than the int default so that a missing value can be detected. Any Number
     * is accepted and narrowed by intValue: a stored Double 2.9 gives 2, and a stored Long
     * 4294967297 gives 1.
     */
    public final int getInt(String name, int occurrence, int defaultValue)
        throws DataException
    {
        Number result = (Number)getObject(name, occurrence, null);
        if(null != result)
            return result.intValue();
        return defaultValue;
    }

    /**
     * Same null-default scheme as getInt. A stored Double is truncated toward zero by longValue,
     * so -2.7 gives -2.
     */
    public final long getLong(String name, int occurrence, long defaultValue)
        throws DataException
    {
        Number result = (Number)getObject(name, occurrence, null);
        if(null != result)
            return result.longValue();
        return defaultValue;
    }

    /**
     * Same scheme; a stored Long above 2^53 may lose low digits in doubleValue.
     */
    public final double getDouble(String name, int occurrence, double defaultValue)
        throws DataException
    {
        Number result = (Number)getObject(name, occurrence, null);
        if(null != result)
            return result.doubleValue();
        return defaultValue;
    }

    /**
     * Strict cast: a stored Integer or Double is not converted and fails here, unlike in getInt,
     * getLong and getDouble.
     */
    public final BigDecimal getBigDecimal(String name, int occurrence, BigDecimal defaultValue)
        throws DataException
    {
        return (BigDecimal)getObject(name, occurrence, defaultValue);
    }

    /**
     * The cast accepts java.util.Date and its subclasses, such as java.sql.Timestamp.
     */
    public final Date getDate(String name, int occurrence, Date defaultValue)
        throws DataException
    {
        return (Date)getObject(name, occurrence, defaultValue);
    }

    public final ObjectArray getArray(String name, int occurrence, Array defaultValue)
        throws DataException
    {
        // A value or default of some other java.sql.Array implementation is copied into an
        // ObjectArray.
        return toObjectArray(getObject(name, occurrence, defaultValue));
    }

    /**
     * Null and ObjectArray instances are returned as they are. Any other value must be a
     * java.sql.Array whose getArray yields an Object[], which is wrapped as a list in a new
     * ObjectArray. A SQLException is rethrown as a DataException carrying only its message.
     */
    private static ObjectArray toObjectArray(Object obj)
        throws DataException
    {
        if(obj == null || obj instanceof ObjectArray)
            return (ObjectArray)obj;
        try
        {
            return new ObjectArray(Arrays.asList((Object[])((Array)obj).getArray()));
        }
        catch(SQLException e)
        {
            throw new DataException(e.getMessage());
        }
    }

    /**
     * The primitive default is boxed and passed in, so a lookup that returns its default yields
     * the caller's boolean; a stored non-Boolean fails the cast.
     */
    public final boolean getBoolean(String name, int occurrence, boolean defaultValue)
        throws DataException
    {
        Boolean result = (Boolean)getObject(name, occurrence, new Boolean(defaultValue));
        return result.booleanValue();
    }

    public final StringClob getClob(String name, int occurrence, Clob defaultValue)
        throws DataException
    {
        // The stored value, or the default, must be a StringClob, a String or another Clob. A stored
        // String is wrapped in a new StringClob on every call, another Clob is copied into one, and
        // any other type fails the String cast.
        Object obj = getObject(name, occurrence, defaultValue);
        if(obj instanceof StringClob)
            return (StringClob)obj;
        if(obj instanceof Clob)
            return copyClob((Clob)obj);
        return new StringClob((String)obj);
    }

    /**
     * JDBC Clob positions start at 1, so getSubString from 1 for the full length reads the whole
     * text.
     */
    private static StringClob copyClob(Clob clob)
        throws DataException
    {
        try
        {
            return new StringClob(clob.getSubString(1, (int)clob.length()));
        }
        catch(SQLException e)
        {
            throw new DataException(e.getMessage());
        }
    }

    /**
     * Not final, unlike the other getters, so a subclass may change how byte arrays are handled. A
     * stored value must be a byte[] or the cast fails.
     */
    public byte[] getBytes(String name, int occurrence, byte[] defaultValue)
        throws DataException
    {
        Object object = getObject(name, occurrence, defaultValue);
        return (byte[])object;
    }

    /**
     * The index forms below repeat the name forms' conversions exactly and differ only in which
     * getObject overload they call.
     */
    public final String getString(int index, int occurrence, String defaultValue)
        throws DataException
    {
        return (String)getObject(index, occurrence, defaultValue);
    }

    /**
     * As in the name form, null is passed so that an absent or null slot returns the int default.
     */
    public final int getInt(int index, int occurrence, int defaultValue)
        throws DataException
    {
        Number result = (Number)getObject(index, occurrence, null);
        if(null != result)
            return result.intValue();
        return defaultValue;
    }

    public final long getLong(int index, int occurrence, long defaultValue)
        throws DataException
    {
        Number result = (Number)getObject(index, occurrence, null);
        if(null != result)
            return result.longValue();
        return defaultValue;
    }

    public final double getDouble(int index, int occurrence, double defaultValue)
        throws DataException
    {
        Number result = (Number)getObject(index, occurrence, null);
        if(null != result)
            return result.doubleValue();
        return defaultValue;
    }

    public final BigDecimal getBigDecimal(int index, int occurrence, BigDecimal defaultValue)
        throws DataException
    {
        return (BigDecimal)getObject(index, occurrence, defaultValue);
    }

    public final Date getDate(int index, int occurrence, Date defaultValue)
        throws DataException
    {
        return (Date)getObject(index, occurrence, defaultValue);
    }

    /**
     * Shares toObjectArray with the name form, so the same conversions and SQLException wrapping
     * apply.
     */
    public final ObjectArray getArray(int index, int occurrence, Array defaultValue)
        throws DataException
    {
        return toObjectArray(getObject(index, occurrence, defaultValue));
    }

    /**
     * Same boxed-default scheme as the name-addressed getBoolean.
     */
    public final boolean getBoolean(int index, int occurrence, boolean defaultValue)
        throws DataException
    {
        Boolean result = (Boolean)getObject(index, occurrence, new Boolean(defaultValue));
        return result.booleanValue();
    }

    public final StringClob getClob(int index, int occurrence, Clob defaultValue)
        throws DataException
    {
        // Index form of getClob. A StringClob, a String or another Clob can be returned.
        Object obj = getObject(index, occurrence, defaultValue);
        if(obj instanceof StringClob)
            return (StringClob)obj;
        if(obj instanceof Clob)
            return copyClob((Clob)obj);
        return new StringClob((String)obj);
    }

    /**
     * Index counterpart of getBytes, also open to override.
     */
    public byte[] getBytes(int index, int occurrence, byte[] defaultValue)
        throws DataException
    {
        Object object = getObject(index, occurrence, defaultValue);
        return (byte[])object;
    }

    /**
     * Counts ignore type. If countObjects reports 2 for a name holding a String and an Integer,
     * countInts also returns 2, although getInt on the String occurrence fails its cast.
     */
    public final int countDatum(String name)
        throws DataException
    {
        return countObjects(name);
    }

    public final int countStrings(String name)
        throws DataException
    {
        return countObjects(name);
    }

    public final int countInts(String name)
        throws DataException
    {
        return countObjects(name);
    }

    public final int countLongs(String name)
        throws DataException
    {
        return countObjects(name);
    }

    public final int countDoubles(String name)
        throws DataException
    {
        return countObjects(name);
    }

    public final int countBigDecimals(String name)
        throws DataException
    {
        return countObjects(name);
    }

    public final int countDates(String name)
        throws DataException
    {
        return countObjects(name);
    }

    public final int countArrays(String name)
        throws DataException
    {
        return countObjects(name);
    }

    public final int countBooleans(String name)
        throws DataException
    {
        return countObjects(name);
    }

    /**
     * Final like the other name-based counts, so a subclass cannot give clobs a separate count by
     * name.
     */
    public final int countClobs(String name)
        throws DataException
    {
        return countObjects(name);
    }

    /**
     * Index-based counts delegate to countObjects(int) in the same way.
     */
    public final int countDatum(int index)
        throws DataException
    {
        return countObjects(index);
    }

    public final int countStrings(int index)
        throws DataException
    {
        return countObjects(index);
    }

    public final int countInts(int index)
        throws DataException
    {
        return countObjects(index);
    }

    public final int countLongs(int index)
        throws DataException
    {
        return countObjects(index);
    }

    public final int countDoubles(int index)
        throws DataException
    {
        return countObjects(index);
    }

    public final int countBigDecimals(int index)
        throws DataException
    {
        return countObjects(index);
    }

    public final int countDates(int index)
        throws DataException
    {
        return countObjects(index);
    }

    public final int countArrays(int index)
        throws DataException
    {
        return countObjects(index);
    }

    public final int countBooleans(int index)
        throws DataException
    {
        return countObjects(index);
    }

    /**
     * The only count method here that is not final, so it alone can be overridden in the index
     * form.
     */
    public int countClobs(int index)
        throws DataException
    {
        return countObjects(index);
    }

    /**
     * The name-based setters store what the matching getters later cast back. If setObject and
     * getObject round-trip, a value written by setInt reads back through getInt, getLong or
     * getDouble, but getBigDecimal's cast fails on the Integer.
     */
    public final void setString(String name, int occurrence, String newValue)
        throws DataException
    {
        setObject(name, occurrence, newValue);
    }

    /**
     * Boxes with new Integer, creating a new object on each call.
     */
    public final void setInt(String name, int occurrence, int newValue)
        throws DataException
    {
        setObject(name, occurrence, new Integer(newValue));
    }

    public final void setLong(String name, int occurrence, long newValue)
        throws DataException
    {
        setObject(name, occurrence, new Long(newValue));
    }

    public final void setDouble(String name, int occurrence, double newValue)
        throws DataException
    {
        setObject(name, occurrence, new Double(newValue));
    }

    /**
     * Reference setters pass null straight to setObject. getInt, getLong and getDouble read a null
     * back as absent and return their default.
     */
    public final void setBigDecimal(String name, int occurrence, BigDecimal newValue)
        throws DataException
    {
        setObject(name, occurrence, newValue);
    }

    public final void setDate(String name, int occurrence, Date newValue)
        throws DataException
    {
        setObject(name, occurrence, newValue);
    }

    /**
     * An Array is stored as given; getArray converts it to ObjectArray only when it is read.
     */
    public final void setArray(String name, int occurrence, Array newValue)
        throws DataException
    {
        setObject(name, occurrence, newValue);
    }

    /**
     * Boxed as Boolean so that getBoolean's cast succeeds on read.
     */
    public final void setBoolean(String name, int occurrence, boolean newValue)
        throws DataException
    {
        setObject(name, occurrence, new Boolean(newValue));
    }

    public final void setClob(String name, int occurrence, Clob newValue)
        throws DataException
    {
        // The Clob is stored as given. getClob copies it into a StringClob if it is not one.
        setObject(name, occurrence, newValue);
    }

    /**
     * Not final, like getBytes; the array reaches setObject as the same reference.
     */
    public void setBytes(String name, int occurrence, byte[] newValue)
        throws DataException
    {
        setObject(name, occurrence, newValue);
    }

    /**
     * The index setters below mirror the name setters, calling the index overload of setObject.
     */
    public final void setString(int index, int occurrence, String newValue)
        throws DataException
    {
        setObject(index, occurrence, newValue);
    }

    public final void setInt(int index, int occurrence, int newValue)
        throws DataException
    {
        setObject(index, occurrence, new Integer(newValue));
    }

    public final void setLong(int index, int occurrence, long newValue)
        throws DataException
    {
        setObject(index, occurrence, new Long(newValue));
    }

    public final void setDouble(int index, int occurrence, double newValue)
        throws DataException
    {
        setObject(index, occurrence, new Double(newValue));
    }

    public final void setBigDecimal(int index, int occurrence, BigDecimal newValue)
        throws DataException
    {
        setObject(index, occurrence, newValue);
    }

    public final void setDate(int index, int occurrence, Date newValue)
        throws DataException
    {
        setObject(index, occurrence, newValue);
    }

    public final void setArray(int index, int occurrence, Array newValue)
        throws DataException
    {
        setObject(index, occurrence, newValue);
    }

    public final void setBoolean(int index, int occurrence, boolean newValue)
        throws DataException
    {
        setObject(index, occurrence, new Boolean(newValue));
    }

    public final void setClob(int index, int occurrence, Clob newValue)
        throws DataException
    {
        setObject(index, occurrence, newValue);
    }

    /**
     * With getBytes, this forms the byte-array pair that both addressing forms leave open to
     * override.
     */
    public void setBytes(int index, int occurrence, byte[] newValue)
        throws DataException
    {
        setObject(index, occurrence, newValue);
    }

}
