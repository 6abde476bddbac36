/*
 * Checks QueuePool, a bounded pool that hands back checked-in objects in the order they went in
 * and calls its IObjectFactory only when it is empty. Check-ins beyond capacity are dropped, and
 * an exception from the factory reaches the caller unchanged.
 */
package com.mitatia.framework.collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class QueuePoolTest {

    @Test
    public void reusesCheckedInObjectsUpToCapacity() throws Exception {
        final AtomicInteger created = new AtomicInteger();
        QueuePool pool = new QueuePool(2, new IObjectFactory() {
            public Object newObject() {
                return "new" + created.incrementAndGet();
            }
        });
        // The pool starts empty, so the first checkOut calls the factory.
        assertEquals("new1", pool.checkOut());
        pool.checkIn("a");
        pool.checkIn("b");
        // Capacity is 2, so "c" is not kept and available stays at 2.
        pool.checkIn("c");
        assertEquals(2, pool.available());
        assertEquals("a", pool.checkOut());
        // Taking "a" out frees a slot, so "d" is kept and comes out after "b".
        pool.checkIn("d");
        assertEquals(2, pool.available());
        assertEquals("b", pool.checkOut());
        assertEquals("d", pool.checkOut());
        // Once the pool is empty again, the factory makes the second new object.
        assertEquals("new2", pool.checkOut());
        assertEquals(0, pool.available());
        assertEquals(2, pool.capacity());
    }

    @Test
    public void passesFactoryFailureOn() {
        final CollectionException failure = new CollectionException("no more");
        QueuePool pool = new QueuePool(1, new IObjectFactory() {
            public Object newObject() throws CollectionException {
                throw failure;
            }
        });
        try {
            pool.checkOut();
            fail("no object to give");
        } catch (CollectionException e) {
            // The exact exception instance thrown by the factory is expected, not a wrapper.
            assertSame(failure, e);
        }
    }
}
