/*
 * Contract for a service that takes submitted events for processing and reports whether it is
 * running.
 */
package com.mitatia.framework.event;

import com.mitatia.framework.services.IService;

/**
 * Service that processes submitted events.
 */
public interface IEventService extends IService
{
    public void processEvent(AEvent pEvent) throws InternalEventException;
    
    boolean isRunning();
}
