package com.mitatia.framework.util;

import com.mitatia.framework.exception.AException;

/**
 * JNDIUtilException is the exception thrown due to a problem with gaining JNDI
 * resources like retrieving database connections from a connection pool
 * 
 */
public class JNDIUtilException extends AException
{
	private static final long serialVersionUID = 1L;


	/**
	 * Only wraps a cause. JNDIUtils keeps one instance and rethrows that same instance on every
	 * failed call.
	 */
	public JNDIUtilException(Throwable cause)
	{
		super(cause);		
	}
}
