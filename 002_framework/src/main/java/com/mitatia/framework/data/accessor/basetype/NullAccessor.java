/*
 * Gives an accessor that holds no value and accepts none: every object-typed getter, including
 * both forms of getType, answers null, the three numeric getters answer -1, and every setter
 * throws a DataException. Because it extends AbstractAccessor, it can stand wherever an accessor
 * is expected. Reads through it never raise an exception and only give these fixed answers.
 */
package com.mitatia.framework.data.accessor.basetype;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.accessor.AbstractAccessor;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class NullAccessor extends AbstractAccessor {

    @Override
    public BigDecimal getBigDecimal(IDataNode node) throws DataException {
        return null;
    }

    @Override
    public Date getDate(IDataNode node) throws DataException {
        return null;
    }

    @Override
    public String getDefaultValue(IDataNode node) throws DataException {
        return null;
    }

    @Override
    public double getDouble(IDataNode node) throws DataException {
        return -1;
    }

    /**
     * Primitive return types cannot carry null, so getInt, getLong and getDouble return -1
     * instead. A caller that must tell an absent value from a stored -1 cannot rely on these
     * results alone, since getType here also gives null.
     */
    @Override
    public int getInt(IDataNode node) throws DataException {
        return -1;
    }

    @Override
    public long getLong(IDataNode node) throws DataException {
        return -1;
    }

    @Override
    public Object getObject(IDataNode node) throws DataException {
        return null;
    }

    @Override
    public String getString(IDataNode node) throws DataException {
        return null;
    }

    /**
     * With a null type, TypeAttribute.getString yields null for an attribute node whose accessor
     * is this one, because it checks the type for null before asking for its name.
     */
    @Override
    public IDataType getType() {
        return null;
    }

    @Override
    public IDataType getType(IDataNode node) throws DataException {
        return null;
    }

    /**
     * All seven setters throw the same message whatever the node or value, so no write through
     * this accessor ever changes a node.
     */
    @Override
    public void setBigDecimal(IDataNode node, BigDecimal newValue) throws DataException {
        throw new DataException("Data can not be converted to the required type.");
    }

    @Override
    public void setDate(IDataNode node, Date newValue) throws DataException {
        throw new DataException("Data can not be converted to the required type.");
    }

    @Override
    public void setDouble(IDataNode node, double newValue) throws DataException {
        throw new DataException("Data can not be converted to the required type.");
    }

    @Override
    public void setInt(IDataNode node, int newValue) throws DataException {
        throw new DataException("Data can not be converted to the required type.");
    }

    @Override
    public void setLong(IDataNode node, long newValue) throws DataException {
        throw new DataException("Data can not be converted to the required type.");
    }

    @Override
    public void setObject(IDataNode node, Object newValue) throws DataException {
        throw new DataException("Data can not be converted to the required type.");
    }

    @Override
    public void setString(IDataNode node, String newValue) throws DataException {
        throw new DataException("Data can not be converted to the required type.");
    }

    @Override
    public List getArray(IDataNode node) throws DataException
    {
        return null;
    }

    @Override
    public byte[] getBytes(IDataNode dataNode) throws DataException {
        return null;
    }
}
