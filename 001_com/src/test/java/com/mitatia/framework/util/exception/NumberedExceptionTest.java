/*
 * JUnit tests of NumberedException. They cover its number, module, message and reference, where
 * the reference is built from a static prefix, a module code and the number. Texts come from a
 * static exception lookup. Because prefix, lookup and logging language are static, the tests reset
 * them so nothing leaks into other tests.
 */
package com.mitatia.framework.util.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.mitatia.framework.exception.ExceptionEvent;

import org.junit.After;
import org.junit.Test;

public class NumberedExceptionTest implements ExceptionConstants {

    @After
    public void resetStatics() {
        // Runs after each test and puts back the empty prefix and the ToString lookup, which the
        // other tests expect.
        NumberedException.setPrefix("");
        NumberedException.setExceptionLookup(ToStringExceptionLookup.getInstance());
    }

    @Test
    public void numbersAndLooksUpException() {
        NumberedException.setPrefix("GW");
        NumberedException e = new NumberedException(ExceptionModuleEnum.TX, kInsufficientFunds);
        // With the ToString lookup the message is just the number, 1005. The reference joins
        // prefix, module code and number with hyphens: GW-TX-1005.
        assertEquals(1005, e.getExceptionNumber());
        assertEquals(ExceptionModuleEnum.TX, e.getExceptionModule());
        assertEquals("1005", e.getMessage());
        assertEquals("GW-TX-1005", e.getExceptionReference());
        assertEquals("OK", e.getButtonText("en"));
    }

    @Test
    public void buildsReferenceFromModuleNumberAndEvent() {
        // With an empty prefix the reference starts with a hyphen, and module IM appears as MP.
        assertEquals("-MP-1106",
                new NumberedException("proxy", ExceptionModuleEnum.IM, kInternalIMPTProxyError).getExceptionReference());
        ExceptionEvent event = new ExceptionEvent(getClass(), null);
        // An exception built from an event gets module UN and number 1000, and its reference ends
        // with the event's unique id.
        assertEquals("-UN-1000-" + event.getEventUniqueId(), new NumberedException(event).getExceptionReference());
        NumberedException given = new NumberedException(ExceptionModuleEnum.DB, kAccessFailure, "REF-1");
        // A reference given to the constructor replaces the built one, and an appended event id
        // follows it after a hyphen.
        given.appendEventIdToExceptionReference("42");
        assertEquals("REF-1-42", given.getExceptionReference());
        assertEquals("1019", given.getMessage());
    }

    @Test
    public void takesNumberAndModuleFromCause() {
        NumberedException inner = new NumberedException("inner", ExceptionModuleEnum.DB, kAccessFailure);
        // Wrapping a NumberedException copies its number, module and message, and keeps it as the
        // cause.
        NumberedException outer = new NumberedException(inner);
        assertEquals(kAccessFailure, outer.getExceptionNumber());
        assertEquals(ExceptionModuleEnum.DB, outer.getExceptionModule());
        assertEquals("inner", outer.getMessage());
        assertSame(inner, outer.getCause());

        // A cause that is not numbered gives kInternalError and the reference -UN-1000.
        NumberedException wrapped = new NumberedException("plain", new IllegalStateException());
        assertEquals(kInternalError, wrapped.getExceptionNumber());
        assertEquals("-UN-1000", wrapped.getExceptionReference());
    }

    @Test
    public void templateMessagesYieldTheExceptionsOwnText() {
        // The stub returns a template for kInvalidInput and lang:number otherwise. getMessage uses
        // the logging language, and getExceptionMessage uses the language passed in.
        NumberedException.setExceptionLookup(new IExceptionLookup() {
            public String getString(int key, String lang) { return null; }
            public String getExceptionMessage(int number, String lang) {
                return number == kInvalidInput ? "Invalid %%" : lang + ":" + number;
            }
            public String getExceptionMessage(int number, String lang, String[] args) { return null; }
            public String getNextURL(int number) { return null; }
            public String getButtonText(int number, String lang) { return "Retry"; }
        });
        NumberedException.setLoggingLang("de");
        try {
            NumberedException invalid = new NumberedException("field x", ExceptionModuleEnum.WS, kInvalidInput);
            // For the template message, the exception's own text, field x, is returned instead.
            assertEquals("field x", invalid.getExceptionMessage("en"));
            NumberedException funds = new NumberedException(ExceptionModuleEnum.TX, kInsufficientFunds);
            assertEquals("de:1005", funds.getMessage());
            assertEquals("fr:1005", funds.getExceptionMessage("fr"));
            assertEquals("Retry", funds.getButtonText("fr"));
        } finally {
            // The logging language is reset here because resetStatics does not restore it.
            NumberedException.setLoggingLang("en");
        }
    }
}
