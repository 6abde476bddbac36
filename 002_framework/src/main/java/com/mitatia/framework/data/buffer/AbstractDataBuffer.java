/*
 * Gives a default body to each IDataBuffer method shown here, for buffers that support only part
 * of the interface. Values are addressed in two parallel ways, by field name or by integer index,
 * each paired with an occurrence number that selects one of several values held under that field.
 * Every getter, setter and clear throws a DataException with the same message. The count methods
 * do not throw directly but route through one of two countUnknownType hooks. A subclass that
 * overrides a hook therefore answers every typed count for that addressing form at once.
 */
package com.mitatia.framework.data.buffer;

import com.mitatia.framework.access.jdbc.type.ObjectArray;
import com.mitatia.framework.access.jdbc.type.StringClob;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;

import java.math.BigDecimal;
import java.sql.Array;
import java.sql.Clob;
import java.util.Date;

/**
 * A base class for any implementation of IDataBuffer.  All data methods throw a DataException.  Inheriting classes need
 * only override the methods they support.
 */
public abstract class AbstractDataBuffer
    implements IDataBuffer
{
    /**
     * clear is unsupported by default, so a buffer can be reused only through a subclass that
     * overrides it.
     */
    public void clear()
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    /**
     * Name-addressed getters take the default the caller wants back when no value is held, but
     * here the default is never consulted, since the call fails before any lookup.
     */
    public String getString(String name, int occurrence, String defaultValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    /**
     * Primitive getters take a primitive default, so an override that returns the default for a
     * missing value cannot signal absence with null.
     */
    public int getInt(String name, int occurrence, int defaultValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public long getLong(String name, int occurrence, long defaultValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public double getDouble(String name, int occurrence, double defaultValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public BigDecimal getBigDecimal(String name, int occurrence, BigDecimal defaultValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public Date getDate(String name, int occurrence, Date defaultValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public Object getObject(String name, int occurrence, Object defaultValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    /**
     * getArray and getClob accept a plain java.sql type as the default yet declare ObjectArray and
     * StringClob as their result, so an override has to convert the default as well as any stored
     * value.
     */
    public ObjectArray getArray(String name, int occurrence, Array defaultValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public boolean getBoolean(String name, int occurrence, boolean defaultValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public StringClob getClob(String name, int occurrence, Clob defaultValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    /**
     * The index-addressed getters mirror the name-addressed set one for one, and overriding one
     * form leaves the other still throwing.
     */
    public String getString(int index, int occurrence, String defaultValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public int getInt(int index, int occurrence, int defaultValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public long getLong(int index, int occurrence, long defaultValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public double getDouble(int index, int occurrence, double defaultValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public BigDecimal getBigDecimal(int index, int occurrence, BigDecimal defaultValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public Date getDate(int index, int occurrence, Date defaultValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public Object getObject(int index, int occurrence, Object defaultValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public ObjectArray getArray(int index, int occurrence, Array defaultValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public boolean getBoolean(int index, int occurrence, boolean defaultValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public StringClob getClob(int index, int occurrence, Clob defaultValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    /**
     * Hook behind every name-addressed count method below. It throws by default, so all eleven
     * counts fail until it is overridden.
     */
    protected int countUnknownType(String name)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    /**
     * Like each typed count below, countDatum returns whatever countUnknownType gives for the
     * name. A subclass with only the hook reports the same number whatever type the caller asks
     * about, and to tell types apart it must override the typed methods themselves.
     */
    public int countDatum(String name)
        throws DataException
    {
        return countUnknownType(name);
    }

    public int countStrings(String name)
        throws DataException
    {
        return countUnknownType(name);
    }

    public int countInts(String name)
        throws DataException
    {
        return countUnknownType(name);
    }

    public int countLongs(String name)
        throws DataException
    {
        return countUnknownType(name);
    }

    public int countDoubles(String name)
        throws DataException
    {
        return countUnknownType(name);
    }

    public int countBigDecimals(String name)
        throws DataException
    {
        return countUnknownType(name);
    }

    public int countDates(String name)
        throws DataException
    {
        return countUnknownType(name);
    }

    /**
     * countObjects also goes through the hook, so it agrees with countDatum unless one of them is
     * overridden.
     */
    public int countObjects(String name)
        throws DataException
    {
        return countUnknownType(name);
    }

    public int countArrays(String name)
        throws DataException
    {
        return countUnknownType(name);
    }

    public int countBooleans(String name)
        throws DataException
    {
        return countUnknownType(name);
    }

    public int countClobs(String name)
        throws DataException
    {
        return countUnknownType(name);
    }

    /**
     * Index-addressed counterpart of the hook above. Overriding only one of the two hooks leaves
     * the other addressing form throwing from all its counts.
     */
    protected int countUnknownType(int index)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    /**
     * Same pattern as the name-addressed counts: the eleven methods below return
     * countUnknownType(index) unchanged.
     */
    public int countDatum(int index)
        throws DataException
    {
        return countUnknownType(index);
    }

    public int countStrings(int index)
        throws DataException
    {
        return countUnknownType(index);
    }

    public int countInts(int index)
        throws DataException
    {
        return countUnknownType(index);
    }

    public int countLongs(int index)
        throws DataException
    {
        return countUnknownType(index);
    }

    public int countDoubles(int index)
        throws DataException
    {
        return countUnknownType(index);
    }

    public int countBigDecimals(int index)
        throws DataException
    {
        return countUnknownType(index);
    }

    public int countDates(int index)
        throws DataException
    {
        return countUnknownType(index);
    }

    public int countObjects(int index)
        throws DataException
    {
        return countUnknownType(index);
    }

    public int countArrays(int index)
        throws DataException
    {
        return countUnknownType(index);
    }

    public int countBooleans(int index)
        throws DataException
    {
        return countUnknownType(index);
    }

    /**
     * Last of the index-addressed counts; like the rest it adds nothing to the hook's result.
     */
    public int countClobs(int index)
        throws DataException
    {
        return countUnknownType(index);
    }

    /**
     * In the name-addressed setters the occurrence says which of the values under the name to
     * write. Whether writing past the last occurrence appends or fails is left to the overriding
     * class.
     */
    public void setString(String name, int occurrence, String newValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public void setInt(String name, int occurrence, int newValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public void setLong(String name, int occurrence, long newValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public void setDouble(String name, int occurrence, double newValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public void setBigDecimal(String name, int occurrence, BigDecimal newValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public void setDate(String name, int occurrence, Date newValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    /**
     * setObject throws here like the rest, and none of the typed setters delegates to it, so a
     * subclass storing everything as objects still has to override each typed setter.
     */
    public void setObject(String name, int occurrence, Object newValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    /**
     * setArray and setClob take the plain java.sql types, unlike the matching getters, which
     * return ObjectArray and StringClob.
     */
    public void setArray(String name, int occurrence, Array newValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public void setBoolean(String name, int occurrence, boolean newValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public void setClob(String name, int occurrence, Clob newValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    /**
     * Index-addressed setters, one for each name-addressed setter above, also throwing until
     * overridden.
     */
    public void setString(int index, int occurrence, String newValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public void setInt(int index, int occurrence, int newValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public void setLong(int index, int occurrence, long newValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public void setDouble(int index, int occurrence, double newValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public void setBigDecimal(int index, int occurrence, BigDecimal newValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public void setDate(int index, int occurrence, Date newValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public void setObject(int index, int occurrence, Object newValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public void setArray(int index, int occurrence, Array newValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    public void setBoolean(int index, int occurrence, boolean newValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

    /**
     * Last default. The class adds no state, so a subclass owns all storage and any checks on
     * index, name and occurrence.
     */
    public void setClob(int index, int occurrence, Clob newValue)
        throws DataException
    {
        throw new DataException("Access method not supported");
    }

}
