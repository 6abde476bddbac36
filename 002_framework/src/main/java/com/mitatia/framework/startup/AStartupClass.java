/*
 * Template for startup tasks: startup runs the subclass's start, then logs and submits a
 * StartupEvent built from the status message and getProcessName. A failure whose cause chain holds
 * an MBeanRegistrationException counts as success. Any other StartupException is rethrown before
 * an event is created.
 */
package com.mitatia.framework.startup;

import com.mitatia.framework.log.LogFacade;
import com.mitatia.framework.util.MBeanRegistrationException;

public abstract class AStartupClass implements IStartupClass
{
	public final void startup() throws StartupException
	{
		StartupStatus sStatus = null;
		
		try
		{
			start();
			sStatus = StartupStatus.SUCCESS;
		} catch( StartupException e )
		{
			if ( this.isMBeanException(e) )
			{	
				sStatus = StartupStatus.SUCCESS;
			}
			else
			{
				sStatus = StartupStatus.FAILURE;
				throw e;
			}
		}
		
		StartupEvent startupEvent = new StartupEvent(this.getClass(), sStatus.getMessage( this.getProcessName() ) );
		LogFacade.logEvent(startupEvent);
		startupEvent.submitEvent();
	}
	
	public abstract void start() throws StartupException;
	public abstract String getProcessName();
	
    private boolean isMBeanException( StartupException e )
    {
    	// The search begins at the cause, so e itself is never tested.
    	boolean returnValue = false;
    	
    	Throwable t = e.getCause();
    	
    	while( t != null )
    	{
    		if ( t instanceof MBeanRegistrationException )
    		{
    			returnValue = true;
    			break;
    		}
    		
    		t = t.getCause();
    	}
    	
    	return returnValue;
    }
    
}
