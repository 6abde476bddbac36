/*
 * Tests DateUtils text conversion, which borrows a formatter from gFormatterPool and returns it,
 * along with its day-boundary and end-date helpers.
 */
package com.mitatia.framework.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Date;

import org.junit.Test;

public class DateUtilsTest {

    @Test
    public void formatsAndParsesWithPooledFormatters() {
        // Milliseconds are cut off so the date survives the text round trip unchanged.
        Date now = new Date(System.currentTimeMillis() / 1000 * 1000);
        String text = DateUtils.dateToString(now);
        assertEquals(now, DateUtils.stringToDate(text));
        // One idle formatter after both calls shows the pooled instance was returned each time.
        assertEquals(1, DateUtils.gFormatterPool.available());
        DateUtils.main(new String[0]);
    }

    @Test
    public void rejectsBadTextAndComputesDayBounds() {
        assertNull(DateUtils.stringToDate(" "));
        try {
            DateUtils.stringToDate("no date");
            fail("parsed garbage");
        } catch (IllegalArgumentException e) {
            assertEquals(1, DateUtils.gFormatterPool.available());
        }

        // Noon UTC on day 19920 after the epoch: its UTC day runs from 86400000 × 19920 ms up to
        // one millisecond before the next day; in GMT+13 that noon is already the next day, while
        // midnight UTC is not.
        Date noonUtc = new Date(86400000L * 19920 + 43200000L);
        assertEquals(new Date(86400000L * 19920), DateUtils.dayStart(noonUtc, "UTC"));
        assertEquals(new Date(86400000L * 19921 - 1), DateUtils.dayEnd(noonUtc, "UTC"));
        assertTrue(DateUtils.isSameDay(noonUtc, new Date(86400000L * 19920), "UTC"));
        assertFalse(DateUtils.isSameDay(noonUtc, new Date(86400000L * 19920), "GMT+13"));

        Date max = new Date(noonUtc.getTime() + 86400000L * 3);
        // calcEndDate adds whole days within max: 2 days stays under the 3-day limit, while 5 or
        // -1 return the max object itself.
        assertEquals(new Date(noonUtc.getTime() + 86400000L * 2), DateUtils.calcEndDate(noonUtc, 2, max));
        assertSame(max, DateUtils.calcEndDate(noonUtc, 5, max));
        assertSame(max, DateUtils.calcEndDate(noonUtc, -1, max));
    }
}
