/*
 * Tests APoolableOperation.perform with a commons-pool GenericObjectPool of StringBuilders. Concat
 * appends its parameters to the borrowed builder, so reuse of a single pooled object shows up as
 * accumulated text.
 */
package com.mitatia.framework.pool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.apache.commons.pool.BasePoolableObjectFactory;
import org.apache.commons.pool.ObjectPool;
import org.apache.commons.pool.impl.GenericObjectPool;
import org.junit.Test;

public class APoolableOperationTest {

    /**
     * Concat takes the pool straight from srvInfo, so perform(pool, params) needs no other setup;
     * null params make doPerform throw.
     */
    private static class Concat extends APoolableOperation {
        @Override
        protected ObjectPool getObjectPool(Object srvInfo) {
            return (ObjectPool) srvInfo;
        }

        @Override
        protected Object doPerform(Object srvInfo, Object params, Object poolable) {
            if (params == null) {
                throw new IllegalArgumentException("no params");
            }
            return ((StringBuilder) poolable).append(params).toString();
        }
    }

    @Test
    public void performsOnABorrowedObjectAndReturnsIt() throws Exception {
        GenericObjectPool pool = new GenericObjectPool(new BasePoolableObjectFactory() {
            @Override
            public Object makeObject() {
                return new StringBuilder();
            }
        });
        Concat operation = new Concat();
        assertEquals("a", operation.perform(pool, "a"));
        // The result "ab" shows that the builder from the first call went back to the pool and was
        // borrowed again.
        assertEquals("ab", operation.perform(pool, "b"));
        try {
            operation.perform(pool, null);
            fail("failure swallowed");
        } catch (IllegalArgumentException e) {
            // Even though doPerform threw, perform still returned the builder: none is active and
            // one is idle.
            assertEquals(0, pool.getNumActive());
            assertEquals(1, pool.getNumIdle());
        }
        try {
            operation.perform(null, "a");
            fail("ran without a pool");
        } catch (PoolException e) {
            assertEquals("Pool is not set", e.getMessage());
        }
    }
}
