/*
 * JUnit tests of ExceptionUtils. They follow nested exceptions through an ExceptionWrapper, a
 * ServletException, a SAXException and chained SQLExceptions to the root, and they print or log
 * each level of that chain.
 */
package com.mitatia.framework.util.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.sql.SQLException;

import javax.servlet.ServletException;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.Test;
import org.xml.sax.SAXException;

public class ExceptionUtilsTest {

    @Test
    public void followsWrapperSaxSqlAndServletNesting() {
        SQLException last = new SQLException("second");
        SQLException sql = new SQLException("first", "S1", 17);
        sql.setNextException(last);
        // The nesting runs wrapper, servlet, SAX, first SQL, then second SQL, so the root is the
        // SQLException reached through setNextException.
        ServletException servlet = new ServletException(new SAXException(sql));
        ExceptionWrapper wrapper = new ExceptionWrapper(servlet) {
        };

        assertSame(last, ExceptionUtils.getRootCause(wrapper));
        RuntimeException unknown = new RuntimeException(sql);
        // The cause of a plain RuntimeException is not followed, so the RuntimeException itself is
        // returned as the root.
        assertSame(unknown, ExceptionUtils.getRootCause(unknown));
        assertNull(ExceptionUtils.getRootCause(null));

        StringWriter text = new StringWriter();
        ExceptionUtils.printNestedExceptions(wrapper, new PrintWriter(text));
        String printed = text.toString();
        assertTrue(printed, printed.contains("SQL error code: 17"));
        assertTrue(printed, printed.contains("java.sql.SQLException: second\n\tat "));
        // Only the innermost exception is printed with stack frames; the first SQLException is
        // shown without them.
        assertFalse(printed, printed.contains("java.sql.SQLException: first\n\tat "));
    }

    @Test
    public void logsNestedExceptionsWhenLevelEnabled() {
        Logger logger = Logger.getLogger(ExceptionUtilsTest.class);
        StringWriter text = new StringWriter();
        logger.addAppender(new WriterAppender(new SimpleLayout(), text));
        // With the level at WARN, the INFO call below writes nothing, while the overload without a
        // level logs at ERROR.
        logger.setLevel(Level.WARN);

        SQLException sql = new SQLException("first", "S1", 17);
        sql.setNextException(new SQLException("second"));
        ExceptionUtils.logNestedExceptions(sql, logger, Level.INFO);
        assertEquals("", text.toString());
        ExceptionUtils.logNestedExceptions(sql, logger);
        // The replaceAll removes stack-trace and class lines, leaving the header lines. The second
        // exception reports code 0 because it was built without a code.
        assertEquals("ERROR - SQL error code: 17\nERROR - java.sql.SQLException: first\n"
                + "ERROR - SQL error code: 0\nERROR - Inner-most exception:\n", text.toString().replaceAll("(?m)^(java|\tat).*\n", ""));
    }
}
