/*
 * Renders an AEvent for log4j's ObjectRenderer hook as an event element. It first writes one child
 * per key in the current thread's MDC, then one per public method that carries EventField or whose
 * name starts with "get" and lacks Exclude. Values are XML-escaped, and a method returning null
 * gives "null".
 */
package com.mitatia.framework.log;

import com.mitatia.framework.event.AEvent;
import com.mitatia.framework.event.EventField;
import com.mitatia.framework.event.Exclude;
import com.mitatia.framework.exception.RogueExceptionHandler;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Iterator;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.log4j.MDC;
import org.apache.log4j.or.ObjectRenderer;

/**
 * Renders the log event as an XML string
 */
public class EventXMLRenderer implements ObjectRenderer {

	public String doRender(Object msg) {

		// The message must be an AEvent; any other type throws ClassCastException here.
		AEvent wwEvent = (AEvent) msg;
		StringBuffer xml = new StringBuffer();
		xml.append("<event>\n");

		// Add values from the MDC (Mapped Diagnostic Context)
		if (MDC.getContext() != null && MDC.getContext().keySet() != null) {
			for (Iterator i = MDC.getContext().keySet().iterator(); i
					.hasNext();) {
				String key = (String) i.next();
				xml.append("<" + key + ">");
				
				// Appending "" turns a missing MDC value into the text "null".
				String value = MDC.get(key) + "";
				if (value != null) {
					// Strips everything up to and including the first "key=": for key "user" and
					// value "user=bob", ind is 0 and substring(5) gives "bob".
					int ind = value.indexOf(key + "=");
					if (ind != -1) {
						value = value.substring(ind + key.length() + 1);
					}
				}
				xml.append(StringEscapeUtils.escapeXml(value));
				xml.append("</" + key + ">\n");		
			}
		}

		// Add all methods annotated with @EventField, and all get* methods
		// not annotated with @Exclude, with XML-escaped values
		for (Method m : wwEvent.getClass().getMethods()) {
			// Object's public getClass also matches the "get" rule, so it adds a "class" element.
			if (m.isAnnotationPresent(EventField.class)
					|| (!m.isAnnotationPresent(Exclude.class) && m.getName()
							.startsWith("get"))) {
				String fieldName = null;
				if (m.isAnnotationPresent(EventField.class)) {
					EventField fieldDesc = m
							.getAnnotation(EventField.class);
					fieldName = fieldDesc.value();
				} else {
					// The name drops "get" and lowercases the next letter: getFooBar becomes
					// fooBar.
					fieldName = m.getName().substring(3, 4).toLowerCase()
							+ m.getName().substring(4);
				}
				xml.append("<" + fieldName + ">");
				try {
					Object value = m.invoke(wwEvent);
					xml.append(value != null ? StringEscapeUtils
							.escapeXml(value.toString()) : "null");
				} catch (IllegalAccessException e) {
					RogueExceptionHandler.getInstance().catchException(e);
				} catch (InvocationTargetException e) {
					RogueExceptionHandler.getInstance().catchException(e);
				}
				// Written even after a caught reflection failure, so the element stays closed.
				xml.append("</" + fieldName + ">\n");
			}
		}
		xml.append("</event>\n");
		return xml.toString();
	}
}
