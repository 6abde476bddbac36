/*
 * Checks how StatusGenerator picks the reference it passes to its mapper. An IStatusIndicator gets
 * a new id starting with EID:, and an AException uses the unique id of its attached event, or null
 * without one. Other exceptions give null, and a plain string gives null after the mapper is asked
 * whether it is a business error.
 */
package com.mitatia.framework.errorhandling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mitatia.framework.exception.AException;
import com.mitatia.framework.exception.ExceptionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class StatusGeneratorTest {

    /** Maps every indicator to "status:" + its reference id, recording which ones were asked about. */
    private static class Mapper implements IStatusMapper {
        /**
         * Each value passed to isBusinessError, in call order, so the test can count the calls.
         */
        final List<Object> mAsked = new ArrayList<Object>();

        public boolean isBusinessError(Object aStatusIndicator) {
            mAsked.add(aStatusIndicator);
            // Only the string "fine" counts as not a business error.
            return !"fine".equals(aStatusIndicator);
        }

        public Object map(Object aStatusIndicator, String aRefId) {
            return "status:" + aRefId;
        }
    }

    /**
     * An indicator with status text, used for the case that builds a fresh EID: reference.
     */
    private static class Declined implements IStatusIndicator {
        public String getStatusText() {
            return "declined";
        }
    }

    @Test
    public void mapsStatusWithEventReference() {
        Mapper mapper = new Mapper();
        StatusGenerator generator = new StatusGenerator(mapper);
        // The mapped text embeds the generated reference, so only its prefix can be checked.
        String status = (String) generator.generateStatus(new Declined());
        assertTrue(status, status.startsWith("status:EID:"));
    }

    @Test
    public void takesExceptionReferenceFromAttachedEvent() {
        Mapper mapper = new Mapper();
        StatusGenerator generator = new StatusGenerator(mapper);
        AException failure = new AException("failed");
        // Without an event the reference is null; once the event is attached, the mapped text
        // carries the event's unique id.
        assertEquals("status:null", generator.generateStatus(failure));
        ExceptionEvent event = new ExceptionEvent(getClass(), failure);
        failure.setEvent(event);
        assertEquals("status:" + event.getEventUniqueId(), generator.generateStatus(failure));
        assertEquals("status:null", generator.generateStatus(new IllegalStateException()));
        // None of the exceptions were passed to isBusinessError.
        assertTrue(mapper.mAsked.isEmpty());

        // Each plain string is asked about once, and both get a null reference whether or not they
        // count as business errors.
        assertEquals("status:null", generator.generateStatus("fine"));
        assertEquals("status:null", generator.generateStatus("business error without text"));
        assertEquals(2, mapper.mAsked.size());
    }
}
