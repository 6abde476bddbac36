/*
 * Registers concrete timer jobs found on the classpath with the Quartz scheduler when the
 * application starts, and shuts the scheduler down when it stops. Both start and restart run init,
 * which gets the scheduler from a StdSchedulerFactory and scans for ITimer implementations. For
 * each class carrying an active JobTrigger, init schedules or reconciles one repeating trigger.
 * Any SchedulerException is logged and wrapped in TimerInitiationException inside init, then
 * turned into a StartupException at the public entry points.
 */
package com.mitatia.framework.cluster.timer;

import com.opensymphony.xwork2.util.ResolverUtil;
import com.mitatia.framework.cluster.timer.annotation.JobTrigger;
import com.mitatia.framework.log.LogFacade;
import com.mitatia.framework.startup.AStartupClass;
import com.mitatia.framework.startup.StartupException;

import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.Set;

import org.quartz.Job;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SchedulerFactory;
import org.quartz.SimpleTrigger;
import org.quartz.Trigger;
import org.quartz.impl.StdSchedulerFactory;

public class TimerStartup extends AStartupClass {
	
	
	/*
	 * (non-Javadoc)
	 * @see com.mitatia.framework.startup.AStartupClass#getProcessName()
	 */
	@Override
	public String getProcessName () {
		return "TimerManager";
	}
	
	@Override
	public void start ()
	   throws StartupException {
		try {
			init();
		} catch (TimerInitiationException e) {
			LogFacade.logError(TimerStartup.class, null, e);
			throw new StartupException(e);
		}
	}
	
	
	 
	
	private void init ()
	   throws TimerInitiationException {
		
		SchedulerFactory sf = new StdSchedulerFactory();
		Scheduler       sched = null;
		LogFacade.logDebug(TimerStartup.class, null, "Timer started");
		try {
			sched = sf.getScheduler();
		} catch (SchedulerException e) {
			LogFacade.logError(TimerStartup.class, null, e);
			throw new TimerInitiationException( e);
		} 

		
		
		ResolverUtil<ITimer>   util        = new ResolverUtil<ITimer>();
		 // Only classes under these two package prefixes are found, so a timer in any other
		 // package is never scheduled.
		 util.findImplementations(ITimer.class, "com.mitatia", "com.talrolin");
		 Set<Class<? extends ITimer>>  jobs  = util.getClasses();
		
		 for (Class<? extends ITimer> job : jobs) {

			
			 // Quartz cannot instantiate abstract classes or interfaces, so they are passed over.
			 if ((job.getModifiers()&Modifier.ABSTRACT)==Modifier.ABSTRACT || job.isInterface()) {
				 continue;
			 }
			
					try {
						JobTrigger trigger = job.getAnnotation(JobTrigger.class);
						
						// Inactive and untriggered timers are skipped, but they still count toward the jobs.size()
						// check below.
						if (trigger == null || !trigger.active()) {
							continue;
						}
					 
						 
						 // Names depend only on the simple class name, so a job the scheduler kept
						 // from an earlier run is found again under the same names. For example, a
						 // class ReportTimer gives ReportTimerJob, ReportTimerGroup,
						 // ReportTimerTrigger and ReportTimerTriggerGroup.
						 String            jobName          =  job.getSimpleName() +"Job";		 
						 String            jobGroupName          =  job.getSimpleName() +"Group";
						 String            triggerName          =  job.getSimpleName() +"Trigger";
						 String            triggerGroupName     =  job.getSimpleName() +"TriggerGroup";
						 // The trigger starts now, has no end time and repeats without limit,
						 // waiting interval milliseconds between runs.
						 SimpleTrigger       sTrigger             = new SimpleTrigger(triggerName, triggerGroupName, jobName, jobGroupName, new Date(), null, SimpleTrigger.REPEAT_INDEFINITELY, trigger.interval());
					
						 // A trigger in error state is cleared by deleting its job, so the lookup
						 // below finds nothing and the class is scheduled afresh.
						 if (sched.getTriggerState(triggerName, triggerGroupName)==Trigger.STATE_ERROR) {
							 
							 sched.deleteJob(jobName, jobGroupName);
						 }
						 
						 JobDetail jobDetail = null;
						 
						 // A failed lookup is also treated as a broken stored job: the job is
						 // deleted and jobDetail stays null, so the class is scheduled again
						 // further down.
						 try {
							 jobDetail = sched.getJobDetail(jobName, jobGroupName);
						 } catch (org.quartz.SchedulerException e) {
							 LogFacade.logError(TimerStartup.class, null, e);
							 sched.deleteJob(jobName, jobGroupName);
						 }
						 
						 if (jobDetail != null) {
							 
							 
							 SimpleTrigger previousTrigger = (SimpleTrigger)sched.getTrigger(triggerName, triggerGroupName);
							 
							 // Only the repeat interval is compared. When it is unchanged, the
							 // stored trigger and its schedule are kept as they are.
							 if (previousTrigger.getRepeatInterval()!=sTrigger.getRepeatInterval()) {
								 
								 // The new trigger carries the same derived name and group as the
								 // stored one, so it replaces that trigger in place.
								 sched.rescheduleJob(sTrigger.getName(), sTrigger.getGroup(), sTrigger);
								 
								 continue;
							 } 
							 
							 
							 continue;
						 }
						 
						 
						 jobDetail     = new JobDetail(jobName, jobGroupName, (Class<? extends Job>)job);
						 // Asks Quartz to run the job again if a scheduler failure interrupted it
						 // while it was executing.
						 jobDetail.setRequestsRecovery(true);
						
						 sched.scheduleJob(jobDetail, sTrigger);

						
					} catch( SchedulerException e ) {

						LogFacade.logError(TimerStartup.class, null, e);
						throw new TimerInitiationException( e);
					}
					
} 
	    try {
			if(jobs.size()>0) {
				sched.start();
			}
		} catch (SchedulerException e) {
			LogFacade.logError(TimerStartup.class, null , e);
			throw new TimerInitiationException( e);
		}
	    LogFacade.logDebug(TimerStartup.class, null, "Timer ended");
	}
	
	 
	
	@Override
	public void restart() 
		    throws StartupException {
		try {
			stop();
			// stop drops the jobs, so they are scanned and scheduled again as start does.
			init();
		} catch (TimerInitiationException e) {
			LogFacade.logError(TimerStartup.class, null, e);
			throw new StartupException(e);
		}
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see com.mitatia.framework.startup.AStartupClass#stop()
	 */
	@Override
	public void stop()
	   throws StartupException {
		try {
			// Gets the scheduler through a new factory, relying on StdSchedulerFactory to return
			// the instance already registered under the configured scheduler name, which is the
			// one init started.
			Scheduler sched = (new StdSchedulerFactory()).getScheduler();
			sched.shutdown();
		} catch (SchedulerException e) {
			LogFacade.logError(TimerStartup.class, null,e);
			throw new StartupException(e);
		}
	}
}
