/*
 * Passes each event through the precedence-ordered filter list that FilterManager builds, taking
 * that list once at construction.
 */
package com.mitatia.framework.event;

import com.mitatia.framework.exception.RogueExceptionHandler;

import java.util.List;

/**
 * Class that the Event manager uses to process the events once they hit the
 * event queue.
 *
 */
class EventFilterProcessor {
  FilterManager mFilterManager = null;
  List<IEventFilter> mFilterQueue = null;
  
  public EventFilterProcessor(FilterManager filterManager) {
    mFilterManager = filterManager;
    mFilterQueue = filterManager.getFilterQueue();
  }
  
  public void processEvent(EventManager.EventWrapper event) {
    IEventFilter eventFilter = null;
    for(int i = 0; i < mFilterQueue.size(); i++) {
      eventFilter = mFilterQueue.get(i);
      // Each filter's exceptions are reported to RogueExceptionHandler and swallowed, so a failing
      // filter never stops later filters from getting the event.
      try {
        eventFilter.processEvent(event);
      } catch (InternalEventException e) {
        RogueExceptionHandler.getInstance().catchException(e);
      } catch (Exception e) {
        RogueExceptionHandler.getInstance().catchException(e);
      }
    }
  }
}
