package com.mitatia.framework.event;

import com.mitatia.framework.exception.RogueExceptionHandler;
import com.mitatia.framework.oracle.LabelFacade;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.BlockingQueue;

import org.apache.log4j.MDC;

/**
 * Runnable that monitors the queue of Events generated in our system and
 * passes each one through the filter processor.
 *
 */
class EventProcessor implements Runnable {
  /**
   * Single consumer. Events are processed one at a time, in the order they were submitted.
   */
  private BlockingQueue<EventManager.EventWrapper> mEventQueue = null;
  private EventFilterProcessor mEventFilterProcessor = null;

  public EventProcessor(BlockingQueue<EventManager.EventWrapper> eventQueue, EventFilterProcessor eventFilterProcessor) {
    mEventQueue = eventQueue;
    mEventFilterProcessor = eventFilterProcessor;
  }
  
  public void run() {
    EventManager.EventWrapper event = null;
    //
    // constantly check to see if there is any data in the log queue, and if so
    // process and log the Event.
    //
    while (true) {
      try {
        // Blocks until an event arrives. The loop never ends by itself.
        event = mEventQueue.take();
        //
        // Restore the MDC saved by the submitting thread so the event is
        // processed with that thread's context.
        //
        if(event.savedMDC != null) {
          // Restores the submitter's MDC so filters log with that thread's context.
          for(Iterator i = event.savedMDC.entrySet().iterator();i.hasNext();) {
            Entry e = (Entry)i.next();
            MDC.put((String)e.getKey(), e.getValue());
          }
        } 
        Map<String, Object> labelParams = event.mLabelParams;
        if(labelParams != null) {
          LabelFacade.setLabelData(labelParams);
        }
        
        // process the single event through the filter processor
        mEventFilterProcessor.processEvent(event);
      } catch (Exception e) {
        RogueExceptionHandler.getInstance().catchException(e);
      } finally {
        //
        // Clear out the MDC context and label data.
        //
        if(MDC.getContext() != null) {
          MDC.getContext().clear();
        }  
        LabelFacade.unsetLabelData();
      }
    }
  }
}
