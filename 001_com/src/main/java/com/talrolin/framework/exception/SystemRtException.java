/*
 * Unchecked exception built from a message or an Exception cause, so it can be thrown without
 * being declared.
 */
package com.talrolin.framework.exception;

public class SystemRtException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public SystemRtException (final Exception CAUSE) {
        super (CAUSE);
    }

    public SystemRtException (final String MESSAGE) {
        super (MESSAGE);
    }
}
