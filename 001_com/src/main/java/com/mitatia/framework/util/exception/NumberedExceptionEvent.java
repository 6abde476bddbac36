/*
 * Wraps a NumberedException as an error-level event: the base ExceptionEvent receives it, and the
 * getters read module, number, reference and localized message straight from it.
 */
package com.mitatia.framework.util.exception;

import com.mitatia.framework.event.EventLevel;
import com.mitatia.framework.event.EventLevelEnum;
import com.mitatia.framework.event.Exclude;
import com.mitatia.framework.exception.ExceptionEvent;

@EventLevel(EventLevelEnum.ERROR)
public class NumberedExceptionEvent extends ExceptionEvent
{
	/**
	 * Kept under its NumberedException type so the getters can reach its numbered fields; a null
	 * cause makes each getter throw NullPointerException.
	 */
	private NumberedException cause = null;

	public NumberedExceptionEvent(Class caller, NumberedException cause, String msg)
	{
		super(caller, cause, msg);
		this.cause = cause;
	}

	public ExceptionModuleEnum getExceptionModule()
	{
		return cause.getExceptionModule();
	}
	public int getExceptionNumber()
	{
		return cause.getExceptionNumber();
	}
	public String getExceptionReference()
	{
		return cause.getExceptionReference();
	}

	@Exclude
	public String getLocalizedMessage()
	{
		return cause.getLocalizedMessage();
	}
}
