package com.mitatia.framework.event;

/**
 * Event handlers implement this interface
 * 
 */
public interface IEventHandler {
    /**
     * Receives one event and reports its failures as InternalEventException.
     */
    void handleEvent(final AEvent event) throws InternalEventException;
}
