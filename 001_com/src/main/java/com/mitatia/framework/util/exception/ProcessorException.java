/*
 * An AException subtype whose two constructors pass a message, and optionally a cause, to the
 * base.
 */
package com.mitatia.framework.util.exception;

import com.mitatia.framework.cache.AException;

public class ProcessorException extends AException
{
	public ProcessorException(String msg, Throwable cause)
	{
		super(msg, cause);
	}

	public ProcessorException(String msg)
	{
		super(msg);
	}
}
