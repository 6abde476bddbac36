/*
 * Wraps a Quartz SchedulerException raised during timer setup so TimerStartup can convert it into
 * a StartupException.
 */
package com.mitatia.framework.cluster.timer;

import com.mitatia.framework.exception.AException;

import org.quartz.SchedulerException;

public class TimerInitiationException extends AException {

	private static final long serialVersionUID = 1L;

	public TimerInitiationException( SchedulerException e) {
		super(e);
	}
}
