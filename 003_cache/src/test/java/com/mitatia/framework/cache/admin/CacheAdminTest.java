/*
 * Fills the Broker's cache service, then checks that the admin view, the CacheManager and the
 * platform MBeans report the same sizes. Sizes read right after loading serve as baselines, and
 * each flush step is checked against them. The steps run in a fixed order because each assertion
 * depends on the entries the earlier flushes left.
 */
package com.mitatia.framework.cache.admin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mitatia.framework.cache.AccountValue;
import com.mitatia.framework.cache.Cache;
import com.mitatia.framework.cache.CacheTestData;
import com.mitatia.framework.cache.FqnUtil;
import com.mitatia.framework.cache.GameValue;
import com.mitatia.framework.cache.ICacheService;
import com.mitatia.framework.cache.controller.CacheManager;
import com.mitatia.framework.services.Broker;

import java.lang.management.ManagementFactory;
import java.util.Arrays;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.junit.BeforeClass;
import org.junit.Test;

public class CacheAdminTest {

    private static final String kGames = "/" + GameValue.class.getName();
    private static final String kAliceGames = "/" + AccountValue.class.getName() + "/alice/" + GameValue.class.getName();

    @BeforeClass
    public static void createData() throws Exception {
        CacheTestData.create();
    }

    @Test
    public void flushThroughManagerAndClusterInvalidation() throws Exception {
        Cache cache = (Cache) Broker.getInstance().getService(ICacheService.class);
        cache.getValueObjects(FqnUtil.stringToFqn(kGames));      // tree: folder + g1..g3; lookup: Root, class, g1..g3
        cache.getValueObjects(FqnUtil.stringToFqn(kAliceGames)); // tree: accounts folder + 2, alice's folder + g1, g2
        CacheManager manager = cache.getCacheController().getCacheManager();
        long tree = manager.getTreeCacheSize();
        long lookup = manager.getLookupCacheSize();
        JBossCacheClusterInvalidation admin = new JBossCacheClusterInvalidation();
        // getCacheSize maps a cache name to a list holding the tree size, then the lookup size.
        assertEquals(Arrays.asList(tree, lookup), admin.getCacheSize().get("JBossCacheCluster"));

        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        // The CacheManager is registered as a platform MBean, so its TreeCacheSize attribute must
        // equal the direct reading.
        assertEquals(tree, server.getAttribute(new ObjectName("com.mitatia:Type=CacheManager,Name=CacheManager"), "TreeCacheSize"));
        // The DAO manager MBean lists every configured DAO class, including GameValue.
        assertTrue(((String) server.getAttribute(new ObjectName("com.mitatia:Type=DaoFactoryManager,Name=DaoFactoryManager"),
                "AllDaos")).contains("class " + GameValue.class.getName()));

        // Flushing one value object removes exactly one lookup entry: lookup - 1.
        admin.flushValueObject(GameValue.class.getName(), "g3");
        assertEquals(lookup - 1, manager.getLookupCacheSize());

        // alice's folder and the value objects of g1, g2
        admin.flushFqn(kAliceGames);
        // The tree loses alice's folder and its g1 and g2 items, which is 3 nodes. The lookup
        // loses g1 and g2 on top of the earlier g3, which also makes 3.
        assertEquals(tree - 3, manager.getTreeCacheSize());
        assertEquals(lookup - 3, manager.getLookupCacheSize());

        manager.flushValueObjects(GameValue.class.getName());
        // Flushing all GameValue objects leaves a single lookup entry.
        assertEquals(1, manager.getLookupCacheSize());
        admin.flushAllValueObjects();
        admin.flushRootFqn();
        // After flushing all value objects and the root, both sizes drop to 0.
        assertEquals(Arrays.asList(0L, 0L), admin.getCacheSize().get("JBossCacheCluster"));
    }
}
