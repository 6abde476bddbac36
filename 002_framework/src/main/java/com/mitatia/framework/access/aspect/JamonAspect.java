/*
 * Times each public execute call made on an AbstractTransaction with a query name, build info,
 * data node and boolean, using a JAMon monitor. The advice passes the four arguments through
 * unchanged and returns the call's result. One instance is created when the class initializes, and
 * aspectOf hands it out.
 */
package com.mitatia.framework.access.aspect;

import com.jamonapi.Monitor;
import com.jamonapi.MonitorFactory;
import com.mitatia.framework.access.jdbc.AbstractBuildInfo;
import com.mitatia.framework.data.IDataNode;

import org.aspectj.lang.NoAspectBoundException;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;

/**
 * Jamon Aspect for monitoring DB calls from FW queries
 *
 */
@Aspect
public class JamonAspect
{
	public JamonAspect()
	{
	}

	@Pointcut("execution (public * *.execute(..)) && this(com.mitatia.framework.access.jdbc.AbstractTransaction) && args(queryName, info, params, localBuffer)")
	public void dbCalls(String queryName, AbstractBuildInfo info, IDataNode params, boolean localBuffer)
	{
	}

	@Around("dbCalls(queryName, info, params, localBuffer)")
	public Object dbJamonMonitor(ProceedingJoinPoint thisJoinPoint, String queryName, AbstractBuildInfo info, IDataNode params, boolean localBuffer) throws Throwable
	{
		// Appending the query name to the signature gives each named query its own statistics
		// under that method.
		Monitor mon = MonitorFactory.start(thisJoinPoint.getStaticPart().getSignature().toString()+":"+queryName);
		try
		{
			Object[] arg = new Object[4];
	        arg[0] = queryName;
	        arg[1] = info;
	        arg[2] = params;
	        arg[3] = (boolean) localBuffer;
	        Object retObj = thisJoinPoint.proceed(arg);
		    return retObj;
		}

		finally
		{
		    // Stopping in finally records the elapsed time even when proceed throws.
		    mon.stop();
		}
	}

	public static JamonAspect aspectOf()
	{
		 if (perSingletonInstance == null)
			 throw new NoAspectBoundException("com.mitatia.framework.access.aspect.JamonAspect", initFailureCause); return perSingletonInstance;
	}

	public static boolean hasAspect()
	{
		if(perSingletonInstance != null) return true; return false;
	}

	private static void postClinit()
	{
		perSingletonInstance =  new JamonAspect();
	}

	private static Throwable initFailureCause;

	public static JamonAspect perSingletonInstance;

	/**
	 * A creation failure is stored rather than thrown, so the class still loads and aspectOf later
	 * throws NoAspectBoundException with that cause.
	 */
	static
	{
		try {
			postClinit();
	    } catch (java.lang.Throwable throwable)  {
			initFailureCause = throwable;
		}
	}
}
