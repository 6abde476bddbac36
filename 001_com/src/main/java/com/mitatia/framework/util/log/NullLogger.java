/*
 * ILogger that records nothing: each is-enabled check returns false and each log and assert method
 * has an empty body, so callers that guard output with the checks skip building messages. One
 * instance, created when the class loads, is shared through getInstance.
 */
package com.mitatia.framework.util.log;

public class NullLogger implements ILogger
{
	protected static final ILogger gInstance = new NullLogger();

	public static ILogger getInstance()
	{
		return gInstance;
	}

	/**
	 * Private so the object from getInstance stays the only one.
	 */
	private NullLogger(){}

	@Override
	public boolean isDebugEnabled(){
		// False here and for every other level, including trace, so guarded log statements never
		// run.
		return false;
	}
	@Override
	public void logDebug(Object logMsg){}
	@Override
	public void logDebug(Throwable throwable){}
	@Override
	public void logDebug(Object logMsg, Throwable throwable){}

	@Override
	public boolean isTraceEnabled(){
		return false;
	}
	@Override
	public void logTrace(Object msg){}

	@Override
	public boolean isInfoEnabled(){
		return false;
	}
	@Override
	public void logInfo(Object logMsg){}
	@Override
	public void logInfo(Throwable throwable){}
	@Override
	public void logInfo(Object logMsg, Throwable throwable){}

	@Override
	public boolean isWarningEnabled(){
		return false;
	}
	@Override
	public void logWarning(Object logMsg){}
	@Override
	public void logWarning(Throwable throwable){}
	@Override
	public void logWarning(Object logMsg, Throwable throwable){}

	@Override
	public boolean isErrorEnabled(){
		return false;
	}
	@Override
	public void logError(Object logMsg){}
	@Override
	public void logError(Throwable throwable){}
	@Override
	public void logError(Object logMsg, Throwable throwable){}

	/**
	 * The condition is never tested, so a false assertion goes unreported.
	 */
	@Override
	public void assertLog(boolean assertion, Object logMsg){}

	@Override
	public boolean isFatalEnabled(){
		return false;
	}
	@Override
	public void logFatal(Object logMsg){}
	@Override
	public void logFatal(Throwable throwable){}
	@Override
	public void logFatal(Object logMsg, Throwable throwable){}
}
