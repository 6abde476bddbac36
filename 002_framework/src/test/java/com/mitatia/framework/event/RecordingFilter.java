package com.mitatia.framework.event;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.MDC;

/**
 * Test filter found by the event manager's scan: records each event's message with the thread
 * that processed it and that thread's MDC value of "caller".
 */
@ActiveEventFilter
@Precedence(1)
public class RecordingFilter implements IEventFilter
{
    private static final List<String[]> gRecords = Collections.synchronizedList(new ArrayList<String[]>());

    public void processEvent(EventManager.EventWrapper event)
    {
        Object caller = MDC.get("caller");
        gRecords.add(new String[] { event.event.getMessage(), Thread.currentThread().getName(),
                caller == null ? null : caller.toString() });
    }

    /**
     * The record of the event with this message, waiting up to 10 seconds; null if none came.
     */
    public static String[] await(String message) throws InterruptedException
    {
        for (int i = 0; i < 100; i++)
        {
            synchronized (gRecords)
            {
                for (String[] record : gRecords)
                {
                    if (record[0].equals(message))
                    {
                        return record;
                    }
                }
            }
            Thread.sleep(100);
        }
        return null;
    }
}
