package com.mitatia.framework.exception;

/**
 * exception class used for errors which indicate the system is in an inconsistent state
 * and can't be recovered from.
 */
final class SystemFailureError extends RuntimeException {

    /**
     * Unchecked, so it propagates through methods that declare no exceptions. Only this package
     * can construct it.
     */
    SystemFailureError(Throwable cause) {
        super(cause);
    }

}
