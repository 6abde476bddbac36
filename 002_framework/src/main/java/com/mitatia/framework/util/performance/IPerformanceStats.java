package com.mitatia.framework.util.performance;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;

/**
 * A set of performance stats that can add an event using a timing, reset all
 * current statistics, and get or add a child set of stats by name.
 *
 * @role statistics stats
 */
public interface IPerformanceStats
{
    /**
     * Create a performance timing for an event that will cause entry to be
     * made in these stats.
     *
     * @return the new timing for the event
     */
    public IPerformanceTiming startTiming();

    /**
     * Adds an event that required the specified number of milliseconds.
     *
     * @param duration is the number of milliseconds required by the event
     * @pre duration >= 0
     */
    public void addDuration(long duration);

    /**
     * Adds an error that occurred.
     */
    public void addError();

    /**
     * Delete all stats and start over.
     */
    public void resetStats();

    /**
     * Gets this statistics object as a DataNode.
     *
     * @return the stats as an IDataNode
     */
    public IDataNode getStatsNode();

    /**
     * Gets a child set of stats given a context name.
     *
     * @return a child set of stats given a context name
     * @param name is a handle associated with the child stats
     */
    public IPerformanceStats getChildStats(String name) throws DataException;

    /**
     * Adds a child set of stats associated with a context name.
     *
     * @param name is a handle to associate with the child stats
     * @param stats is the child set of statistics to associate with the given
     *        name
     */
    public void addChildStats(String name, IPerformanceStats stats) throws DataException;
}
