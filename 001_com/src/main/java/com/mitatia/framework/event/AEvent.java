package com.mitatia.framework.event;

import com.mitatia.framework.exception.RogueExceptionHandler;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DateFormat;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * All applications that need to perform event logging should have a concrete
 * event object that extends this base class.
 */
public abstract class AEvent implements Cloneable, Serializable {
    static final long serialVersionUID = 1000L;
    private String mMessage = null;
    private Class mCaller = null;
    private long mEventTime = 0;
    private String mEventId = null;

    /**
     * This is the protected constructor for the abstract event
     * 
     * @param caller
     * @param message
     */
    protected AEvent(Class caller, String message) {
        // mEventTime and the id read the clock separately, so their times can differ slightly.
        this.mEventTime = System.currentTimeMillis();
        this.mCaller = caller;
        this.mMessage = message;
        // Example: time 255 ms and hashCode 4096 give "EID:ff:1000".
        this.mEventId = "EID:" + Long.toHexString(System.currentTimeMillis()) + ":"
                + Integer.toHexString(hashCode());
    }

    /**
     * Constructor for events without a specific message; a default message is
     * used. A message should preferably be provided for each event.
     * 
     * @param caller
     *            of the Event
     */
    protected AEvent(Class caller) {
        this(caller, "No specific message has been supplied.");
        // The id is rebuilt here after the delegated constructor, with a fresh clock reading.
        this.mEventId = "EID:" + Long.toHexString(System.currentTimeMillis()) + ":"
                + Integer.toHexString(hashCode());
    }

    /**
     * Submits this event to the event manager for processing.
     */
    public final void submitEvent() {
        // Submission failures go to the exception handler and never reach the caller.
        try {
            EventManager.getInstance().submitEvent(this);
        } catch (InternalEventException e) {
            RogueExceptionHandler.getInstance().catchException(e);
        }
    }

    /**
     * @return EventUniqueId
     */
    @EventField("eventUniqueId")
    public String getEventUniqueId() {
        return mEventId;
    }

    /**
     * @return the event creation time in milliseconds
     */
    @Exclude
    public long getEventTime() {
        return mEventTime;
    }

    /**
     * @return EventTime formatted with the default date format
     */
    @EventField("eventTime")
    public String getEventTimeString() {
        // Uses the default locale's short date and time style.
        return DateFormat.getInstance().format(Long.valueOf(mEventTime));
    }

    /**
     * The message supplied for this event.
     */
    @EventField("message")
    public String getMessage() {
        return mMessage;
    }

    /**
     * Getter for the caller of this Event.
     * 
     * @return the caller class
     */
    public Class getCaller() {
        return mCaller;
    }

    /**
     * Auto-builds the toString based on the methods with an EventField Java 5
     * annotation.
     * 
     * @return the XML-escaped field values
     */
    public String toString() {
        // Class.getMethods returns methods in no particular order, so the field order in the
        // output may vary.
        StringBuffer fields = new StringBuffer();

        Class c = this.getClass();
        for (Method m : c.getMethods()) {
            if (m.isAnnotationPresent(EventField.class)) {
                if (fields.length() > 0) {
                    fields.append(" ");
                }
                EventField fieldDesc = m.getAnnotation(EventField.class);
                fields.append("[" + fieldDesc.value() + ":");
                try {
                    Object value = m.invoke(this);
                    // Values are XML-escaped. A null becomes the text "null".
                    fields.append(value != null ? StringEscapeUtils.escapeXml(value.toString())
                            : "null");
                } catch (IllegalAccessException e) {
                    // On a reflective failure the bracket is still closed, leaving the value
                    // empty.
                    RogueExceptionHandler.getInstance().catchException(e);
                } catch (InvocationTargetException e) {
                    RogueExceptionHandler.getInstance().catchException(e);
                }
                fields.append("]");
            }
        }
        return fields.toString();
    }
    
    @EventField("eventCode")
    public String getEventCode(){
      return null;
    }

}
