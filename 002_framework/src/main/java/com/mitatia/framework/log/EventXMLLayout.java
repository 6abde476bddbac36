/*
 * Renders log4j events as text: a message that is not an AEvent is returned as its own toString,
 * and an AEvent goes to formatEvent. formatEvent builds an event element with class and caller
 * attributes, plus one child element per public method carrying EventField, named by the
 * annotation value. Each child holds the XML-escaped return value, or "null" when the method
 * returns null.
 */
package com.mitatia.framework.log;

import com.mitatia.framework.event.AEvent;
import com.mitatia.framework.event.EventField;
import com.mitatia.framework.exception.RogueExceptionHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.Layout;
import org.apache.log4j.spi.LoggingEvent;

/**
 * Layout that renders the log event as an XML string
 */
public class EventXMLLayout extends Layout {

	public void activateOptions() {
	}

	@Override
	public String format(LoggingEvent loggingEvent) {
		// isAssignableFrom accepts any subclass of AEvent, so every concrete event type takes the
		// XML path.
		if (!AEvent.class.isAssignableFrom(loggingEvent.getMessage()
				.getClass())) {
			return loggingEvent.getMessage().toString();
		}
		AEvent wwEvent = null;
		try {
			wwEvent = (AEvent) loggingEvent.getMessage();
		} catch (ClassCastException e) {
			RogueExceptionHandler.getInstance().catchException(new LoggingFailureException(
					"The log4j LoggingEvent was supposed to be of class AEvent, but it is "
							+ loggingEvent.getMessage().getClass()
							+ " instead. (message was:"
							+ loggingEvent.getMessage() + ")", e));
		}
		return formatEvent(wwEvent);
	}

	public String formatEvent(AEvent wwEvent) {
		StringBuffer xml = new StringBuffer();
		xml.append("<event class=\"" + wwEvent.getClass().getName() + "\"");

		xml.append(" caller=\"" + wwEvent.getCaller().getName() + "\"");

		xml.append(">\n");

		// getMethods includes inherited public methods and returns them in no guaranteed order, so
		// child element order may differ between runs.
		for (Method m : wwEvent.getClass().getMethods()) {
			if (m.isAnnotationPresent(EventField.class)) {
				EventField fieldDesc = m.getAnnotation(EventField.class);
				xml.append("<" + fieldDesc.value() + ">");
				try {
					// Invoked with no arguments, so annotated methods must take none.
					Object value = m.invoke(wwEvent);
					xml
							.append(value != null ? StringEscapeUtils
									.escapeXml(value.toString()) : "null");
				} catch (IllegalAccessException e) {
					RogueExceptionHandler.getInstance().catchException(e);
				} catch (InvocationTargetException e) {
					RogueExceptionHandler.getInstance().catchException(e);
				}
				// The closing tag is written even after a caught reflection failure, leaving an
				// empty but well-formed element.
				xml.append("</" + fieldDesc.value() + ">\n");
			}
		}
		xml.append("</event>\n");
		return xml.toString();
	}

	/**
	 * Returning true tells log4j this layout does not handle the throwable itself, so writer
	 * appenders print the stack trace separately.
	 */
	public boolean ignoresThrowable() {
		return true;
	}

}
