/*
 * Base for accessors of large text values: subclasses supply getClob and may override setClob.
 * getString reads through getClob, while every other typed getter and setter is final and throws a
 * conversion DataException. Writes fail unless setClob is overridden, since its default throws.
 * getDefaultValue prefers the value stored on the node under the node's own name and falls back to
 * the constructor default.
 */
package com.mitatia.framework.data.accessor.basetype;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.accessor.AbstractAccessor;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public abstract class ClobAccessor extends AbstractAccessor {

    public static final IDataType kDataType = ClobType.getInstance();

    /**
     * Declared as Object but cast to String in getDefaultValue, so it must hold a String or null.
     */
    protected Object mDefaultValue;

    public final IDataType getType() {
        return kDataType;
    }

    public final IDataType getType(IDataNode dataNode) {
        return kDataType;
    }

    protected ClobAccessor(Object defaultValue) {
        mDefaultValue = defaultValue;
    }

    /**
     * Subclasses return the node's text here; getString delegates to this only for non-null nodes.
     */
    abstract public String getClob(IDataNode dataNode) throws DataException;

    /**
     * Writable subclasses override this. setString does not route here and throws regardless, so
     * this is the only write path.
     */
    public void setClob(IDataNode dataNode, String newValue) throws DataException {
        throw new DataException("Setting data is not supported by this accessor.");
    }

    public String getDefaultValue(IDataNode dataNode) throws DataException {
        // With a node, asks it for the string stored under its own name, and passes the
        // constructor default as the fallback for that lookup.
        if (dataNode != null) {
            try {
                return dataNode.getString(dataNode.getName(), (String)mDefaultValue);
            }
            catch (DataException e) {
                // ignore - so we can return 'mDefaultValue'
            }
        }
        // Reached when the node is null or its lookup failed with a DataException. That exception
        // is swallowed, so callers get the constructor default instead of an error.
        return (String)mDefaultValue;
    }

    /**
     * Reads the string through getClob. A null node
     * is reported as a conversion failure.
     */
    public final String getString(IDataNode dataNode) throws DataException {
        if (dataNode != null) {
            return getClob(dataNode);
        }
        throw new DataException("Data can not be converted to the required type.");
    }

    public final int getInt(IDataNode dataNode) throws DataException {
        // Numeric, date, array and boolean reads are unsupported for text values, so each of these
        // final getters throws without touching the node.
        throw new DataException("Data can not be converted to the required type.");
    }

    public final long getLong(IDataNode dataNode) throws DataException {
        throw new DataException("Data can not be converted to the required type.");
    }

    public final double getDouble(IDataNode dataNode) throws DataException {
        throw new DataException("Data can not be converted to the required type.");
    }

    public final BigDecimal getBigDecimal(IDataNode dataNode) throws DataException {
        throw new DataException("Data can not be converted to the required type.");
    }

    public final Date getDate(IDataNode dataNode) throws DataException {
        throw new DataException("Data can not be converted to the required type.");
    }

    public final Object getObject(IDataNode dataNode) throws DataException {
        // getObject also throws, so generic object reads cannot return the text; callers must use
        // getString or getClob.
        throw new DataException("Data can not be converted to the required type.");
    }

    public final List getArray(IDataNode dataNode) throws DataException {
        throw new DataException("Data can not be converted to the required type.");
    }

    public final boolean getBoolean(IDataNode dataNode) throws DataException {
        throw new DataException("Data can not be converted to the required type.");
    }

    public final void setString(IDataNode dataNode, String newValue)
            throws DataException {
        // setString is final and throws as well, so text can be written only through setClob on a
        // subclass that overrides it.
        throw new DataException("Data can not be converted to the required type.");
    }

    public final void setInt(IDataNode dataNode, int newValue)
            throws DataException {
        // The remaining typed setters likewise throw for any node and value.
        throw new DataException("Data can not be converted to the required type.");
    }

    public final void setLong(IDataNode dataNode, long newValue)
            throws DataException {
        throw new DataException("Data can not be converted to the required type.");
    }

    public final void setDouble(IDataNode dataNode, double newValue)
            throws DataException {
        throw new DataException("Data can not be converted to the required type.");
    }

    public final void setBigDecimal(IDataNode dataNode, BigDecimal newValue)
            throws DataException {
        throw new DataException("Data can not be converted to the required type.");
    }

    public final void setDate(IDataNode dataNode, Date newValue)
            throws DataException {
        throw new DataException("Data can not be converted to the required type.");
    }

    public final void setObject(IDataNode dataNode, Object newValue)
            throws DataException {
        throw new DataException("Data can not be converted to the required type.");
    }

    public final void setArray(IDataNode dataNode, List newValue)
            throws DataException {
        throw new DataException("Data can not be converted to the required type.");
    }

    public final void setBoolean(IDataNode dataNode, boolean newValue)
            throws DataException {
        throw new DataException("Data can not be converted to the required type.");
    }
}
