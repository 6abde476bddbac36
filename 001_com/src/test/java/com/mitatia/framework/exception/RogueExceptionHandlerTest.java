/*
 * JUnit tests of the shared RogueExceptionHandler. One test checks that an exception is logged at
 * ERROR through this test class's log4j logger. The other checks that an exception with no stack
 * frames goes to standard error under a fixed heading.
 */
package com.mitatia.framework.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringWriter;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;

public class RogueExceptionHandlerTest {

    private static Exception failure() {
        return new IllegalStateException("lost event");
    }

    @Test
    public void logsThroughTheCallersLogger() {
        StringWriter text = new StringWriter();
        Logger.getLogger(RogueExceptionHandlerTest.class).addAppender(new WriterAppender(new SimpleLayout(), text));
        RogueExceptionHandler.getInstance().catchException(failure());
        assertEquals("ERROR - java.lang.IllegalStateException: lost event\n", text.toString());
    }

    @Test
    public void fallsBackToStandardError() {
        Exception shallow = new IllegalStateException("no frames");
        // With no stack frames the handler takes its standard-error path instead of a logger.
        shallow.setStackTrace(new StackTraceElement[0]);
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream previous = System.err;
        // The stream is created with autoflush, so the buffer holds the output before it is read.
        System.setErr(new PrintStream(err, true));
        try {
            RogueExceptionHandler.getInstance().catchException(shallow);
        } finally {
            // System.err is restored in finally, so a failing call cannot leave later tests
            // writing into this buffer.
            System.setErr(previous);
        }
        assertTrue(err.toString(), err.toString().startsWith(
                "Exception happened in the event sub system, couldn't handle exception\n"));
        assertTrue(err.toString(), err.toString().contains("no frames"));
    }
}
