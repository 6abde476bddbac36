/*
 * Exercises HashListMultiMap, a map that keeps entries in insertion order and lets them be reached
 * by key or by position. It also covers getAll, which makes a one-key copy, and subList, which
 * gives a live view limited to one key. SingleListMultiMap and the shared EmptyListMultiMap are
 * compared with it for equality in both directions, which depends on entry order.
 */
package com.mitatia.framework.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class HashListMultiMapTest {

    /**
     * Holds three entries in the order a=1, b=2, a=3, with two distinct keys.
     */
    private static HashListMultiMap sample() {
        HashListMultiMap map = new HashListMultiMap();
        map.put("a", 1);
        map.put("b", 2);
        map.put("a", 3);
        return map;
    }

    @Test
    public void keepsSeveralValuesPerKeyInOrder() {
        HashListMultiMap map = sample();
        // Putting a=1 again leaves the count at three and returns 1.
        assertEquals(Integer.valueOf(1), map.put("a", 1));
        assertEquals(3, map.size());
        assertEquals(2, map.keySet().size());
        // A String argument looks up by key and gives the first value for "a"; an int argument
        // picks a position, and position 1 holds b's value 2.
        assertEquals(1, map.get("a"));
        assertEquals(2, map.get(1));
        assertEquals(Arrays.asList(1, 2, 3), new ArrayList<Object>(map.values()));
        assertEquals(Arrays.asList(1, 2, 3), new MultiMapListAdapter(map));

        // Two calls to next land on the second entry, b; set writes through to the map.
        IListMapIterator it = map.listMapIterator();
        it.next();
        it.next();
        assertEquals("b", it.getName());
        it.set(20);
        assertEquals(20, map.get("b"));

        // Removing by key takes only the first "a" entry, leaving b=20 at position 0 and a=3 after
        // it, so remove(0) then returns 20.
        assertEquals(1, map.remove("a"));
        assertEquals(3, map.get("a"));
        assertEquals(20, map.remove(0));
        assertFalse(map.containsKey("b"));
        assertEquals(1, map.size());
    }

    @Test
    public void copiesAndViewsOneKey() {
        HashListMultiMap map = sample();
        IListMultiMap copy = map.getAll("a");
        // The copy holds "a"'s two entries and grows to three, while the map stays at three, so
        // the two do not share storage.
        copy.put("a", 9);
        assertEquals(3, map.size());
        assertEquals(3, copy.size());

        IListMultiMap view = map.subList("a");
        // The view writes through: the map grows to four, and the view now holds a=1, a=3, a=4, so
        // its position 1 is 3.
        view.put("a", 4);
        assertEquals(4, map.size());
        assertEquals(3, view.size());
        assertEquals(Collections.singleton("a"), view.keySet());
        assertEquals(3, view.get(1));
        assertEquals(3, view.remove(1));
        // After the view removes its 3, the map keeps 1, 2, 4 in their original order.
        assertEquals(Arrays.asList(1, 2, 4), new ArrayList<Object>(map.values()));
        try {
            view.put("b", 5);
            fail("view took another key");
        } catch (IllegalArgumentException e) {
            // only the view key
        }
        // A view asked for a key other than its own returns the shared empty instance.
        assertSame(EmptyListMultiMap.getInstance(), view.subList("b"));
        // Clearing the view drops only the "a" entries; b=2 remains in the map.
        view.clear();
        assertEquals(1, map.size());
        assertEquals(2, map.get("b"));
        try {
            // Positions in a view count only that key's entries, so after clear even index 0 is
            // out of range.
            view.get(0);
            fail("index in an empty view");
        } catch (IndexOutOfBoundsException e) {
            // no entries left for the key
        }
    }

    @Test
    public void comparesByEntriesInOrder() {
        HashListMultiMap single = new HashListMultiMap();
        single.put("k", "v");
        SingleListMultiMap fixed = new SingleListMultiMap("k", "v");
        // A HashListMultiMap with one entry and a SingleListMultiMap with the same entry are
        // expected to be equal from either side.
        assertTrue(single.equals(fixed));
        assertTrue(fixed.equals(single));
        assertEquals("v", fixed.get(0));
        assertSame(fixed, fixed.getAll("k"));
        assertSame(EmptyListMultiMap.getInstance(), fixed.subList("x"));
        try {
            fixed.get(1);
            fail("second entry in a single map");
        } catch (IndexOutOfBoundsException e) {
            // size is 1
        }

        HashListMultiMap reversed = new HashListMultiMap();
        reversed.put("b", 2);
        reversed.put("a", 1);
        HashListMultiMap ordered = new HashListMultiMap();
        ordered.put("a", 1);
        ordered.put("b", 2);
        // Equal keys and values added in a different order do not make equal maps.
        assertFalse(ordered.equals(reversed));

        IListMultiMap empty = EmptyListMultiMap.getInstance();
        assertTrue(empty.equals(new HashListMultiMap()));
        assertTrue(new HashListMultiMap().equals(empty));
        // Looking up a key in the empty map gives null rather than an exception.
        assertNull(empty.get("a"));
        // getAll returns a map that accepts puts, and those puts leave the empty instance at size
        // 0.
        empty.getAll("a").put("a", 1);
        assertEquals(0, empty.size());
        try {
            empty.put("a", 1);
            fail("empty map changed");
        } catch (UnsupportedOperationException e) {
            // Direct changes to the empty map fail with the message in kUnsupportedError.
            assertEquals(EmptyListMultiMap.kUnsupportedError, e.getMessage());
        }
    }
}
