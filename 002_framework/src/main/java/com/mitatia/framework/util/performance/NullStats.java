/*
 * Stands in for a set of stats when nothing is being measured: every update method does nothing
 * and startTiming returns the shared NullTiming. getStatsNode returns one fixed node holding a
 * single message. The constructor is private, so the one shared instance is reached through
 * getInstance.
 */
package com.mitatia.framework.util.performance;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.node.TreeDataNode;

/**
 * Dummy implementation of IPerformanceStats.
 */
public class NullStats implements IPerformanceStats
{
    private static final NullStats gInstance = new NullStats();
    /**
     * Assigned once in the static block below. A DataException from addAccessor is rethrown as
     * RuntimeException, so class loading fails instead of leaving this final field unset.
     */
    private static final IDataNode gStatsNode;
    static {
        TreeDataNode statsNode = new TreeDataNode();
        try {
            statsNode.addAccessor("stats", ConstantAccessorFactory.newAccessor("No stats were collected"));
        }
        catch (DataException e) {
            throw new RuntimeException(e);
        }
        gStatsNode = statsNode;
    }

    public static NullStats getInstance()
    {
        return gInstance;
    }

    private NullStats()
    {
    }

    /* (non-Javadoc)
     * @see com.mitatia.framework.util.performance.IPerformanceStats#startTiming()
     */
    public IPerformanceTiming startTiming()
    {
        // Don't bother adding measurements.
        return NullTiming.getInstance();
    }

    /* (non-Javadoc)
     * @see com.mitatia.framework.util.performance.IPerformanceStats#addDuration(long)
     */
    public void addDuration(long duration)
    {
    }

    /* (non-Javadoc)
     * @see com.mitatia.framework.util.performance.IPerformanceStats#addError()
     */
    public void addError()
    {
    }

    /* (non-Javadoc)
     * @see com.mitatia.framework.util.performance.IPerformanceStats#resetStats()
     */
    public void resetStats()
    {
    }

    /* (non-Javadoc)
     * @see com.mitatia.framework.util.performance.IPerformanceStats#getStatsNode()
     */
    public IDataNode getStatsNode()
    {
        // Every caller gets the same node object.
        return gStatsNode;
    }

    /* (non-Javadoc)
     * @see com.mitatia.framework.util.performance.IPerformanceStats#getChildStats(java.lang.String)
     */
    public IPerformanceStats getChildStats(String name)
    {
        // Null is the value callers of getChildStats treat as "no such child". Because
        // addChildStats stores nothing, a lookup made after an add still returns null.
        return null;
    }

    /* (non-Javadoc)
     * @see com.mitatia.framework.util.performance.IPerformanceStats#addChildStats(java.lang.String, com.mitatia.framework.util.performance.IPerformanceStats)
     */
    public void addChildStats(String name, IPerformanceStats stats)
    {
    }
}
