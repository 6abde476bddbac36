package com.mitatia.framework.data.node;

import com.mitatia.framework.collections.HashListMultiMap;
import com.mitatia.framework.collections.IListMapIterator;
import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IContract;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.AccessorCopyProcessor;
import com.mitatia.framework.data.accessor.AccessorUtils;
import com.mitatia.framework.data.accessor.cast.CastDecoratorFactory;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.buffer.ArrayDataBuffer;
import com.mitatia.framework.data.buffer.DataBufferNode;
import com.mitatia.framework.data.buffer.indexed.IndexedObjectAccessor;

import java.util.Iterator;

/**
 * Basic utility methods for IDataNode(s)
 */
public class NodeUtils
{
	/** No instances */
	private NodeUtils() {}
	
	//------------------------------------------------------------------------
	// Utility methods
	//------------------------------------------------------------------------
	
	/**
	 * Get the only child inside of the node with the name specified. If there
	 * are no children or if there are multiple children, null is returned.
	 * @param node
	 * @param name
	 * @return The child if and only if there exists only a single child inside
	 * of the id. Null otherwise.
	 */
	public static IDataNode getOnlyChild(IDataNode node, String name)
	{
		IListMultiMap mmap = node.getChildren(name);
		
		// Zero matches and two or more matches both give null, so null does not mean the name is
		// absent.
		if (mmap.size() == 1)
			return (IDataNode) mmap.get(0);
		
		return null;
	}
	
	//------------------------------------------------------------------------

	/**
	 * Perform a depth-first, left-first, name-based child search.
	 * @param node
	 * @param name
	 * @return The first child with a matching name.
	 */
	public static IDataNode findFirstChild(IDataNode node, String name)
	{
		IListMapIterator iter = node.getChildren().listMapIterator();
		while (iter.hasNext())
		{
			IDataNode child	= (IDataNode)iter.next();
			String id		= iter.getName();
			
			// The search is pre-order. A match deep under an earlier sibling wins over a direct
			// child that comes later, and a matching node's own subtree is not searched.
			if (id.equals(name))
				return child;
			
			// Recurse
			IDataNode match = findFirstChild(child, name);
			if (match != null)
				return match;
		}
		
		return null;
	}
	
	/**
	 * Perform a depth-first, left-first, name-based child search.
	 * @param node
	 * @param name
	 * @return The List containing all of the nodes that match the name passed
	 * in.
	 */
	public static IListMultiMap findAllChildren(IDataNode node, String name)
	{
		HashListMultiMap children = new HashListMultiMap();
		findAllChildren(node, name, children);
		return children;
	}

	/**
	 * Helper method. See findAllChildren(IDataNode,String)
	 * @param node
	 * @param name
	 * @param children
	 */
	protected static void findAllChildren(	IDataNode node,
			                                String name,
	                                        HashListMultiMap children)
	{
		IListMapIterator iter = node.getChildren().listMapIterator();
		while (iter.hasNext())
		{
			IDataNode child	= (IDataNode)iter.next();
			String id		= iter.getName();

			// Unlike findFirstChild, a matching node is still recursed into, so nested matches are
			// collected too, in pre-order.
			if (id.equals(name))
			{
				// Every match is stored under the same key, name.
				children.put(name, child);
			}

			// Recurse
			findAllChildren(child, name, children);
		}
	}

	//------------------------------------------------------------------------
	
	/**
	 * Copy the values and all children data from the sourceNode to the
	 * destNode. destNode MUST have the same structure and names as the
	 * sourceNode. All accessors and nodes must exist.
	 * @param destNode The destination for the data
	 * @param sourceNode The source of the data. This node will have no data
	 * modifications.
	 */
	public static void copyTreeValues(	IDataNode destNode,
	                                    IDataNode sourceNode)
		throws DataException
	{
		IListMultiMap sourceMap	= sourceNode.getAccessors();
		IListMultiMap destMap	= destNode.getAccessors();
		
		// Accessors
		Iterator keys = sourceMap.keySet().iterator();
		// Accessors sharing a name are paired by position. When one side has more, the extras are
		// ignored, since the loop stops at the shorter side.
		while (keys.hasNext())
		{
			String key = (String)keys.next();
			
			// Compare all accessors with the same name
			Iterator sourceAcc	= sourceMap.subList(key).values().iterator();
			Iterator destAcc	= destMap.subList(key).values().iterator();
			
			while (sourceAcc.hasNext() && destAcc.hasNext())
			{
				IAccessor source	= (IAccessor)sourceAcc.next();
				IAccessor dest		= (IAccessor)destAcc.next();
				
                AccessorCopyProcessor.copy(destNode, dest, sourceNode, source);
			}
		}
		
		// Children
		sourceMap	= sourceNode.getChildren();
		destMap		= destNode.getChildren();
		
		keys = sourceMap.keySet().iterator();
		while (keys.hasNext())
		{
			String key = (String)keys.next();

			// Compare all children with the same name
			Iterator sourceChildren	= sourceMap.subList(key).values().iterator();
			Iterator destChildren	= destMap.subList(key).values().iterator();

			while (sourceChildren.hasNext() && destChildren.hasNext())
			{
				IDataNode source	= (IDataNode)sourceChildren.next();
				IDataNode dest		= (IDataNode)destChildren.next();
				
				// Recurse
				copyTreeValues(dest, source);
			}
		}
	}
	
