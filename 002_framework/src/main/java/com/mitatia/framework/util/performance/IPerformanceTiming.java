package com.mitatia.framework.util.performance;

/**
 * A performance timer that can stop a timing event with or without a specific
 * number of milliseconds to log as the duration.
 *
 * @role timing
 */
public interface IPerformanceTiming
{
    /**
     * Stops a performance timing; the duration is calculated automatically
     * from the start time.
     *
     * @accesses getStats().addDuration(duration)
     */
    public void stopTiming();

    /**
     * Stops an event by providing a number of milliseconds as the duration.
     *
     * @param duration is the number of milliseconds required by the event
     * @accesses getStats().addDuration()
     * @pre duration >= 0
     */
    public void stopTiming(long duration);
}
