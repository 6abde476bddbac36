package com.mitatia.framework.util.performance;

import com.mitatia.framework.data.DataException;

import java.util.WeakHashMap;

/**
 * A set of performance stats and a factory interface to create new sets of
 * stats and timings with proper associations between the two.
 *
 * @role manager shared content equivalence
 * @stereotype stats
 */
public class PerformanceManager
{
    protected static final IPerformanceStats gRootStats;
    protected static final IPerformanceStats gChainStats;
    /**
     * Maps each Thread to its innermost open ChainTiming. Weak keys let entries of finished
     * threads be collected.
     */
    protected static final WeakHashMap gChainTimings;
    protected static boolean gEnabled;
    static {
        gRootStats = new TreeStats();
        gChainStats = new TreeStats();
        try {
            gRootStats.addChildStats("chains", gChainStats);
        }
        catch (DataException e) {
            throw new RuntimeException( e);
        }
        gChainTimings = new WeakHashMap();
        gEnabled = false;
    }

    private PerformanceManager()
    {
    }

    /**
     * Starts a timing using the given name to find associated stats to update
     * when the timing is stopped.
     *
     * @param statsName the name of the stats to which to add data when the new
     *        IPerformanceTiming is stopped.
     * @return the IPerformanceTiming for the new event
     */
    public static final IPerformanceTiming startTiming(String statsName)
    {
        // Don't collect any data if we don't need it
        if (!gEnabled)
        {
            return NullTiming.getInstance();
        }

        try
        {
            ChainTiming timing;
            Object threadKey;
            ChainTiming parentTiming;
            IPerformanceStats parentStats;
            IPerformanceStats stats;

            timing = new ChainTiming();

            // The parent timing is stored as the value under a Thread key
            threadKey = Thread.currentThread();
            // put registers the new timing as innermost and returns the previous one, which
            // becomes the parent.
            synchronized (gChainTimings)
            {
                parentTiming = (ChainTiming)gChainTimings.put(threadKey, timing);
            }

            if (parentTiming == null)
            {
                parentTiming = new ChainTiming(gChainStats);
            }

            // the stats are added as children to the parent timing's stats
            parentStats = parentTiming.getStats();
            // Stats are keyed by name under the parent's stats. So "db" opened inside "login" is
            // counted under chains/login/db, apart from a top-level "db".
            stats = parentStats.getChildStats(statsName);

            if (stats == null)
            {
                stats = new StandardStats();
                parentStats.addChildStats(statsName, stats);
            }

            timing.setChain(stats, parentTiming);
            // Started only after the chain is linked, so the stats lookup is not part of the
            // measured time.
            timing.startTiming();

            return timing;
        }
        catch (DataException e)
        {
        }

        // on any problem, hand back a dummy timing instead
        return NullTiming.getInstance();
    }

    /**
     * Pops a timing from the stack, removing it from the stack w/in a thread.
     * Each thread has its own stack of chain timings.
     *
     * @param timing is the chain timing to pop from the stack
     * @pre timing != null
     */
    public static final void popTiming(ChainTiming timing)
    {
        // Find this thread's stack of chain timings and pop timing from the top
        Thread thread = Thread.currentThread();
        // Restores the parent as innermost, then walks down from the old top to this timing. Each
        // timing passed over was never stopped and gets an error. Example: open A, B, C, then stop
        // B; C gets an error and A becomes innermost. If the timing is not found before the
        // thread's root placeholder (the timing with no parent), the thread's entry is dropped
        // and IllegalStateException is thrown.
        synchronized (gChainTimings) {
            for (ChainTiming top = (ChainTiming)gChainTimings.put(thread, timing.getParent()); top != timing; top = top.getParent()) {
                if (top == null || top.getParent() == null) {
                    gChainTimings.remove(thread);
                    throw new IllegalStateException("Couldn't find timing in chain");
                } else {
                    top.getStats().addError();
                }
            }
        }
    }

    /**
     * Gets the set of root statistics to report to a reporter which will allow
     * for a tree-structured report of a set of root stats and tree-structured
     * subcontexts contained in the root statistics hierarchy.
     *
     * @return the root statistics
     */
    public static final IPerformanceStats getRootStats()
    {
        return gRootStats;
    }

    /**
     * Factory method to create a new set of stats.
     *
     * @see #newStats(String)
     */
    public static IPerformanceStats newStats()
    {
        // Unnamed stats do not join the thread's chain when timed.
        return newStats(null);
    }

    /**
     * Factory method to create a new set of stats.
     *
     * @param statsName is the context name for the new set of statistics
     */
    public static IPerformanceStats newStats(String statsName)
    {
        try
        {
            return new StandardStats(statsName);
        }
        catch (DataException e)
        {
            // Callers always get a usable object, even when node building fails.
            return NullStats.getInstance();
        }
    }

    /**
     * Factory method to create a new set of stats and add that set of stats
     * as a child to a two-level set of summary stats.
     *
     * @param summary is the summary stats to which to attach the new stats
     * @param statsName is the sub-context for the new stats to add to the
     *        specified summary
     * @return the newly created stats and added to the specified summary stats
     */
    public static IPerformanceStats newChildStats(IPerformanceStats summary, String statsName)
            throws DataException
    {
        IPerformanceStats result = newStats(statsName);

        // The child is registered under the same name the stats carry.
        summary.addChildStats(statsName, result);

        return result;
    }

    /**
     * This function creates a new IPerformanceStats object to which stats
     * can be added.
     *
     * @return an empty IPerformanceStats object
     */
    public static IPerformanceStats newSummary()
    {
        try
        {
            return new SummaryStats();
        }
        catch (DataException e)
        {
            return NullStats.getInstance();
        }
    }

    /**
     * Adds a set of stats to the root stats at the given context.
     *
     * @param name is the context at which to add the given stats
     * @param stats is the child set of statistics to add to this object
     * @accesses gRootStats.addChildStats()
     */
    public static void addStats(String name, IPerformanceStats stats)
            throws DataException
    {
        gRootStats.addChildStats(name, stats);
    }

    /**
     * Gets a set of stats as a child to the root stats at the given context.
     *
     * @param name is the context to search for the stats
     * @accesses gRootStats.getChildStats()
     */
    public static IPerformanceStats getStats(String name)
            throws DataException
    {
        return gRootStats.getChildStats(name);
    }

    /**
     * Turns performance collection on or off globally.
     *
     * @param enabled indicates whether or not performance collection should
     *        actively collect statistics
     */
    public static final void setEnabled(boolean enabled)
    {
        if (enabled)
        {
            // create a throwaway stats and summary before collection starts
            newStats();
            newSummary();
        }
        gEnabled = enabled;
    }

    public static final boolean isEnabled()
    {
        return gEnabled;
    }

    /**
     * Resets all of the stats back to being empty for every stats context.
     */
    public static final void resetStats()
    {
        // Resets the whole tree, including the "chains" stats.
        gRootStats.resetStats();
    }
}
