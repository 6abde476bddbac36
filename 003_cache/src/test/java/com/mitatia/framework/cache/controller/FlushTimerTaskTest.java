/*
 * Builds a CacheController straight from cache.xml, without Broker. It then loads every game,
 * first its keys and then its values, so that both the tree and lookup caches hold entries.
 * FlushTimerTask.run() is called directly rather than through a timer, and both sizes must then be
 * 0.
 */
package com.mitatia.framework.cache.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mitatia.framework.cache.CacheTestData;
import com.mitatia.framework.cache.Fqn;
import com.mitatia.framework.cache.GameValue;

import org.junit.BeforeClass;
import org.junit.Test;

public class FlushTimerTaskTest {

    @BeforeClass
    public static void createData() throws Exception {
        CacheTestData.create();
    }

    @Test
    public void flushTaskEmptiesBothCaches() throws Exception {
        CacheController controller = new CacheController("cache.xml");
        controller.getValueObjects(controller.getKeysInRelationship(Fqn.createCollectionFqn(GameValue.class)));
        CacheManager manager = controller.getCacheManager();
        // Guards against a pass that proves nothing: both caches must hold entries before the
        // flush.
        assertTrue(manager.getTreeCacheSize() > 0 && manager.getLookupCacheSize() > 0);

        new FlushTimerTask(manager).run();
        assertEquals(0, manager.getTreeCacheSize());
        assertEquals(0, manager.getLookupCacheSize());
    }
}
