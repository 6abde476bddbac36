/*
 * Message-only exception, thrown by APoolableOperation.perform when getObjectPool returns null.
 */
package com.mitatia.framework.pool;

import com.mitatia.framework.exception.AException;

public class PoolException extends AException {

	private static final long serialVersionUID = 1L;
	
	public PoolException(String message){
		super(message);
	}

}
