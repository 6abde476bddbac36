package com.mitatia.framework.util.exception;

import com.mitatia.framework.exception.AException;

/**
 * This class is used to allow chaining of exceptions.
 * The consumer reads the wrapped exception through its cause.
 */
public abstract class ExceptionWrapper extends AException {

	public ExceptionWrapper() {
		super(null, null);
	}

	public ExceptionWrapper(String message) {
		super(message, null);
	}
	
	public ExceptionWrapper(Throwable cause) {
		// The cause must be non-null. Its toString, class name plus message, becomes this
		// wrapper's message.
		super(cause.toString(), cause);
	}

	public ExceptionWrapper(String message, Throwable cause) {
		super(message, cause);
	}

}
