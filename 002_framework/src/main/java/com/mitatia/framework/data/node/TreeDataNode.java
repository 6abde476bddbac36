package com.mitatia.framework.data.node;

import com.mitatia.framework.collections.HashListMultiMap;
import com.mitatia.framework.collections.IListMapIterator;
import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IContract;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.AccessorUtils;
import com.mitatia.framework.log.LogFacade;

/**
 * Node that keeps named accessors and named child nodes in list multimaps. Both maps are created
 * on first need. The static counters record how many nodes and maps have been created, for trace
 * logging.
 */
public class TreeDataNode extends EmptyDataNode
{
	/**
	 * Logs the node and map counters at trace level.
	 */
	public static void logStats()
	{
		LogFacade.logTrace(TreeDataNode.class, "Tree Nodes:    " + gNumTreeNodes);
		LogFacade.logTrace(TreeDataNode.class, "Accessor maps: " + gNumAccessorMaps);
		LogFacade.logTrace(TreeDataNode.class, "Child maps:    " + gNumChildMaps);
	}
	/**
	 * Zeroes the counters only; existing nodes and their maps are left as they are.
	 */
	public static void resetStats()
	{
		gNumTreeNodes = 0;
		gNumAccessorMaps = 0;
		gNumChildMaps = 0;
	}
	/**
	 * Counters only ever go up, so they are totals since the last resetStats, not live counts.
	 */
	private static int gNumTreeNodes = 0;
	private static int gNumAccessorMaps = 0;
	private static int gNumChildMaps = 0;

	protected IListMultiMap mAccessorMap = null;
	protected IListMultiMap mChildren = null;

	public TreeDataNode()
	{
		super(null);
		gNumTreeNodes++;
	}

	public TreeDataNode(IContract contract)
	{
		super(contract);
		gNumTreeNodes++;
	}
	
	public TreeDataNode(IContract contract, String keyPath)
	{
		super(contract, keyPath);
		gNumTreeNodes++;
	}

	/**
	 * The accessor map is stored as given, not copied, so later changes to it show in this node.
	 */
	public TreeDataNode(IContract contract, IListMultiMap accessors)
	{
		super(contract);
		mAccessorMap = accessors;
		gNumTreeNodes++;
		if (accessors != null) gNumAccessorMaps++;
	}

	public TreeDataNode(IContract contract, String keyPath, IListMultiMap accessors)
	{
		super(contract, keyPath);
		mAccessorMap = accessors;
		gNumTreeNodes++;
		if (accessors != null) gNumAccessorMaps++;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#clone()
	 */
	public Object clone() throws CloneNotSupportedException
	{
		// Gives this node an accessor map before super.clone() runs.
		if (mAccessorMap == null)
		{
			mAccessorMap = AccessorUtils.newAccessorMap();
			gNumAccessorMaps++;
		}
		
		TreeDataNode result = (TreeDataNode) super.clone();
		gNumTreeNodes++;

		gNumAccessorMaps++;
		
        if (mChildren != null)
        {
           gNumChildMaps++;
           // Set before addChildren so the copies land in a map owned by the clone, not in
           // whatever mChildren super.clone() left. Because the map is non-null, addChild uses
           // this pre-sized map and does not create a HashListMultiMap.
           result.mChildren = AccessorUtils.newAccessorMap(mChildren.size());
           try
           {
              result.addChildren(mChildren);
           }
           catch (DataException de)
           {  
              // If we can't clone the children, then we got an exception
              // and need to propagate it so people don't expect this object
              // to be valid.
              // Since clone can only propagate CloneNotSupportedExceptions,
              // we propagate the message, but the cause and stack trace are lost.
              throw (new CloneNotSupportedException(de.getMessage()));
           }
        }
		return result;
	}
	
	/**
	 * Add a named accessor to this context.
	 * 
	 * @param name      The name to assign to the accessor.
	 * @param accessor  The accessor to add to the context with a name.
	 */
	public void addAccessor(String name, IAccessor accessor) throws DataException
	{
		if (mAccessorMap == null)
		{
			mAccessorMap = AccessorUtils.newAccessorMap();
			gNumAccessorMaps++;
		}
		
		mAccessorMap.put(name, accessor);
	}

	/**
	 * Add a named child node to this context.
	 * 
	 *
	 * @param name The key name.
	 * @param child The node to add; a new context of it is stored and returned.
	 * @throws DataException
	 */	
	public IDataNode addChild(String name, IDataNode child) throws DataException
	{
		// The node stored and returned is child.newContext(name, this), not the argument. Callers
		// must keep the return value.
		if (mChildren == null)
		{
			mChildren = new HashListMultiMap();
			gNumChildMaps++;
		}
		child = child.newContext(name, this);
		mChildren.put(name, child);
		return child;
	}

	/**
	 * Add named child nodes to this instance.
	 * 
	 * @param children A set of name to IDataNode relationships.
	 * @throws DataException
	 */
	public void addChildren(IListMultiMap children) throws DataException
	{
		// Every entry goes through addChild, so each is re-contexted under this node. A null map
		// gives NullPointerException. A non-IDataNode entry gives ClassCastException. If one
		// addChild fails, the entries added before it stay.
		IListMapIterator childIter = children.listMapIterator();
		while (childIter.hasNext())
		{
			IDataNode child = (IDataNode) childIter.next();
            String name = childIter.getName();
			addChild(name, child);
		}
	}

	/**
	 * @return The Accessors set for this node.
	 */
	public IListMultiMap getAccessors()
	{
		// Returns the live map, so changes made through it change this node.
		if (mAccessorMap == null)
		{
			mAccessorMap = AccessorUtils.newAccessorMap();
			gNumAccessorMaps++;
		}
		return mAccessorMap;
	}

	/**
	 * @param name The name of the child to get.
	 * @return The first child found matching the name, null if none.
	 */
	public IDataNode getChild(String name)
	{
		// Does not create the child map. Gives null when there are no children or no match. Of
		// several children with the same name, only the first is returned.
		IDataNode child = null;
		if (mChildren != null)
		{
			IListMultiMap subList = mChildren.subList(name);
			if (subList.size() > 0)
			{
				child = (IDataNode) subList.get(0);
			}
		}
		return child;
	}
	
	/**
	 * @return The child nodes. 
	 */
	public IListMultiMap getChildren()
	{
		// Live map, created on first call.
		if (mChildren == null)
		{
			mChildren = new HashListMultiMap();
			gNumChildMaps++;
		}
		return mChildren;
	}
	
	/**
	 * @param name The name of the children to find.
	 * @return A set of children that match the provided name exactly.
	 */
	public IListMultiMap getChildren(String name)
	{
		// Creates an empty child map even though this is only a lookup.
		if (mChildren == null)
		{
			mChildren = new HashListMultiMap();
			gNumChildMaps++;
		}
		return mChildren.subList(name);
	}
}
