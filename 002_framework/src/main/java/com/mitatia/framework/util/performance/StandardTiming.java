package com.mitatia.framework.util.performance;

/**
 * A default implementation of IPerformanceTiming that records the start time
 * event and, upon stopTiming(), updates the associated IPerformanceStats with
 * a default calculation of the number of milliseconds required.
 *
 * @role chain timing
 */
public class StandardTiming implements IPerformanceTiming
{
    protected IPerformanceStats mStats;
    /**
     * Zero until startTiming. Calling stopTiming() without starting first measures from the epoch.
     */
    protected long mStartMillis;

    /**
     * Tells a set of stats when to update it's running statistics.
     *
     * @param stats is the set of performance stats that is associated with
     *        this timing such that the stats can be updated by calling
     *        mStats.addDuration() when this event is complete
     */
    protected StandardTiming(IPerformanceStats stats)
    {
        mStats = stats;
        mStartMillis = 0;
    }

    public IPerformanceStats getStats()
    {
        return mStats;
    }

    /**
     * Starts the timer.
     *
     * @post tstart == System.currentTimeMillis()
     */
    public void startTiming()
    {
        mStartMillis = System.currentTimeMillis();
    }

    public void stopTiming()
    {
        // Wall-clock milliseconds, so a clock change during the event shifts the measured
        // duration.
        long delta = System.currentTimeMillis() - mStartMillis;

        stopTiming(delta);
    }

    public void stopTiming(long duration)
    {
        // mStats must be set by now; ChainTiming's default constructor leaves it null until
        // setChain.
        mStats.addDuration(duration);
    }
}
