package com.mitatia.framework.util.performance;

/**
 * A StandardTiming augmented with a link to a parent ChainTiming so that
 * ChainTimings can be threaded together to determine
 * "stack logging of performance."
 *
 * @role chain event
 * @stereotype timing
 */
public class ChainTiming extends StandardTiming
{
    protected ChainTiming mChainParent;

    /**
     * Default constructor intended to be called only from PerformanceManager.
     * The stats and chain parent are set later through setChain(), and the
     * timing is started separately through startTiming().
     */
    protected ChainTiming()
    {
        // Stats stay null until setChain, so stopTiming must not be called before it.
        super(null);
        mChainParent = null;
    }

    /**
     * Constructor that sets the stats directly and has no chain parent.
     */
    protected ChainTiming(IPerformanceStats stats)
    {
        super(stats);
        mChainParent = null;
    }

    /**
     * Sets the performance stats to update when this timing is stopped and
     * the parent timing and establishes these timing in a chain.
     *
     * @param stats the performance stats to update when the event has
     *        completed
     * @param parent the parent timing in the chain if the chain already
     *        exists
     */
    public void setChain(
            IPerformanceStats stats,
            ChainTiming parent)
    {
        mStats = stats;
        mChainParent = parent;
    }

    /**
     * Gets the parent in this timing's chain.
     *
     * @return the parent in this timing's chain
     */
    public ChainTiming getParent()
    {
        return mChainParent;
    }

    /**
     * Stop the timing and update the stats associated with the event.
     * This also pops this timing from the current thread's chain.
     *
     * @param duration the number of milliseconds the event required
     * @accesses PerformanceManager.popTiming()
     * @pre mStats != null
     */
    public void stopTiming(long duration)
    {
        // The duration is recorded before popping. It is kept even if popTiming throws because
        // this timing is not in the thread's chain.
        super.stopTiming(duration);
        PerformanceManager.popTiming(this);
    }
}
