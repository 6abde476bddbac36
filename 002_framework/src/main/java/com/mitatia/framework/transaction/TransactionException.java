/*
 * Framework exception for transaction failures; its only constructor is built from a wrapped
 * cause.
 */
package com.mitatia.framework.transaction;

import com.mitatia.framework.exception.AException;

public class TransactionException extends AException {

    private static final long serialVersionUID = 1L;

    /**
     * Wraps the given cause.
     */
    public TransactionException(final Throwable cause) {
        super(cause);
    }

}
