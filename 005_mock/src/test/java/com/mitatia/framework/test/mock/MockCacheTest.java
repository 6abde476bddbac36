/*
 * Tests MockCache, obtained from Broker or built directly with setCacheFile. It serves GameValue
 * objects and keys with relationship attributes from cache.xml instead of a database. It also
 * covers nested folders, exception tags that make chosen items throw, and admin calls, which fail
 * because MockCache has no CacheManager behind it.
 */
package com.mitatia.framework.test.mock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mitatia.framework.cache.CacheException;
import com.mitatia.framework.cache.Fqn;
import com.mitatia.framework.cache.FqnNotExistException;
import com.mitatia.framework.cache.ICacheService;
import com.mitatia.framework.cache.admin.CacheAdminException;
import com.mitatia.framework.cache.admin.JBossCacheClusterInvalidation;
import com.mitatia.framework.cache.Key;
import com.mitatia.framework.cache.KeyInRelationship;
import com.mitatia.framework.cache.MalformedFqnException;
import com.mitatia.framework.services.Broker;

import java.util.Collection;
import java.util.Date;

import org.junit.Test;

/**
 * MockCache registered through Broker builds GameValue objects and keys from cache.xml.
 */
public class MockCacheTest
{
    private static final Fqn<Collection<Key<GameValue>>> kGames = Fqn.createCollectionFqn(GameValue.class);

    /** Called by the FieldValueStaticInjector of game 42 in cache.xml. */
    static String studio()
    {
        // The value asserted at 878.
        return "Studio A";
    }

    @Test
    public void testValueObjectsFromCacheFile() throws Exception
    {
        ICacheService cache = Broker.getInstance().getService(ICacheService.class);
        GameValue game = cache.getValueObject(Fqn.createItemFqn(kGames, "42"));
        assertEquals("Poker", game.mGameName);
        assertEquals("Studio A", game.mStudio);
        // The key's string form is the value class name, a colon, then the primary key.
        assertEquals("com.mitatia.framework.test.mock.GameValue:42", game.getKey().toString());
        assertEquals(2, cache.getValueObjects(kGames).size());
        // An id that is absent from the file gives null rather than an exception.
        assertNull(cache.getValueObject(Fqn.createItemFqn(kGames, "8")));

        Fqn<Collection<Key<GameValue>>> nested = Fqn.createCollectionFqn(Fqn.createItemFqn(kGames, "42"), GameValue.class);
        // Folders can nest below an item: the games folder under game 42 holds "Poker Jr".
        assertEquals("Poker Jr", cache.getValueObjects(nested).iterator().next().mGameName);

        KeyInRelationship<GameValue> key = cache.getKey(Fqn.createItemFqn(kGames, "7"));
        // The attribute is a Date parsed from the file, equal to what RGSUtil yields for the same
        // ISO 8601 text.
        assertEquals(RGSUtil.getISO8601Date("2012-08-28T10:00:00Z"), key.getRelationshipAttributes().get("gameEffectiveDate"));
        Collection<KeyInRelationship<GameValue>> keys = cache.getKeys(kGames);
        assertTrue(keys.iterator().next().getRelationshipAttributes().get("gameEffectiveDate") instanceof Date);
    }

    @Test
    public void testExceptionTag() throws Exception
    {
        MockCache cache = new MockCache();
        // Built without Broker, so the cache file must be set before the first lookup.
        cache.setCacheFile("cache.xml");
        Fqn<Collection<Key<GameValue>>> below7 = Fqn.createCollectionFqn(Fqn.createItemFqn(kGames, "7"), GameValue.class);
        try {
            // Items 13 and 99 below game 7 carry exception tags in the file, and each throws the
            // tagged exception type with its message.
            cache.getValueObject(Fqn.createItemFqn(below7, "13"));
            fail("exception tag ignored");
        } catch (FqnNotExistException e) {
            assertEquals("no game 13", e.getMessage());
        }
        try {
            cache.getValueObject(Fqn.createItemFqn(below7, "99"));
            fail("exception tag ignored");
        } catch (MalformedFqnException e) {
            assertEquals("bad path", e.getMessage());
        }
        try {
            // getKey wraps the same failure in a CacheException, with the original message on the
            // cause, while getValueObject throws it directly.
            cache.getKey(Fqn.createItemFqn(below7, "13"));
            fail("exception tag ignored");
        } catch (CacheException e) {
            assertEquals("no game 13", e.getCause().getMessage());
        }
    }

    @Test
    public void clusterInvalidationOverTheMockCache() throws Exception
    {
        try {
            new JBossCacheClusterInvalidation().flushRootFqn();
            fail("no CacheManager behind MockCache");
        } catch (CacheAdminException e) {
            // The admin class needs a CacheManager, and MockCache provides none, so the flush
            // fails with this message.
            assertEquals("Can't find CacheManager", e.getMessage());
        }
    }
}