	//------------------------------------------------------------------------
	
	public static IDataNode duplicateNode(IDataNode node) throws DataException
	{
		// The duplicate is given the original node's name through newContext.
		IDataNode dup = duplicateNoName(node);
		return dup.newContext(node.getName(), null);
	}
	
	/**
	 * Perform a deep duplication of this node. All accessors are duplicated
	 * using ConstantAccessor(s). 
	 * @param node The node to copy
	 * @return A new node. This node's static values & children are
	 * duplicated. Accessor logic is replaced with a constant value.
	 * @throws DataException If any node or accessor duplication fails. 
	 */
	public static IDataNode duplicateNoName(IDataNode node) throws DataException
	{
		IListMultiMap accessorMap = node.getAccessors();
		
		IListMultiMap newAccessorMap
			= AccessorUtils.newAccessorMap(accessorMap.size());
		
		// Process accessors
		IListMapIterator iter = accessorMap.listMapIterator();
		while (iter.hasNext())
		{
			IAccessor accessor = (IAccessor)iter.next();
			
			try {
				// Each accessor becomes a constant holding its current value on node, so later
				// changes to the source are not seen.
				accessor = ConstantAccessorFactory.newAccessor(
				                                            accessor, node);
			} catch (Throwable t) {
				// Any failure, including unchecked ones, becomes a DataException that names the
				// accessor.
				throw new DataException("Failed to copy ["
				                        + iter.getName()
				                        + "]", t);
			}
			
			newAccessorMap.put(iter.getKey(), accessor);
		}
		
		// The copy keeps the source node's contract.
		IDataNode newNode = new TreeDataNode(node.getContract(),
		                                     newAccessorMap);
		
		// Process tree
		iter = node.getChildren().listMapIterator();
		while (iter.hasNext())
		{
			IDataNode child = (IDataNode) iter.next();
			
			// Recurse
			child = duplicateNoName(child);
			
			newNode.addChild(iter.getName(), child);
		}
		
		return newNode;
	}

	//------------------------------------------------------------------------

	public static IDataNode newWritable(IDataNode node) throws DataException
	{
		// The writable copy is given the original node's name through newContext.
		IDataNode dup = newWritableNoName(node);
		return dup.newContext(node.getName(), null);
	}
	
	/**
	 * Perform a deep duplication of this node into writable nodes. Each
	 * accessor is replaced with a writable indexed accessor backed by an
	 * array buffer, cast where required, and its current value is copied.
	 * Children are duplicated recursively.
	 * @param node The node to copy
	 * @return A new writable node holding copies of this node's values and
	 * children.
	 * @throws DataException If any node or accessor duplication fails.
	 */
	public static IDataNode newWritableNoName(IDataNode node)
	    throws DataException
	{
		IListMultiMap accessorMap = node.getAccessors();
		int numAccessors = accessorMap.size();
		// The buffer is sized by the accessor count, so each accessor gets its own slot.
		DataBufferNode newNode =
		    new DataBufferNode(AccessorUtils.newAccessorMap(numAccessors),
							   new ArrayDataBuffer(numAccessors, 1),
							   0);

		// Process accessors
		int index = 0;
		IListMapIterator iter = accessorMap.listMapIterator();
		while (iter.hasNext())
		{
			IAccessor accessor = (IAccessor) iter.next();

			// Create a writable accessor
			IAccessor newAccessor = new IndexedObjectAccessor(index++, null);
			
			// Cast it if required
			newAccessor = CastDecoratorFactory.newAccessor(accessor,
			                                               node,
			                                               newAccessor);
			
			// Copy it
            AccessorCopyProcessor.copy(newNode, newAccessor, node, accessor);
			
			// Add it to the node
			newNode.addAccessor(iter.getName(), newAccessor);
		}

		// Process tree - Recurse through each child
		iter = node.getChildren().listMapIterator();
		while (iter.hasNext())
		{
			IDataNode child = (IDataNode) iter.next();

			// Recurse
			child = newWritableNoName(child);

			// Children become independent writable nodes, each with its own buffer.
			newNode.addChild(iter.getName(), child);
		}

		return newNode;
	}

	//------------------------------------------------------------------------

	/**
	 * Given a contract for a node and a list of nodes, build a node with that
	 * contract whose children are the listed nodes, each named by the value
	 * of its keyName accessor.
	 * @param source
	 * @param keyName the name of the value on the node you are interested in grouping by
	 * @param contract
	 * @return A new node holding all source nodes as children keyed by value
	 * @throws DataException
	 */
	public static IDataNode childrenByKey(	IListMultiMap source,
	                                        String keyName,
	                                        IContract contract)
	    throws DataException
	{
		// -)Iterate over all the IDataNode(s) in the list
		// -)Extract the value of the 'keyName' accessor..
		// -)Add the child to the new node under the value of the key
		TreeDataNode node = new TreeDataNode(contract);
		
		// Each node is added under the string value of its keyName accessor. Nodes sharing a value
		// are all added under that one key.
		Iterator iter = source.values().iterator();
		while (iter.hasNext())				// -)Iterate over all nodes
		{
			IDataNode child = (IDataNode)iter.next();
			String key = child.getString(keyName);
			node.addChild(key, child);
		}
		return node;
	}

	//------------------------------------------------------------------------
}
