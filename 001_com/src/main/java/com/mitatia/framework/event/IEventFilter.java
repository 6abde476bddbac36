package com.mitatia.framework.event;

/**
 * Filter Interface; implementations process each queued event.
 * 
 *
 */
public interface IEventFilter {
  /**
   * Called on the single processing thread, once per event.
   */
  void processEvent(EventManager.EventWrapper event) throws InternalEventException;
}
