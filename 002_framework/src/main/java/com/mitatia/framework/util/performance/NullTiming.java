/*
 * Timing that records nothing: both stopTiming forms are no-ops. PerformanceManager, StandardStats
 * and NullStats hand out its single shared instance when no measurement is taken.
 */
package com.mitatia.framework.util.performance;

/**
 * Dummy implementation of IPerformanceTiming.
 */
public class NullTiming implements IPerformanceTiming
{
    private static final NullTiming gInstance = new NullTiming();

    public static NullTiming getInstance()
    {
        return gInstance;
    }

    private NullTiming()
    {
    }

    /* (non-Javadoc)
     * @see com.mitatia.framework.util.performance.IPerformanceTiming#stopTiming()
     */
    public void stopTiming()
    {
    }

    /* (non-Javadoc)
     * @see com.mitatia.framework.util.performance.IPerformanceTiming#stopTiming(long)
     */
    public void stopTiming(long duration)
    {
    }
}
