/*
 * Exercises Cache against PostgreSQL tables that CacheTestData recreates before every test. Paths
 * are strings of class names and item tags joined by "/", and FqnUtil turns them into typed Fqn
 * values. Each test builds its own Cache and calls init, with the default or a named
 * configuration, before any lookup. The tests cover folder keys and values, account items tagged
 * by login, relationships dropped once expired, rebuilding a folder when a requested item is
 * absent, and configuration errors.
 */
package com.mitatia.framework.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mitatia.framework.cache.builder.NodeBuilderException;
import com.mitatia.framework.services.ServiceInitException;

import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;

public class CacheTest {

    private static final String kGames = "/" + GameValue.class.getName();
    /**
     * The account item here is the login "alice" rather than the id a1, because account items are
     * tagged by login.
     */
    private static final String kAliceGames = "/" + AccountValue.class.getName() + "/alice/" + GameValue.class.getName();

    @Before
    public void createData() throws Exception {
        CacheTestData.create();
    }

    /**
     * A sorted set makes the comparisons independent of the order in which the cache returns keys.
     */
    private static TreeSet<String> primaryKeys(Collection<? extends Key<?>> keys) {
        TreeSet<String> pks = new TreeSet<String>();
        for (Key<?> key : keys) {
            pks.add(key.getInternalPrimaryKey());
        }
        return pks;
    }

    private static TreeSet<String> names(Collection<GameValue> games) {
        TreeSet<String> names = new TreeSet<String>();
        for (GameValue game : games) {
            names.add(game.getName());
        }
        return names;
    }

    @Test
    public void keysAndValueObjectsByPath() throws Exception {
        Cache cache = new Cache();
        cache.init();

        Fqn<Collection<Key<GameValue>>> games = FqnUtil.stringToFqn(kGames);
        assertEquals(new TreeSet<String>(Arrays.asList("g1", "g2", "g3")), primaryKeys(cache.getKeys(games)));
        assertEquals(new TreeSet<String>(Arrays.asList("Alpha", "Beta", "Gamma")), names(cache.getValueObjects(games)));

        Fqn<Key<GameValue>> beta = FqnUtil.stringToFqn(kGames + "/g2");
        assertEquals("g2", cache.getKey(beta).getInternalPrimaryKey());
        assertEquals("Beta", cache.getValueObject(beta).getName());

        // alice (account folder tagged by login) has g1 and g2; g2's relationship has expired
        Fqn<Collection<Key<GameValue>>> aliceGames = FqnUtil.stringToFqn(kAliceGames);
        // Only g1 remains, because the join row for g2 expired five days ago; g1's key carries the
        // join row's dates as relationship attributes.
        Collection<KeyInRelationship<GameValue>> aliceKeys = cache.getKeys(aliceGames);
        assertEquals(new TreeSet<String>(Arrays.asList("g1")), primaryKeys(aliceKeys));
        assertTrue(aliceKeys.iterator().next().getRelationshipAttributes().get("gameExpirationDate") instanceof Date);
        assertEquals(new TreeSet<String>(Arrays.asList("Alpha")), names(cache.getValueObjects(aliceGames)));
        // An expired relationship yields null here, whereas the unknown key at 315 throws
        // FqnNotExistException.
        assertNull(cache.getKey(FqnUtil.stringToFqn(kAliceGames + "/g2")));
    }

    @Test
    public void folderTaggedByPropertyWithoutMembers() throws Exception {
        Cache cache = new Cache();
        // cache-bytag.xml tags games by name, so the item "Alpha" resolves to key g1; bob has no
        // join rows and gets an empty collection rather than an error.
        cache.init("cache-bytag.xml");
        assertEquals("g1", cache.getKey(FqnUtil.stringToFqn(kAliceGames + "/Alpha")).getInternalPrimaryKey());
        String bobGames = "/" + AccountValue.class.getName() + "/bob/" + GameValue.class.getName();
        assertTrue(cache.getKeys(FqnUtil.stringToFqn(bobGames)).isEmpty());
    }

    @Test
    public void missingTagRebuildsFolder() throws Exception {
        Cache cache = new Cache();
        cache.init();
        // The games folder is loaded first, then g4 is inserted behind the cache, so finding g4 at
        // 313 needs the folder to be rebuilt.
        cache.getKeys(FqnUtil.stringToFqn(kGames));
        CacheTestData.execute("insert into cache_game values ('g4', 'Delta')");

        Fqn<Key<GameValue>> delta = FqnUtil.stringToFqn(kGames + "/g4");
        assertEquals("Delta", cache.getValueObject(delta).getName());
        try {
            cache.getKey(FqnUtil.stringToFqn(kGames + "/g9"));
            fail("no g9");
        } catch (FqnNotExistException e) {
            // still missing after the rebuild
        }
    }

    @Test
    public void configurationErrors() throws Exception {
        Cache cache = new Cache();
        cache.init();
        try {
            // No builder is configured for accounts below a game item; the NodeBuilderException
            // arrives two causes deep inside the CacheException.
            cache.getKeys(FqnUtil.stringToFqn(kGames + "/g1/" + AccountValue.class.getName()));
            fail("no builder for that path");
        } catch (CacheException e) {
            assertTrue(e.getCause().getCause() instanceof NodeBuilderException);
        }
        try {
            // An empty tag element in the configuration makes init fail with ServiceInitException,
            // with the message two causes down.
            new Cache().init("cache-emptytag.xml");
            fail("empty tag");
        } catch (ServiceInitException e) {
            assertEquals("tag element cannot be empty", e.getCause().getCause().getMessage());
        }
    }
}
