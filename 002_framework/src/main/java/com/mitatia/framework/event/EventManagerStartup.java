/*
 * Startup hook for the event manager: start() calls EventManager.getInstance() and turns an
 * InternalEventException into a StartupException, while stop and restart do nothing.
 */
package com.mitatia.framework.event;

import com.mitatia.framework.startup.AStartupClass;
import com.mitatia.framework.startup.StartupException;

/**
 * This class is the listener class for Startup services
 */
public class EventManagerStartup extends AStartupClass
{

    public String getProcessName()
    {
        return "EventManger";
    }

    public void start() throws StartupException
    {
        try
        {
            // The returned instance is discarded; the call is made only so the manager gets
            // created during startup.
            EventManager.getInstance();
        }
        catch (InternalEventException iee)
        {
            throw new StartupException(iee);
        }
    }

    public void stop() throws StartupException
    {
    }

    public void restart() throws StartupException
    {
    }
}
