/*
 * Checks the typed getters of MapUtils against a map that mixes strings, a double and an int.
 * Absent keys fall back to the given default, numeric strings are parsed, and boolean reads accept
 * several forms. The required variant throws IllegalArgumentException with the key in its message.
 */
package com.mitatia.framework.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class MapUtilsTest {

    @Test
    public void readsTypedValuesWithDefaults() throws Exception {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name", "x");
        map.put("count", "12");
        map.put("ratio", 2.9);
        map.put("on", "TRUE");
        map.put("off", "0");
        map.put("flag", 0);

        assertEquals("x", MapUtils.getString(map, "name", "d"));
        assertEquals("d", MapUtils.getString(map, "none", "d"));
        assertEquals(12, MapUtils.getInt(map, "count", 1));
        // A double of 2.9 reads as 2, so the fraction is cut off rather than rounded.
        assertEquals(2, MapUtils.getRequiredInt(map, "ratio"));
        assertEquals(7, MapUtils.getInt(map, "none", 7));
        // "TRUE" in capitals counts as true, and both the string "0" and the integer 0 count as
        // false.
        assertTrue(MapUtils.getBoolean(map, "on", false));
        assertFalse(MapUtils.getBoolean(map, "off", true));
        assertTrue(MapUtils.getBoolean(map, "name", true));
        assertFalse(MapUtils.getBoolean(map, "flag", true));
        // With a null first argument and a missing key, getFormula returns the null default.
        assertNull(MapUtils.getFormula(null, map, "none", null));
        try {
            MapUtils.getRequiredString(map, "none");
            fail("missing value accepted");
        } catch (IllegalArgumentException e) {
            assertEquals("Required value [none] not found", e.getMessage());
        }
    }
}
