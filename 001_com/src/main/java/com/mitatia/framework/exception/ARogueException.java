package com.mitatia.framework.exception;

/**
 * Exception class for rogue exceptions in the system.
 */

public class ARogueException extends Exception {

    /**
     * Extends Exception rather than AException, so it never runs the autoReport check when
     * constructed.
     */
    public ARogueException(Throwable cause) {
        super(cause);
    }

    public ARogueException(String message, Throwable cause) {
        super(message, cause);
    }

    public ARogueException(String message) {
        super(message);
    }
}
