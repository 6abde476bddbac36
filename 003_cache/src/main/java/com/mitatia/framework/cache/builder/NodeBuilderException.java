/*
 * Exception for node-builder setup and build failures. Each constructor passes its message, its
 * cause or both unchanged to AException.
 */
package com.mitatia.framework.cache.builder;

import com.mitatia.framework.cache.AException;

public class NodeBuilderException extends AException {

	private static final long serialVersionUID = 1L;

	public NodeBuilderException(Throwable cause) {
		super(cause);
	}
	
	public NodeBuilderException(String causeString) {
		super(causeString);
	}
	
	public NodeBuilderException(String causeString, Throwable cause) {
		super(causeString,cause);
	}
}
