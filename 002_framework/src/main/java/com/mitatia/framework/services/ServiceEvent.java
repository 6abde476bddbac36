/*
 * An INFO-level event that the services registry logs and submits after each successful service
 * init; it adds nothing beyond AEvent's constructors.
 */
package com.mitatia.framework.services;

import com.mitatia.framework.event.AEvent;
import com.mitatia.framework.event.EventLevel;
import com.mitatia.framework.event.EventLevelEnum;

@EventLevel(EventLevelEnum.INFO)
public class ServiceEvent extends AEvent
{
	public ServiceEvent(Class caller, String message) {
		super(caller,message);
	}

	public ServiceEvent(Class caller) {
		super(caller);
	}

}
