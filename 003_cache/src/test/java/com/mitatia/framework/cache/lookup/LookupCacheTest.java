/*
 * Shows that LookupCache reads a value object from the database on its first request and serves it
 * from memory afterwards, until that key is flushed. The database row is changed behind the cache
 * to tell the two apart.
 */
package com.mitatia.framework.cache.lookup;

import static org.junit.Assert.assertEquals;

import com.mitatia.framework.cache.CacheTestData;
import com.mitatia.framework.cache.GameValue;
import com.mitatia.framework.cache.Key;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class LookupCacheTest {

    @BeforeClass
    public static void createData() throws Exception {
        CacheTestData.create();
    }

    @Test
    public void readThroughThenServedFromCache() throws Exception {
        LookupCache lookup = new LookupCache();
        Key<GameValue> g1 = new Key<GameValue>(GameValue.class, "g1");
        assertEquals("Alpha", lookup.getValueObject(g1).getName());

        // The row changes behind the cache, so the next read still returning "Alpha" proves it
        // came from memory.
        CacheTestData.execute("update cache_game set name = 'Changed' where id = 'g1'");
        assertEquals("Alpha", lookup.getValueObject(g1).getName());

        // one cached, one loaded
        Collection<GameValue> both = lookup.getValueObjects(Arrays.asList(g1, new Key<GameValue>(GameValue.class, "g2")));
        List<String> names = new ArrayList<String>();
        for (GameValue game : both) {
            names.add(game.getName());
        }
        assertEquals(Arrays.asList("Alpha", "Beta"), names);

        // Only g1 is flushed, so its next read goes back to the database and sees "Changed".
        lookup.flush(g1);
        assertEquals("Changed", lookup.getValueObject(g1).getName());
    }
}
