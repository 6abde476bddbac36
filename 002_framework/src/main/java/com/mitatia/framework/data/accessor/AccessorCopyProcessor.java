/*
 * Copies a value from one node and accessor to another by dispatching on the source's data type
 * and reading and writing in that type. copy wraps the destination in a NodeAccessorPair and
 * passes it as userData. AbstractTypeProcessor looks up the source type and calls the matching
 * processX. That method reads with the source accessor's typed getter and calls the same-typed
 * setter on the destination pair.
 */
package com.mitatia.framework.data.accessor;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.INodeAccessorPair;

public class AccessorCopyProcessor extends AbstractTypeProcessor {

	/**
	 * Holds no state, so one shared instance serves every copy; the constructor is private.
	 */
	private static final AccessorCopyProcessor gInstance = new AccessorCopyProcessor();
	public static AccessorCopyProcessor getInstance() {
		return gInstance;
	}
	
	private AccessorCopyProcessor () {
		
	}
	
	public static void copy(IDataNode destNode, IAccessor destAccessor,
			IDataNode sourceNode, IAccessor sourceAccessor) throws DataException {
        
        // Only the source node and accessor choose the type. The destination's setter for that
        // type is used whatever the destination's own type is.
        gInstance.processAccessor(sourceNode, sourceAccessor, new NodeAccessorPair(destNode, destAccessor));
    }
	
	public static void copy(IDataNode destNode, IDataNode sourceNode, String name) throws DataException {
        // Both accessors are looked up under the same name, each on its own node.
        copy(destNode, destNode.getAccessor(name), sourceNode, sourceNode.getAccessor(name));
    }
	
	public Object processString(IDataNode node, IAccessor accessor, Object userData) 
        throws DataException {
        
        // The cast expects the destination pair that copy passes as userData.
        INodeAccessorPair pair = (INodeAccessorPair) userData;
        
        pair.setString(accessor.getString(node));
        
        // The result is ignored by copy; null only satisfies the processor signature.
        return null;
    }
        
    public Object processInt(IDataNode node, IAccessor accessor, Object userData) 
        throws DataException {
        
        INodeAccessorPair pair = (INodeAccessorPair) userData;
        
        pair.setInt(accessor.getInt(node));
        return null;
    }
    
    public Object processLong(IDataNode node, IAccessor accessor, Object userData) 
        throws DataException {
        
        INodeAccessorPair pair = (INodeAccessorPair) userData;
        
        pair.setLong(accessor.getLong(node));
        return null;
    }
    
    public Object processDouble(IDataNode node, IAccessor accessor, Object userData) 
        throws DataException {
        
        INodeAccessorPair pair = (INodeAccessorPair) userData;
        
        pair.setDouble(accessor.getDouble(node));
        return null;
    }
    
    public Object processBigDecimal(IDataNode node, IAccessor accessor, Object userData) 
        throws DataException {
        
        INodeAccessorPair pair = (INodeAccessorPair) userData;
        
        pair.setBigDecimal(accessor.getBigDecimal(node));
        return null;
    }
    
    public Object processDate(IDataNode node, IAccessor accessor, Object userData) 
        throws DataException {
        
        INodeAccessorPair pair = (INodeAccessorPair) userData;
        
        pair.setDate(accessor.getDate(node));
        
        return null;
    }
    
    public Object processObject(IDataNode node, IAccessor accessor, Object userData) 
        throws DataException {
        
        INodeAccessorPair pair = (INodeAccessorPair) userData;
        
        pair.setObject(accessor.getObject(node));

        return null;
    }
}
