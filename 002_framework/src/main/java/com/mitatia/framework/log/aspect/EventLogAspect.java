/*
 * Logs every AEvent just before its submitEvent runs: the before advice takes the executing event
 * from the join point and passes it to LogFacade.logEvent. One shared instance is made during
 * class initialization; if that fails, the cause is kept and aspectOf throws
 * NoAspectBoundException carrying it.
 */
package com.mitatia.framework.log.aspect;

import com.mitatia.framework.event.AEvent;
import com.mitatia.framework.log.LogFacade;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;

/**
 * Intercepts according to Pointcut and calls LogFacade.logEvent.
 */
@Deprecated
@Aspect
public class EventLogAspect {

	/**
	 * Any execution of submitEvent on an event.
	 */
	@Pointcut("execution (* com.mitatia.framework.event.AEvent.submitEvent(..))")
	public void logSubmitEvent() {}
	
	/**
	 * Logs the event.
	 * @param thisJoinPoint
	 * @throws Throwable
	 */
	@Before("logSubmitEvent()")
	public void debugAdvice(JoinPoint thisJoinPoint) throws Throwable {
		
		// For an execution join point the target is the event running submitEvent, so the cast
		// matches what the pointcut selects.
		AEvent currentEvent = (AEvent) thisJoinPoint.getTarget();
		
		LogFacade.logEvent(currentEvent);
		
	}
	  public static EventLogAspect aspectOf() {
	      if (ajc$perSingletonInstance == null) {
	          throw new NoAspectBoundException("com.mitatia.framework.log.aspect.EventLogAspect", ajc$initFailureCause);
	      }
	      return ajc$perSingletonInstance;
	  }
	  
	  public static boolean hasAspect() {
	      return ajc$perSingletonInstance != null;
	  }
	  
	  private static void ajc$postClinit() {
	      ajc$perSingletonInstance = new EventLogAspect();
	      
	  }
	  private static Throwable ajc$initFailureCause;
	  public static EventLogAspect ajc$perSingletonInstance;
	  static {
	      // Catching here keeps class loading alive if construction fails; hasAspect then reports
	      // false.
	      try {
	          ajc$postClinit();
	      } catch (Throwable throwable) {
	          ajc$initFailureCause = throwable;
	      }
	  }
}
