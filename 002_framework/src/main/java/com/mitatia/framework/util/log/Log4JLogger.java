/*
 * Adapts the framework's ILogger calls onto one log4j Logger, which Log4JFactory creates for each
 * category. Debug, info, warning, error and fatal each accept a message, a Throwable or both.
 * Throwables go through ExceptionUtils.logNestedExceptions at the matching Level, and the combined
 * form logs the message first and then the exception as a separate call. Trace is switched off:
 * its check returns false and its messages are dropped.
 */
package com.mitatia.framework.util.log;

import com.mitatia.framework.util.exception.ExceptionUtils;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class Log4JLogger implements ILogger
{
	/**
	 * Set once in the constructor; every logging and level check delegates to this logger.
	 */
	protected final Logger mLogger;

	public Log4JLogger(Logger logger)
	{
		mLogger = logger;
	}

	/** {@inheritDoc} */
	public boolean isDebugEnabled()
	{
		return mLogger.isDebugEnabled();
	}

	/** {@inheritDoc} */
	public void logDebug(Object message)
	{
		mLogger.debug(message);
	}

	public void logDebug(Throwable t)
	{
		ExceptionUtils.logNestedExceptions(t, mLogger, Level.DEBUG);
	}

	public void logDebug(Object message, Throwable t)
	{
		// The message and the exception chain become two separate log events, message first.
		logDebug(message);
		logDebug(t);
	}

	/** {@inheritDoc} */
	public boolean isTraceEnabled()
	{
		// Trace logging is not supported
		return false;
	}

	/** {@inheritDoc} */
	public void logTrace(Object message)
	{
		// Trace logging is not supported
	}

	/** {@inheritDoc} */
	public boolean isInfoEnabled()
	{
		return mLogger.isInfoEnabled();
	}

	/** {@inheritDoc} */
	public void logInfo(Object message)
	{
		mLogger.info(message);
	}

	public void logInfo(Throwable t)
	{
		ExceptionUtils.logNestedExceptions(t, mLogger, Level.INFO);
	}

	public void logInfo(Object message, Throwable t)
	{
		logInfo(message);
		logInfo(t);
	}

	/** {@inheritDoc} */
	public boolean isWarningEnabled()
	{
		// The log4j Logger has no isWarnEnabled shortcut like isDebugEnabled, so the level is
		// tested through isEnabledFor.
		return mLogger.isEnabledFor(Level.WARN);
	}

	/** {@inheritDoc} */
	public void logWarning(Object message)
	{
		mLogger.warn(message);
	}

	public void logWarning(Throwable t)
	{
		ExceptionUtils.logNestedExceptions(t, mLogger, Level.WARN);
	}

	public void logWarning(Object message, Throwable t)
	{
		logWarning(message);
		logWarning(t);
	}

	/** {@inheritDoc} */
	public boolean isErrorEnabled()
	{
		return mLogger.isEnabledFor(Level.ERROR);
	}

	/** {@inheritDoc} */
	public void logError(Object message)
	{
		mLogger.error(message);
	}

	public void logError(Throwable t)
	{
		ExceptionUtils.logNestedExceptions(t, mLogger, Level.ERROR);
	}

	public void logError(Object message, Throwable t)
	{
		logError(message);
		logError(t);
	}

	/** {@inheritDoc} */
	public void assertLog(boolean assertion, Object message)
	{
		// The message is converted with toString before log4j checks the assertion, so it must be
		// non-null even when the assertion holds.
		mLogger.assertLog(assertion, message.toString());
	}

	/** {@inheritDoc} */
	public boolean isFatalEnabled()
	{
		return mLogger.isEnabledFor(Level.FATAL);
	}

	/** {@inheritDoc} */
	public void logFatal(Object message)
	{
		mLogger.fatal(message);
	}

	public void logFatal(Throwable t)
	{
		ExceptionUtils.logNestedExceptions(t, mLogger, Level.FATAL);
	}

	public void logFatal(Object message, Throwable t)
	{
		logFatal(message);
		logFatal(t);
	}
}
