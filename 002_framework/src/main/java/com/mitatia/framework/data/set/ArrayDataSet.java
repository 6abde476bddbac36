package com.mitatia.framework.data.set;

import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;

import java.util.List;

/**
 * This impl has the advantage of fast index-access, even when the underlying Collection
 * does not provide it (e.g. LinkedList).  However, it is not dynamically updatable,
 * so use it only when you are VERY sure that all sources are well-identified and unchanging.
 */
public final class ArrayDataSet extends AbstractDataSet
{
	private final IDataNode[]   mNodes;
	private final IAccessor[]   mAccessors;
	
	/**
	 * Both arrays are stored as given, not copied. A null accessor array means no entry has an
	 * accessor.
	 */
	public ArrayDataSet(IDataNode[] nodes, IAccessor[] accessors)
	{
		mNodes      = nodes;
		mAccessors  = accessors;
	}

	public ArrayDataSet(List nodeList, List accessorList)
	{
		int numEntries = nodeList.size();
		mNodes = new IDataNode[numEntries];
		nodeList.toArray(mNodes);
		
		// With no accessors, getAccessor returns null for every index, so typed calls throw
		// DataException. An accessor list shorter than the node list leaves the trailing entries
		// null.
		if ((accessorList == null) || (accessorList.size() <= 0))
		{
			mAccessors = null;
		}
		else
		{
			mAccessors = new IAccessor[numEntries];
			accessorList.toArray(mAccessors);
		}
	}
	
	/**
	 * @see IDataSet#size()
	 */
	public int size()
	{
		return mNodes.length;
	}

	/**
	 * @see IDataSet#getNode(int)
	 */
	public IDataNode getNode(int index)
	{
		return mNodes[index];
	}

	/**
	 * @see IDataSet#getAccessor(int)
	 */
	public IAccessor getAccessor(int index)
	{
		// With no accessors, any index returns null, even one past the end.
		return (mAccessors != null ? mAccessors[index] : null);
	}
}
