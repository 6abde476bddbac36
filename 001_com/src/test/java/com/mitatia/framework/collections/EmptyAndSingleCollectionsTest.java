/*
 * JUnit tests of the framework's fixed-size collections: the shared empty map, set and iterator, a
 * map bound to one key, a one-element set, and views that show a single key of another map. Each
 * test checks contents, equality with java.util collections, and which changes are refused and
 * how.
 */
package com.mitatia.framework.collections;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

import org.junit.Test;

public class EmptyAndSingleCollectionsTest {

    @Test
    public void emptyCollectionsHoldNothingAndRefuseChanges() {
        Map empty = EmptyMap.getInstance();
        assertNull(empty.get("a"));
        assertTrue(empty.equals(new HashMap()));
        assertTrue(empty.values().equals(new ArrayList()));
        assertSame(EmptySet.getInstance(), empty.keySet());
        // The array has one more slot than the empty set has elements, so the Collection contract
        // sets that slot to null and returns the same array.
        assertArrayEquals(new Object[] { null }, EmptySet.getInstance().toArray(new Object[] { "x" }));
        Iterator it = EmptySet.getInstance().iterator();
        assertFalse(it.hasNext());
        try {
            it.next();
            fail("element from an empty iterator");
        } catch (NoSuchElementException e) {
            // nothing to return
        }
        try {
            // remove() before any successful next() must fail with IllegalStateException, as the
            // Iterator contract requires.
            it.remove();
            fail("removed from an empty iterator");
        } catch (IllegalStateException e) {
            // nothing returned yet
        }
        try {
            empty.clear();
            fail("empty map changed");
        } catch (UnsupportedOperationException e) {
            // The message is compared with EmptyMap's own constant, so the wording can change
            // without breaking this test.
            assertEquals(EmptyMap.kUnsupportedError, e.getMessage());
        }
    }

    @Test
    public void singleKeyMapHoldsOneEntry() {
        // The map is bound to key k from construction, but it holds no entry until put is called.
        SingleKeyMap map = new SingleKeyMap("k");
        assertTrue(map.isEmpty());
        // Storing a null value still creates the entry: afterwards containsKey is true and size is
        // 1.
        assertNull(map.put("k", null));
        assertTrue(map.containsKey("k"));
        assertEquals(1, map.size());
        assertEquals(new SingleObjectSet(new KeyValuePair("k", null)), map.entrySet());
        map.put("k", "v");
        assertEquals(Collections.singletonMap("k", "v"), map);
        // hashCode must match a java.util singleton map, so equal maps hash alike in hash-based
        // collections.
        assertEquals(Collections.singletonMap("k", "v").hashCode(), map.hashCode());
        try {
            // A different key is refused with IllegalArgumentException, and its message names both
            // keys.
            map.put("x", "v");
            fail("second key accepted");
        } catch (IllegalArgumentException e) {
            assertEquals("key [x] does not match [k]", e.getMessage());
        }
        // Removing an absent key returns null and keeps the entry. Removing k returns v, and the
        // entrySet is then the shared EmptySet.
        assertNull(map.remove("x"));
        assertEquals("v", map.remove("k"));
        assertSame(EmptySet.getInstance(), map.entrySet());

        Iterator single = new SingleObjectSet("only").iterator();
        assertEquals("only", single.next());
        assertFalse(single.hasNext());
    }

    @Test
    public void keyViewShowsOneKeyOfItsSource() {
        Map<String, Object> source = new HashMap<String, Object>();
        source.put("a", 1);
        source.put("b", 2);
        // The view shows only key a of source: reads of other keys give null, and writes to a go
        // through to source.
        KeyViewMap view = new KeyViewMap(source, "a");
        assertEquals(1, view.size());
        assertEquals(1, view.get("a"));
        assertNull(view.get("b"));
        assertTrue(view.containsValue(1));
        assertFalse(view.containsValue(2));
        view.put("a", 3);
        assertEquals(3, source.get("a"));
        assertEquals("{a=3}", view.toString());
        assertEquals(Collections.singleton("a"), view.keySet());
        try {
            // Writing another key fails, and source still holds 2 under b.
            view.put("b", 4);
            fail("other key written through the view");
        } catch (IllegalArgumentException e) {
            assertEquals(2, source.get("b"));
        }

        SingleEntryViewSet keys = new SingleEntryViewSet(source.keySet(), "a");
        assertEquals(1, keys.size());
        assertFalse(keys.contains("b"));
        assertArrayEquals(new Object[] { "a" }, keys.toArray());

        // Clearing the view removes only key a from source, so the key view over source.keySet()
        // then has nothing left to iterate.
        view.clear();
        assertEquals(Collections.singletonMap("b", 2), source);
        assertTrue(view.isEmpty());
        assertFalse(keys.iterator().hasNext());
    }
}
