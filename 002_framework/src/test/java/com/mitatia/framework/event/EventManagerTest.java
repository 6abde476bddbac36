package com.mitatia.framework.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mitatia.framework.startup.StartupEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.MDC;
import org.junit.Test;

/**
 * An event submitted through AEvent.submitEvent() is queued and handed to the active filters
 * on the event manager's own thread, with the submitter's MDC.
 */
public class EventManagerTest
{
    /** A second active filter with RecordingFilter's precedence. */
    @ActiveEventFilter
    @Precedence(1)
    public static class SamePrecedenceFilter implements IEventFilter
    {
        static final List<String> gMessages = Collections.synchronizedList(new ArrayList<String>());

        public void processEvent(EventManager.EventWrapper event)
        {
            gMessages.add(event.event.getMessage());
        }
    }

    @Test
    public void submittedEventReachesActiveFilterOnManagerThread() throws Exception
    {
        MDC.put("caller", "submitter");
        new StartupEvent(getClass(), "first event").submitEvent();
        MDC.remove("caller");
        new StartupEvent(getClass(), "second event").submitEvent();

        String[] first = RecordingFilter.await("first event");
        assertNotNull(first);
        assertTrue(!Thread.currentThread().getName().equals(first[1]));
        assertEquals("submitter", first[2]);

        // the MDC of one event does not stay on the thread for the next
        String[] second = RecordingFilter.await("second event");
        assertEquals(first[1], second[1]);
        assertNull(second[2]);
        // filters of equal precedence both run
        assertEquals("[first event, second event]", SamePrecedenceFilter.gMessages.toString());
        assertTrue(EventManager.getInstance().isRunning());
    }
}
