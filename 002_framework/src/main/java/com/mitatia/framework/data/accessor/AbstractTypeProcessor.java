/*
 * Acts on an accessor according to its data type by double dispatch. processAccessor finds the
 * data type and hands itself to it, and the data type calls back the matching processX with the
 * same node, accessor and userData. Every processX here throws a DataException, so a subclass
 * overrides only the types it supports and any other type fails.
 */
package com.mitatia.framework.data.accessor;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.ITypeProcessor;

public abstract class AbstractTypeProcessor implements ITypeProcessor {

    public Object processAccessor(IDataNode node, IAccessor accessor, Object userData) 
        throws DataException {
        
        // A null node falls back to the accessor's declared type, so processing works without any
        // data node; with a node, the per-node type is used, which a reference accessor computes
        // by resolving.
        IDataType dataType = node != null ? accessor.getType(node) : accessor.getType();
        return dataType.processAccessor(this, node, accessor, userData);
    }
    
    public Object processString(IDataNode node, IAccessor accessor, Object userData) 
        throws DataException {
        throw new DataException("Cannot process that type");
    }
        
    public Object processInt(IDataNode node, IAccessor accessor, Object userData) 
        throws DataException {
        throw new DataException("Cannot process that type");
    }
    
    public Object processLong(IDataNode node, IAccessor accessor, Object userData) 
        throws DataException {
        throw new DataException("Cannot process that type");
    }
    
    public Object processDouble(IDataNode node, IAccessor accessor, Object userData) 
        throws DataException {
        throw new DataException("Cannot process that type");
    }
    
    public Object processBigDecimal(IDataNode node, IAccessor accessor, Object userData) 
        throws DataException {
        throw new DataException("Cannot process that type");
    }
    
    public Object processDate(IDataNode node, IAccessor accessor, Object userData) 
        throws DataException {
        throw new DataException("Cannot process that type");
    }
    
    public Object processObject(IDataNode node, IAccessor accessor, Object userData) 
        throws DataException {
        throw new DataException("Cannot process that type");
    }

}
