/*
 * Logging contract with an is-enabled check plus message, throwable and message-plus-throwable
 * methods for each of debug, info, warning, error and fatal; trace has only a check and a message
 * method.
 */
package com.mitatia.framework.util.log;

public interface ILogger
{
	boolean isDebugEnabled();

	void logDebug(Object logMsg);
	void logDebug(Throwable throwable);
	void logDebug(Object logMsg, Throwable throwable);

	boolean isTraceEnabled();
	void logTrace(Object msg);

	boolean isInfoEnabled();
	void logInfo(Object logMsg);
	void logInfo(Throwable throwable);
	void logInfo(Object logMsg, Throwable throwable);

	boolean isWarningEnabled();
	void logWarning(Object logMsg);
	void logWarning(Throwable throwable);
	void logWarning(Object logMsg, Throwable throwable);

	boolean isErrorEnabled();
	void logError(Object logMsg);
	void logError(Throwable throwable);
	void logError(Object logMsg, Throwable throwable);

	/**
	 * Takes a condition alongside the message; the no-op NullLogger ignores both.
	 */
	void assertLog(boolean assertion, Object logMsg);

	boolean isFatalEnabled();
	void logFatal(Object logMsg);
	void logFatal(Throwable throwable);
	void logFatal(Object logMsg, Throwable throwable);
}
