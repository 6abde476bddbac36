/*
 * Base for accessors whose value is a boolean: subclasses supply getBoolean, and the string, int
 * and long reads are derived from it, giving "true"/"false" and 1/0. Every other read, getObject
 * included, throws a DataException, and every setter here is final and throws except setBoolean,
 * which a writable subclass overrides. The default value is stored as a plain Object and turned
 * into text by casting it to Boolean. Both getType forms report the shared BooleanType singleton.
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
 * A partial implementation of an accessor that return a boolean.
 * <p>
 * This class provides nearly a complete implementation for simple boolean 
 * accessors that behave like most out-of-the-box ones.
 * </p>
 * <p>
 * Subclass this class if you want to provide a read-only Accessor.
 * </p>
 */
public abstract class BooleanAccessor
    extends AbstractAccessor
{
    /**
     * Shared singleton from BooleanType, returned by both getType forms without looking at the
     * node.
     */
    public static final IDataType kDataType = BooleanType.getInstance();
    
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
    protected BooleanAccessor(Object defaultValue)
    {
        mDefaultValue = defaultValue;
    }
    
    /** {@inheritDoc} */
    public abstract boolean getBoolean(IDataNode node) throws DataException;

    /** {@inheritDoc} */
    public void setBoolean(IDataNode node, boolean newValue) throws DataException
    {
        // Writes are refused by default; this is the only non-final setter in this class, so a
        // writable subclass overrides it.
        throw new DataException("Data can not be converted to the required type.");
    }
    
    /** {@inheritDoc} */
    public String getDefaultValue(IDataNode unused) throws DataException
    {
        // Expects the constructor to have received a Boolean; Boolean.TRUE gives "true". A null or
        // non-Boolean default fails here with a runtime exception, not a DataException.
        return ((Boolean)mDefaultValue).toString();
    }

    /** {@inheritDoc} */
    public final String getString(IDataNode node) throws DataException
    {
    	// Reads the value through getBoolean, as "true" or "false". A null node throws.
    	if(node != null) {
	    	return String.valueOf(getBoolean(node));
    	} else {
    		throw new DataException("Data can not be converted to the required type.");
    	}
    }
    
    /** {@inheritDoc} */
    public final int getInt(IDataNode node) throws DataException
    {
    	// For a non-null node getString can only give "true" or "false", since String.valueOf of a
    	// boolean yields one of those, so one test matches; a false value makes getBoolean run
    	// twice, once per test. A null node throws inside getString before either test.
    	int boolIntValue=0;
        if("True".equalsIgnoreCase(getString(node)))
        	boolIntValue = 1;
        else if("false".equalsIgnoreCase(getString(node)))
        	boolIntValue = 0;
        else
        	throw new DataException("Data can not be converted to the required type."); 	
        // Example: a node whose getBoolean is true gives "true", which equals "True" ignoring
        // case, so 1 is returned.
        return boolIntValue;
    }
    
    /** {@inheritDoc} */
    public final long getLong(IDataNode node) throws DataException
    {
    	long boolLongValue = 0;
        // Same mapping as getInt, widened to long: true gives 1, false gives 0.
        if("True".equalsIgnoreCase(getString(node)))
        	boolLongValue = 1;
        else if("false".equalsIgnoreCase(getString(node)))
        	boolLongValue = 0;
        else
        	throw new DataException("Data can not be converted to the required type."); 
        return boolLongValue;
    }
    
    /** {@inheritDoc} */
    public final double getDouble(IDataNode unused) throws DataException
    {
        // Unlike int and long, double has no 1/0 mapping and is refused.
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
    public final Object getObject(IDataNode unused) throws DataException
    {
        // Boolean values are not exposed as objects, so generic object reads of this accessor
        // fail.
        throw new DataException("Data can not be converted to the required type.");
    }
    
    /** {@inheritDoc} */
    public final List getArray(IDataNode unused) throws DataException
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
        // Text is not parsed into a boolean; this and the other typed setters below are final and
        // refuse conversion.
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
    public final void setObject(IDataNode unused, Object newValue) throws DataException 
    {
        throw new DataException("Data can not be converted to the required type.");
    }
    
    /** {@inheritDoc} */
    public final void setArray(IDataNode unused, List newValue) throws DataException 
    {
        throw new DataException("Data can not be converted to the required type.");
    }
    
    /** {@inheritDoc} */
    public final void setClob(IDataNode unused, String newValue) throws DataException 
    {
        throw new DataException("Data can not be converted to the required type.");
    }
}
