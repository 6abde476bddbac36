/*
 * Reads and writes a value by first resolving the node into a node-accessor pair and then working
 * through that pair. Reads fall back to the default accessor, applied to the original node, when
 * the pair is not valid. They fail with the pair's reason only when there is no default accessor.
 * Writes never fall back and fail whenever the pair is not valid. Every getter and setter calls
 * resolve once per operation, so subclasses change behaviour by overriding resolve. The declared
 * type, getType() and the default value come straight from the default accessor.
 */
package com.mitatia.framework.data.accessor;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.INodeAccessorPair;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public abstract class AbstractReferenceAccessor extends AbstractAccessor  {

    
    /**
     * Fallback accessor for reads, and the source of the declared type and default value; it may
     * be null, and then a failed resolution makes every read throw.
     */
    protected final IAccessor mDefaultAccessor;
    
    protected AbstractReferenceAccessor(IAccessor defaultAccessor) {
        mDefaultAccessor = defaultAccessor;                
    }
    
    /**
     * The base resolution pairs the node, unchanged, with the default accessor. Overrides return
     * the node and accessor the reference points at, or a pair whose isValid is false and whose
     * getReason explains why.
     */
    protected INodeAccessorPair resolve(IDataNode node) throws DataException {
        return new NodeAccessorPair(node, mDefaultAccessor);
    }
    
    public IDataType getType () {
        // The type without a node comes from the default accessor, so it reports the default's
        // type even when a node would resolve to another accessor.
        return mDefaultAccessor.getType();
    }
    
    /**
     * The resolved accessor is asked about the resolved node. An
     * unresolved reference reports the default accessor's type.
     */
    public IDataType getType(IDataNode node) throws DataException {
        INodeAccessorPair pair = resolve(node);
        
        if(pair.isValid()) {
            return pair.getAccessor().getType(pair.getNode());
        }
        else {
            return getType();
        }
        
    }
    
    /**
     * Not resolved: the default value always comes from the default accessor for the original
     * node.
     */
    public String getDefaultValue(IDataNode node) throws DataException {
        return mDefaultAccessor.getDefaultValue(node);
    }


    public String getString(IDataNode node) throws DataException {

        // Every getter follows this order: resolve, read through a valid pair, otherwise read the
        // default accessor with the original node, otherwise throw with the reason. For example,
        // an invalid pair for a node, with a non-null default, still yields the default accessor's
        // string rather than an error.
        INodeAccessorPair pair = resolve(node);
            
        if(pair.isValid()) {
            return pair.getString();
        }
        else if (mDefaultAccessor != null) {
            // The original node is passed, not pair.getNode(), because an invalid pair need not
            // carry a node.
            return mDefaultAccessor.getString(node);
        }
        else {
            // Reached only when resolution failed and there is no default accessor, so the message
            // is the failed pair's reason.
            throw new DataException(pair.getReason());
        }    
    }

    public byte[] getBytes(IDataNode node) throws DataException {
        INodeAccessorPair pair = resolve(node);
            
        if(pair.isValid()) {
            return pair.getBytes();
        }
        else if (mDefaultAccessor != null) {
            return mDefaultAccessor.getBytes(node);
        }
        else {
            throw new DataException(pair.getReason());
        }    
    }
    
    public int getInt(IDataNode node) throws DataException {
        INodeAccessorPair pair = resolve(node);
        
        if(pair.isValid()) {
            return pair.getInt();
        }
        else if (mDefaultAccessor != null) {
            return mDefaultAccessor.getInt(node);
        }
        else {
            throw new DataException(pair.getReason());
        }    
    }

    public long getLong(IDataNode node) throws DataException {

        
        INodeAccessorPair pair = resolve(node);
        
        if(pair.isValid()) {
            
            return pair.getLong();
            
        }
        else if (mDefaultAccessor != null) {

            return mDefaultAccessor.getLong(node);
        }
        else {

            throw new DataException(pair.getReason());
        }    
    }
    
    public double getDouble(IDataNode node) throws DataException {
        INodeAccessorPair pair = resolve(node);
        
        if(pair.isValid()) {
            return pair.getDouble();
        }
        else if (mDefaultAccessor != null) {
            return mDefaultAccessor.getDouble(node);
        }
        else {
            throw new DataException(pair.getReason());
        }    
    }
    
    public BigDecimal getBigDecimal(IDataNode node) throws DataException {
        INodeAccessorPair pair = resolve(node);
        
        if(pair.isValid()) {
            return pair.getBigDecimal();
        }
        else if (mDefaultAccessor != null) {
            return mDefaultAccessor.getBigDecimal(node);
        }
        else {
            throw new DataException(pair.getReason());
        }    
    }
    
    public Date getDate(IDataNode node) throws DataException {
        INodeAccessorPair pair = resolve(node);
        
        if(pair.isValid()) {
            return pair.getDate();
        }
        else if (mDefaultAccessor != null) {
            return mDefaultAccessor.getDate(node);
        }
        else {
            throw new DataException(pair.getReason());
        }    
    }
    
    public Object getObject(IDataNode node) throws DataException {
        INodeAccessorPair pair = resolve(node);
        
        if(pair.isValid()) {
            return pair.getObject();
        }
        else if (mDefaultAccessor != null) {
            return mDefaultAccessor.getObject(node);
        }
        else {
            throw new DataException(pair.getReason());
        }    
    }
    
    public List getArray(IDataNode node) throws DataException {
        INodeAccessorPair pair = resolve(node);
        
        if(pair.isValid()) {
            return pair.getArray();
        }
        else if (mDefaultAccessor != null) {
            return mDefaultAccessor.getArray(node);
        }
        else {
            throw new DataException(pair.getReason());
        }    
    }
    
    public boolean getBoolean(IDataNode node) throws DataException {
        INodeAccessorPair pair = resolve(node);
        
        if(pair.isValid()) {
            return pair.getBoolean();
        }
        else if (mDefaultAccessor != null) {
            return mDefaultAccessor.getBoolean(node);
        }
        else {
            throw new DataException(pair.getReason());
        }    
    }

    
    /**
     * Setters have no default-accessor branch. A write through an unresolved reference always
     * throws with the pair's reason, even when a default accessor exists, so a failed resolution
     * never writes through the default.
     */
    public void setString(IDataNode node, String newValue) throws DataException {
        INodeAccessorPair pair = resolve(node);
        
        if(pair.isValid()) {
            pair.setString(newValue);
        }
        else {
            throw new DataException(pair.getReason());
        }    
    }

    
    public void setInt(IDataNode node, int newValue) throws DataException {
        INodeAccessorPair pair = resolve(node);
        
        if(pair.isValid()) {
            pair.setInt(newValue);
        }
        else {
            throw new DataException(pair.getReason());
        }    
    }
    
    public void setLong(IDataNode node, long newValue) throws DataException {
        INodeAccessorPair pair = resolve(node);
        
        if(pair.isValid()) {
            pair.setLong(newValue);
        }
        else {
            throw new DataException(pair.getReason());
        }    
    }

    
    public void setDouble(IDataNode node, double newValue) throws DataException {
        INodeAccessorPair pair = resolve(node);
        
        if(pair.isValid()) {
            pair.setDouble(newValue);
        }
        else {
            throw new DataException(pair.getReason());
        }    
    }

    
    public void setBigDecimal(IDataNode node, BigDecimal newValue) throws DataException {
        INodeAccessorPair pair = resolve(node);
        
        if(pair.isValid()) {
            pair.setBigDecimal(newValue);
        }
        else {
            throw new DataException(pair.getReason());
        }    
    }

    
    public void setDate(IDataNode node, Date newValue) throws DataException {
        INodeAccessorPair pair = resolve(node);
        
        if(pair.isValid()) {
            pair.setDate(newValue);
        }
        else {
            throw new DataException(pair.getReason());
        }    
    }

    
    /**
     * No setters for arrays, booleans or bytes are declared in this class, although getters for
     * them are, so those writes use whatever AbstractAccessor provides.
     */
    public void setObject(IDataNode node, Object newValue) throws DataException {
        INodeAccessorPair pair = resolve(node);
        
        if(pair.isValid()) {
            pair.setObject(newValue);
        }
        else {
            throw new DataException(pair.getReason());
        }    
    }

    
}
