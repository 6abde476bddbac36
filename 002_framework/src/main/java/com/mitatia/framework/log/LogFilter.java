/*
 * An event filter that writes each event to the log4j logger named after the event's caller. The
 * level comes from the event class's EventLevel annotation, or is INFO when the class has none.
 * Unlike LogFacade.logEvent, it applies no skin filtering or MDC prefix and passes the whole
 * wrapper object as the message.
 */
package com.mitatia.framework.log;

import com.mitatia.framework.event.EventLevel;
import com.mitatia.framework.event.EventLevelEnum;
import com.mitatia.framework.event.EventManager;
import com.mitatia.framework.event.IEventFilter;
import com.mitatia.framework.event.InternalEventException;
import com.mitatia.framework.event.Precedence;

import org.apache.log4j.Logger;

@Deprecated
@Precedence( 20 )
public class LogFilter implements IEventFilter{

	public LogFilter() {
	}
	
	public void processEvent(  EventManager.EventWrapper event ) throws InternalEventException{
		if( event.event.getClass().isAnnotationPresent( EventLevel.class ) ) {
			final EventLevelEnum eventLevel = event.event.getClass().getAnnotation( EventLevel.class ).value();
			if( eventLevel == EventLevelEnum.DEBUG )
				Logger.getLogger( event.event.getCaller() ).debug( event );
			else if( eventLevel == EventLevelEnum.ERROR )
				Logger.getLogger( event.event.getCaller() ).error( event );
			else if( eventLevel == EventLevelEnum.INFO )
				Logger.getLogger( event.event.getCaller() ).info( event );
			else if( eventLevel == EventLevelEnum.WARNING )
				Logger.getLogger( event.event.getCaller() ).warn( event );
			else if( eventLevel == EventLevelEnum.FATAL )
				Logger.getLogger( event.event.getCaller() ).fatal( event );
		}
		// If no annotation, default to info.
		else
			Logger.getLogger( event.event.getCaller() ).info( event );
	}
}
