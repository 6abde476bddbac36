/*
 * Checks how RGSUtil turns exceptions and their messages into error codes and message keys, how it
 * parses and formats ISO-8601 dates, and how it looks up texts in the message bundle.
 */
package com.mitatia.framework.test.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.mitatia.framework.dao.DaoException;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;

import org.junit.Test;

/**
 * Error codes to message keys, ISO-8601 dates and the AppMessages bundle.
 */
public class RGSUtilTest
{
    @Test
    public void testCodesDatesAndBundle() throws Exception
    {
        DaoException skinExists = new DaoException(new SQLException("ORA-20999: ERROR OCCURRED WHEN ADDING THE NEW SKIN"));
        assertEquals("error.casinoSkin.exists", RGSUtil.getErrorMessage(skinExists));

        Date date = RGSUtil.getISO8601Date("2012-08-28T10:00:00Z");
        // 1346148000000 ms is 2012-08-28 10:00 UTC, so the Z suffix is read as UTC, and formatting
        // the date gives back the same text.
        assertEquals(1346148000000L, date.getTime());
        assertEquals("2012-08-28T10:00:00Z", RGSUtil.getISO8601Time(date));

        assertEquals("Unknown", RGSUtil.getKeyValue("error.sql.unknown"));
    }

    @Test
    public void testErrorCodeRules()
    {
        // Takes the text after DSID, leading hyphen included, from an LDAP message; text without
        // that token gives an empty string, not null.
        assertEquals("-0C0903AA", RGSUtil.parseCode("LDAP: error code 49 - 80090308: LdapErr: DSID-0C0903AA, comment"));
        assertEquals("", RGSUtil.parseCode("nothing here"));

        // The ORA number becomes the negative code 20505 only when the cause is an SQLException;
        // the same message in a plain Exception gives -1.
        assertEquals(-20505, RGSUtil.getErrorCode(new DaoException(new SQLException("ORA-20505: bad password"))));
        assertEquals(-1, RGSUtil.getErrorCode(new DaoException(new Exception("ORA-20505: bad password"))));

        // A NumberFormatException cause maps to its own key. ORA-20000 gives the generic unknown
        // SQL key, a message with no ORA code comes back unchanged, and an exception without a
        // message gives null.
        assertEquals("error.format.invalid.numeric.value",
            RGSUtil.getErrorMessage(new DaoException(new NumberFormatException("x"))));
        assertEquals("error.sql.unknown", RGSUtil.getErrorMessage(new Exception("ORA-20000: other")));
        assertEquals("plain failure", RGSUtil.getErrorMessage(new Exception("plain failure")));
        assertNull(RGSUtil.getErrorMessage(new Exception()));
        // Unlike getErrorCode, getErrorMessage maps an ORA code found in a plain Exception's
        // message.
        assertEquals("error.sql.admin.username.not.found", RGSUtil.getErrorMessage(new Exception("ORA-06503: x")));
        assertEquals("error.casinoSkin.exists",
            RGSUtil.getErrorMessage(new DaoException(new SQLException("ORA-20999: x")), "ADD_NEW_SKIN"));
        // getSQLErrorMessageKey gives null for ORA-20999 in a plain Exception, although the same
        // code wrapped in a DaoException over an SQLException maps to a key.
        assertNull(RGSUtil.getSQLErrorMessageKey(new Exception("ORA-20999: x")));
        assertEquals("error.invalid.username", RGSUtil.getMessageKey("ldap.custom.AD.NoUser"));
    }

    @Test
    public void testDateAndBundleEdges() throws Exception
    {
        // A +0000 offset parses the same as Z, while an offset written with a colon, such as
        // -08:00, throws ParseException.
        assertEquals(1346148000000L, RGSUtil.getISO8601Date("2012-08-28T10:00:00+0000").getTime());
        try {
            RGSUtil.getISO8601Date("2012-08-28T10:00:00-08:00");
            fail("colon offset parsed");
        } catch (ParseException expected) {
        }
        // Empty input gives null and a null date gives an empty string; a key missing from the
        // bundle gives null.
        assertNull(RGSUtil.getISO8601Date(""));
        assertEquals("", RGSUtil.getISO8601Time(null));
        assertNull(RGSUtil.getKeyValue("no.such.key"));
    }
}
