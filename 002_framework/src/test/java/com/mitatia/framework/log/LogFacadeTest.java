/*
 * Exercises the LogFacade static calls against a per-test log4j logger that writes "%p %m%n" into
 * an in-memory StringWriter, so each assertion compares the exact rendered text. attach isolates
 * the logger before each test. detach removes appenders, clears the logging context and resets the
 * AEvent renderer afterwards. taken reads and then empties the buffer, so each check sees only the
 * output since the previous check. Covered cases are level filtering, context prefixes, format
 * arguments, XML documents, skin suppression, throwables turned into events, and XML event
 * rendering.
 */
package com.mitatia.framework.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;
import org.apache.log4j.spi.RendererSupport;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

import com.mitatia.framework.event.AEvent;

public class LogFacadeTest {

	private final StringWriter mOut = new StringWriter();
	private final Logger mLogger = Logger.getLogger(LogFacadeTest.class);

	@Before
	public void attach() {
		// With additivity off, the root logger's appenders stay silent and only mOut receives
		// these messages.
		mLogger.setAdditivity(false);
		// INFO is the threshold, so the first test's logDebug call produces nothing.
		mLogger.setLevel(Level.INFO);
		mLogger.addAppender(new WriterAppender(new PatternLayout("%p %m%n"), mOut));
	}

	@After
	public void detach() {
		mLogger.removeAllAppenders();
		// Context values outlive a single call, so they are cleared here to keep one test's txn or
		// skin out of the next test's output; the statement after this one puts back a toString
		// renderer for AEvent in place of the XML renderer.
		LogFacade.clearContext();
		((RendererSupport) LogFacade.getLoggerRepository()).setRenderer(AEvent.class, Object::toString);
	}

	private String taken() {
		String text = mOut.toString();
		// Setting the buffer length to zero empties the writer, so the next taken call returns
		// only newer output.
		mOut.getBuffer().setLength(0);
		return text;
	}

	@Test
	public void logsByLevelWithContextAndXml() throws Exception {
		LogFacade.logDebug(LogFacadeTest.class, "hidden");
		LogFacade.setContext("txn", 7);
		// The expected line shows only [txn=7], so this PLAYER entry is not part of the printed
		// prefix.
		LogFacade.setContext(LogFacade.ContextEnum.PLAYER.toString(), null, "guest");
		// The arguments fill the format placeholders: "paid %d of %s" with 5 and "10" becomes
		// "paid 5 of 10".
		LogFacade.logInfo(LogFacadeTest.class, "paid %d of %s", 5, "10");
		assertEquals("INFO [txn=7] paid 5 of 10\n", taken());

		// logXML writes at TRACE, so the threshold is lowered first; the output is expected to be
		// the level, the context prefix, a newline, the label, and then the serialized document.
		mLogger.setLevel(Level.TRACE);
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader("<a><b>1</b></a>")));
		LogFacade.logXML(LogFacadeTest.class, "request", doc);
		String xml = taken();
		assertTrue(xml, xml.startsWith("TRACE [txn=7] \nrequest\n<a>") && xml.contains("<b>1</b>"));
	}

	@Test
	public void skinSuppressesBelowErrorUnlessEnabled() {
		// With SKIN set to "abc" and no enabled entry for it in skinConfigMap, only the ERROR line
		// reaches the output.
		LogFacade.setContext(LogFacade.ContextEnum.SKIN.toString(), "abc");
		LogFacade.logWarning(LogFacadeTest.class, "dropped");
		LogFacade.logError(LogFacadeTest.class, "kept");
		assertEquals("ERROR kept\n", taken());
		LogFacade.skinConfigMap.put("abc", true);
		LogFacade.logWarning(LogFacadeTest.class, "shown");
		assertEquals("WARN shown\n", taken());
	}

	@Test
	public void errorsWithThrowableBecomeEvents() {
		// The Throwable comes after the format arguments; the resulting event joins the message
		// and the exception text as "failed once(bad)" and also carries the exception class name.
		LogFacade.logError(LogFacadeTest.class, "failed %s", "once", new IllegalStateException("bad"));
		String error = taken();
		assertTrue(error, error.startsWith("ERROR ") && error.contains("[message:failed once(bad)]")
				&& error.contains("[exceptionClassName:java.lang.IllegalStateException]"));
		// A warning with a throwable prints the plain message followed by the event in brackets,
		// and that event's message repeats the exception text as "late(late)".
		LogFacade.logWarning(LogFacadeTest.class, "slow", new IllegalStateException("late"));
		String warning = taken();
		assertTrue(warning, warning.startsWith("WARN slow[") && warning.contains("[message:late(late)]"));

		Logger business = Logger.getLogger("com.mitatia.rgs.business.errors");
		// The business-errors logger is separate from mLogger, so it gets its own appender on the
		// same buffer; "%c" prints the logger name, and the message is prefixed with the calling
		// class name in brackets.
		business.addAppender(new WriterAppender(new PatternLayout("%c %m%n"), mOut));
		LogFacade.logBusinessError(LogFacadeTest.class, "rule %s", "R1");
		business.removeAllAppenders();
		assertEquals("com.mitatia.rgs.business.errors [" + LogFacadeTest.class.getName() + "]rule R1\n", taken());
	}

	@Test
	public void eventLayoutAndRendererWriteXml() {
		((RendererSupport) LogFacade.getLoggerRepository()).setRenderer(AEvent.class, new EventXMLRenderer());
		// With EventXMLRenderer set for AEvent, PatternLayout prints events as XML, and each
		// context value becomes an element such as <txn>7</txn>.
		LogFacade.setContext("txn", 7);
		// logCriticalError returns the event's unique id, which must appear in the rendered XML as
		// eventUniqueId.
		String id = LogFacade.logCriticalError(LogFacadeTest.class, new IllegalStateException("bad"), "stopped");
		String rendered = taken();
		assertTrue(rendered, rendered.startsWith("ERROR <event>\n<txn>7</txn>\n")
				&& rendered.contains("<eventUniqueId>" + id + "</eventUniqueId>")
				&& rendered.contains("<message>stopped(bad)</message>"));

		mLogger.removeAllAppenders();
		// EventXMLLayout writes events itself, opening with an event element that carries class
		// and caller attributes; a non-event message such as "plain" follows with only the context
		// prefix and no trailing newline.
		mLogger.addAppender(new WriterAppender(new EventXMLLayout(), mOut));
		LogFacade.logCriticalError(LogFacadeTest.class, new IllegalStateException("bad"), "stopped");
		LogFacade.logError(LogFacadeTest.class, "plain");
		String layout = taken();
		assertTrue(layout, layout.startsWith("<event class=\"com.mitatia.framework.exception.ExceptionEvent\" caller=\""
				+ LogFacadeTest.class.getName() + "\">\n") && layout.contains("<message>stopped(bad)</message>")
				&& layout.endsWith("</event>\n[txn=7] plain"));
	}
}
