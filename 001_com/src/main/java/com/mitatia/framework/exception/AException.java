package com.mitatia.framework.exception;

/**
 * Base Exception class, to be extended by other exceptions in the
 * system.
 */

public class AException extends Exception {
    private boolean mWasReported = false;
    private ExceptionEvent mAttachedEvent = null;

    /**
     * Determines if event capture is performed during construction.
     */
    public static ThreadLocal<Boolean> autoReport = new ThreadLocal<Boolean>() {

        protected Boolean initialValue() {
            return false;
        };
    };

    public AException(Throwable cause) {
        super(cause);
        if (autoReport.get()) {
            submitEvent(cause);
        }
    }

    public AException(String message, Throwable cause) {
        super(message, cause);
        if (autoReport.get()) {
            submitEvent(cause);
        }
    }

    public AException(String message) {
        super(message);
        if (autoReport.get()) {
            submitEvent(null);
        }
    }

    protected boolean wasReported() {
        return mWasReported;
    }

    private void submitEvent(Throwable cause) {
        // event submission is not performed
    }

    public ExceptionEvent getAttachedEvent() {
        return mAttachedEvent;
    }

    /**
     * Replaces any event attached earlier. getAttachedEvent returns null until this is called.
     */
    public void setEvent(ExceptionEvent exceptionEvent) {
        mAttachedEvent = exceptionEvent;
    }
}
