package com.mitatia.framework.cluster.timer;

import com.mitatia.framework.cluster.timer.annotation.JobTrigger;

import java.util.concurrent.Semaphore;

import org.quartz.JobExecutionContext;

/**
 * Test timer scheduled by TimerStartup every 100 ms: each run releases one permit. Its inactive
 * sibling and its untriggered one must never run.
 */
@JobTrigger(interval = 100)
public class CountingTimer implements ITimer
{
    private static final long serialVersionUID = 1L;

    public static final Semaphore gRuns = new Semaphore(0);
    public static final Semaphore gInactiveRuns = new Semaphore(0);

    public void execute(JobExecutionContext context)
    {
        gRuns.release();
    }

    @JobTrigger(interval = 100, active = false)
    public static class Inactive implements ITimer
    {
        private static final long serialVersionUID = 1L;

        public void execute(JobExecutionContext context)
        {
            gInactiveRuns.release();
        }
    }

    /** A timer with no trigger: not scheduled, and the others still are. */
    public static class Untriggered implements ITimer
    {
        private static final long serialVersionUID = 1L;

        public void execute(JobExecutionContext context)
        {
            gInactiveRuns.release();
        }
    }
}
