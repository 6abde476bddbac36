/*
 * Base for accessors whose value is a java.util.List: subclasses supply getArray, and getObject
 * hands that same list back, while the string, numeric, date, boolean and clob reads throw a
 * DataException instead of converting. Writing is refused by default: setArray, setObject,
 * setBoolean and setClob throw but are not final, so a writable subclass overrides them, while the
 * remaining typed getters and setters are final. Both getType forms report the shared ArrayType
 * singleton whatever node is passed.
 */
package com.mitatia.framework.data.accessor.basetype;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.accessor.AbstractAccessor;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

/**
 * A partial implementation of an accessors that returns a List.
 * <p>
 * This class provides nearly a complete implementation for simple List 
 * accessors that behave like most out-of-the-box ones.
 * </p>
 * <p>
 * Subclass this class if you want to provide a read-only Accessor.
 * </p>
 */
public abstract class ArrayAccessor
    extends AbstractAccessor
{
    /**
     * Shared singleton from ArrayType, so every array accessor reports the very same type object.
     */
    public static final IDataType kDataType = ArrayType.getInstance();
    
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
    protected final Object mDefaultValue;
    
    /**
     * @param defaultValue the default value of this accessor.
     */
    protected ArrayAccessor(Object defaultValue)
    {
        // Kept as a plain Object, so any value can be passed; this class applies no conversion to
        // it.
        mDefaultValue = defaultValue;
    }
    
    /** {@inheritDoc} */
    public abstract List getArray(IDataNode node) throws DataException;

    /** {@inheritDoc} */
    public void setArray(IDataNode node, List newValue) throws DataException
    {
        // Writes are refused by default; a writable subclass overrides this, together with
        // setObject, setBoolean and setClob, which are likewise not final.
        throw new DataException("Setting data is not supported by this accessor.");
    }
    
    /** {@inheritDoc} */
    public String getDefaultValue(IDataNode unused) throws DataException
    {
        // Returns null for every node, whatever default was given to the constructor.
        return null;
    }

    /** {@inheritDoc} */
    public final String getString(IDataNode unused) throws DataException
    {
        // A list has no string form here; this and the other final typed getters below throw
        // rather than convert.
        throw new DataException("Data can not be converted to the required type.");
    }

    /** {@inheritDoc} */
    public final int getInt(IDataNode unused) throws DataException
    {
        throw new DataException("Data can not be converted to the required type.");
    }
    
    /** {@inheritDoc} */
    public final long getLong(IDataNode unused) throws DataException
    {
        throw new DataException("Data can not be converted to the required type.");
    }
    
    /** {@inheritDoc} */
    public final double getDouble(IDataNode unused) throws DataException
    {
        throw new DataException("Data can not be converted to the required type.");
    }
    
    /** {@inheritDoc} */
    public final BigDecimal getBigDecimal(IDataNode unused) throws DataException
    {
        throw new DataException("Data can not be converted to the required type.");
    }
    
    /** {@inheritDoc} */
    public final Date getDate(IDataNode unused) throws DataException
    {
        throw new DataException("Data can not be converted to the required type.");
    }
    
    /** {@inheritDoc} */
    public final Object getObject(IDataNode node) throws DataException
    {
        // Object reads go straight to the subclass's getArray, so getObject and getArray yield the
        // same list.
        return getArray(node);
    }

    /** {@inheritDoc} */
    public final boolean getBoolean(IDataNode unused) throws DataException 
    {
        throw new DataException("Data can not be converted to the required type.");
    }

    /** {@inheritDoc} */
    public final String getClob(IDataNode unused) throws DataException 
    {
        throw new DataException("Data can not be converted to the required type.");
    }
    
    /** {@inheritDoc} */
    public final void setString(IDataNode unused, String newValue) throws DataException 
    {
        // Typed setters that would need a conversion into a list are final and always throw, so
        // subclasses cannot enable them.
        throw new DataException("Data can not be converted to the required type.");
    }

    /** {@inheritDoc} */
    public final void setInt(IDataNode unused, int newValue) throws DataException 
    {
        throw new DataException("Data can not be converted to the required type.");
    }
    
    /** {@inheritDoc} */
    public final void setLong(IDataNode unused, long newValue) throws DataException 
    {
        throw new DataException("Data can not be converted to the required type.");
    }
    
    /** {@inheritDoc} */
    public final void setDouble(IDataNode unused, double newValue) throws DataException 
    {
        throw new DataException("Data can not be converted to the required type.");
    }
    
    /** {@inheritDoc} */
    public final void setBigDecimal(IDataNode unused, BigDecimal newValue) throws DataException 
    {
        throw new DataException("Data can not be converted to the required type.");
    }
    
    /** {@inheritDoc} */
    public final void setDate(IDataNode unused, Date newValue) throws DataException 
    {
        throw new DataException("Data can not be converted to the required type.");
    }
    
    /** {@inheritDoc} */
    public void setObject(IDataNode unused, Object newValue) throws DataException 
    {
        // Not final, unlike the typed setters above, so a subclass may accept a raw object write
        // here.
        throw new DataException("Setting data is not supported by this accessor.");
    }

    /** {@inheritDoc} */
    public void setBoolean(IDataNode unused, boolean newValue) throws DataException
    {
        throw new DataException("Setting data is not supported by this accessor.");
    }

    /** {@inheritDoc} */
    public void setClob(IDataNode unused, String newValue) throws DataException
    {
        throw new DataException("Setting data is not supported by this accessor.");
    }
}
