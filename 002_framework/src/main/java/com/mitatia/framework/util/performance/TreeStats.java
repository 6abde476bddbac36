package com.mitatia.framework.util.performance;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.node.TreeDataNode;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Statistics container that allows access to children.
 * 
 */
public class TreeStats implements IPerformanceStats
{
	public static final String kNoDirectStatsError = "This stats object doesn't track statistics directly";
	
	protected final IDataNode mStatsNode;
	protected final HashMap mChildMap = new HashMap();
	
	protected TreeStats()
	{
		this(new TreeDataNode());
	}
	
	protected TreeStats(IDataNode statsNode)
	{
		mStatsNode = statsNode;
	}
	
	public IPerformanceTiming startTiming()
	{
		throw new UnsupportedOperationException(kNoDirectStatsError);
	}
	
	public void addDuration(long duration)
	{
		throw new UnsupportedOperationException(kNoDirectStatsError);
	}
	
	public void addError()
	{
		throw new UnsupportedOperationException(kNoDirectStatsError);
	}
	
	public void resetStats()
	{
		Iterator childIter = mChildMap.values().iterator();
		while (childIter.hasNext())
		{
			IPerformanceStats stats = (IPerformanceStats) childIter.next();
			stats.resetStats();
		}
	}
	
	public IDataNode getStatsNode()
	{
		return mStatsNode;
	}

	public IPerformanceStats getChildStats(String name)
	{
		IPerformanceStats stats;
		// Synchronize on the stats node, since that is the object which contains any data that is changed upon getting child stats.
		synchronized (mStatsNode)
		{
			// Returns null when no child is registered under this name.
			stats = (IPerformanceStats) mChildMap.get(name);
		}
		return stats;
	}

	public void addChildStats(String name, IPerformanceStats stats) throws DataException
	{
		// Synchronize on the stats node, since that is the object which contains any data that is changed upon adding child stats.
		synchronized (mStatsNode)
		{
			// The first stats added under a name stays; a later call under the same name is ignored.
			if (!mChildMap.containsKey(name))
			{
				mChildMap.put(name, stats);
				mStatsNode.addChild(name, stats.getStatsNode());
			}
		}
	}

}
