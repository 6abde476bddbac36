package com.mitatia.framework.exception;

import com.mitatia.framework.event.AEvent;
import com.mitatia.framework.event.EventField;
import com.mitatia.framework.event.EventLevel;
import com.mitatia.framework.event.EventLevelEnum;
import com.mitatia.framework.event.Exclude;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * This is the object which represents a system Exception occurrence.
 * It is based on the AEvent object and wraps the caught exception so that:
 * 1.) Events can be generated when exceptions occur
 * 2.) This event object looks like all other event objects.
 */
@EventLevel( EventLevelEnum.ERROR )
public class ExceptionEvent extends AEvent {
    private Throwable mCause = null;

    /**
     * ctor of an exception event
     * 
     * @param caller
     *            creator of the exception
     * @param cause
     *            entity causing the exception
     */
    public ExceptionEvent(Class caller, Throwable cause) {
        // A null cause gives a null event message instead of failing here.
        super(caller, (cause!=null)? cause.getMessage(): null );
        mCause = cause;
    }

    /**
     * to generate an exception event object with an explanatory message.
     * 
     * @param caller
     *            creator of the exception
     * @param cause
     *            entity causing the exception
     * @param msg
     *            message to include as part of the event to convey what this
     *            event means.
     */
    public ExceptionEvent(Class caller, Throwable cause, String msg) {
        // The cause message is appended in parentheses. For example, msg "Save failed" with cause
        // message "timeout" gives "Save failed(timeout)". A null cause gives "[No Cause]" instead.
        super(caller, msg + "(" + ((cause==null)? "[No Cause]": cause.getMessage()) + ")");
        mCause = cause;
    }

    @EventField("stackTrace")
    public String getStackTrace() {
        // Returns null when there is no cause. Renders the cause's full stack trace as text for the
        // stackTrace field.
        if (mCause == null) {
            return null;
        }
        StringWriter buff = new StringWriter();
        mCause.printStackTrace(new PrintWriter(buff));
        return buff.toString();
    }

    @EventField("exceptionClassName")
    public String getExceptionClass() {
        return mCause == null ? null : mCause.getClass().getName();
    }

    /**
     * Excluded from the event fields. stackTrace and exceptionClassName carry the cause as text
     * instead.
     */
    @Exclude
    public Throwable getException() {
        return mCause;
    }

}
