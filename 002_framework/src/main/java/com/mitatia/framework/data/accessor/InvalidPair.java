/*
 * Node-accessor pair that stands for a failed resolution: it has no node or accessor, always
 * reports itself invalid and carries the reason for the failure. Every getter and setter throws a
 * DataException with that reason. A caller that skips the isValid check therefore still fails with
 * the cause rather than a NullPointerException.
 */
package com.mitatia.framework.data.accessor;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.INodeAccessorPair;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public class InvalidPair implements INodeAccessorPair {
    
    protected final String mReason;
    
    public InvalidPair(String reason) {
        // A null reason becomes an empty string, so getReason never returns null and every
        // exception built from it has a message.
        mReason = reason != null ? reason : "";
    }
    
    @Override
    public IDataNode getNode() {
        // Null, like getAccessor, so callers must check isValid before using either.
        return null;
    }

    @Override
    public IAccessor getAccessor() {
        return null;
    }

    @Override
    public boolean isValid() {
        // AbstractReferenceAccessor relies on this false value to choose between its default
        // accessor and an error.
        return false;
    }

    @Override
    public String getReason() {
        return mReason;
    }

    @Override
    public String getString() throws DataException {
        // Reads fail rather than return a default value; for example, a pair built with reason "no
        // target" throws DataException("no target") from every getter.
        throw new DataException(mReason);
    }

    @Override
    public int getInt() throws DataException {
        throw new DataException(mReason);
    }

    @Override
    public long getLong() throws DataException {
        throw new DataException(mReason);
    }

    @Override
    public double getDouble() throws DataException {
        throw new DataException(mReason);
    }

    @Override
    public BigDecimal getBigDecimal() throws DataException {
        throw new DataException(mReason);
    }

    @Override
    public Date getDate() throws DataException {
        throw new DataException(mReason);
    }

    @Override
    public Object getObject() throws DataException {
        throw new DataException(mReason);
    }

    @Override
    public List getArray() throws DataException {
        throw new DataException(mReason);
    }

    @Override
    public boolean getBoolean() throws DataException {
        throw new DataException(mReason);
    }

    @Override
    public byte[] getBytes() throws DataException {
        throw new DataException(mReason);
    }
    
    @Override
    public void setString(String newValue) throws DataException {
        // Writes fail the same way and change nothing.
        throw new DataException(mReason);

    }

    @Override
    public void setInt(int newValue) throws DataException {
        throw new DataException(mReason);

    }

    @Override
    public void setLong(long newValue) throws DataException {
        throw new DataException(mReason);
    }

    @Override
    public void setDouble(double newValue) throws DataException {
        throw new DataException(mReason);

    }

    @Override
    public void setBigDecimal(BigDecimal newValue) throws DataException {
        throw new DataException(mReason);

    }

    @Override
    public void setDate(Date newValue) throws DataException {
        throw new DataException(mReason);

    }

    @Override
    public void setObject(Object newValue) throws DataException {
        throw new DataException(mReason);

    }

    @Override
    public void setArray(List newValue) throws DataException {
        throw new DataException(mReason);

    }

    @Override
    public void setBoolean(boolean newValue) throws DataException {
        throw new DataException(mReason);

    }

    @Override
    public void setBytes(byte[] newValue) throws DataException {
        // setBytes, like every setter above, ignores its argument.
        throw new DataException(mReason);

    }

}
