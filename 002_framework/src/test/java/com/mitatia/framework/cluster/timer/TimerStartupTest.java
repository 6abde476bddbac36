/*
 * Starts TimerStartup, which schedules CountingTimer every 100 ms, and counts its runs through the
 * semaphore permits it releases. After stop, the job is gone from the default Quartz scheduler and
 * no more permits appear. restart must leave the timers scheduled again.
 */
package com.mitatia.framework.cluster.timer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.quartz.impl.StdSchedulerFactory;

/**
 * TimerStartup schedules each active ITimer carrying @JobTrigger on its interval; stop ends it.
 */
public class TimerStartupTest
{
    @Test
    public void scheduledTimerRunsUntilStopped() throws Exception
    {
        TimerStartup timers = new TimerStartup();
        timers.startup();
        // Three runs at a 100 ms interval take about 300 ms, so 10 s leaves wide slack for a slow
        // start.
        assertTrue(CountingTimer.gRuns.tryAcquire(3, 10, TimeUnit.SECONDS));

        timers.stop();
        assertNull(new StdSchedulerFactory().getScheduler().getJobDetail("CountingTimerJob", "CountingTimerGroup"));
        // The sleep lets a run already in progress finish before draining, so that only runs
        // started after stop are counted.
        Thread.sleep(300);
        CountingTimer.gRuns.drainPermits();
        // 500 ms spans about five intervals; any permit arriving in that time would mean the job
        // still fires.
        Thread.sleep(500);
        assertEquals(0, CountingTimer.gRuns.availablePermits());
        // Inactive and Untriggered both release gInactiveRuns, so zero shows that neither was ever
        // scheduled.
        assertEquals(0, CountingTimer.gInactiveRuns.availablePermits());
    }

    @Test
    public void restartSchedulesTheTimersAgain() throws Exception
    {
        TimerStartup timers = new TimerStartup();
        timers.startup();
        timers.restart();
        // Draining here means only runs of the rescheduled job can satisfy the wait below.
        CountingTimer.gRuns.drainPermits();
        assertTrue(CountingTimer.gRuns.tryAcquire(3, 10, TimeUnit.SECONDS));
        timers.stop();
    }
}
