/*
 * Checks that DAOs from DaoFactory run their configured queries against the test tables and fail
 * with wrapped exceptions on bad input. Rows come straight from the database, so unlike in the
 * cache, relationships that have expired are still returned.
 */
package com.mitatia.framework.cache.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mitatia.framework.cache.AccountValue;
import com.mitatia.framework.cache.CacheTestData;
import com.mitatia.framework.cache.GameValue;
import com.mitatia.framework.cache.IValueObject;
import com.mitatia.framework.cache.Key;
import com.mitatia.framework.cache.KeyInRelationship;
import com.mitatia.framework.cache.dao.criterion.CriterionAndList;
import com.mitatia.framework.cache.dao.criterion.CriterionUnit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

public class DaoFactoryTest {

    /** Named in no DAO configuration. */
    public static class PlayerValue implements IValueObject {
        private static final long serialVersionUID = 1L;

        public Key<PlayerValue> getKey() {
            return null;
        }
    }

    @BeforeClass
    public static void createData() throws Exception {
        CacheTestData.create();
    }

    /**
     * A list keeps the DAO's order, because the assertions here depend on it.
     */
    private static List<String> primaryKeys(List<? extends Key<?>> keys) {
        List<String> pks = new ArrayList<String>();
        for (Key<?> key : keys) {
            pks.add(key.getInternalPrimaryKey());
        }
        return pks;
    }

    @Test
    public void keysAndValuesThroughConfiguredQueries() throws Exception {
        IDao<GameValue> dao = DaoFactory.getInstance().getDao(GameValue.class);
        // An empty criterion list selects every game, returned as g1, g2, g3.
        assertEquals(Arrays.asList("g1", "g2", "g3"), primaryKeys(dao.findAllKeysInRelationship(new CriterionAndList())));

        // getAccountGameKeys, bound to account a1
        CriterionAndList byAccount = new CriterionAndList();
        byAccount.addCriterionToList(new CriterionUnit(new Key<AccountValue>(AccountValue.class, "a1"), 0));
        List<KeyInRelationship<GameValue>> aliceKeys = dao.findAllKeysInRelationship(byAccount);
        // The expired g2 is still returned, since the DAO applies no date filter; the cache tests
        // see only g1.
        assertEquals(Arrays.asList("g1", "g2"), primaryKeys(aliceKeys));
        assertTrue(aliceKeys.get(0).getRelationshipAttributes().get("gameEffectiveDate") instanceof Date);

        // values come back in the order of the keys
        List<GameValue> values = dao.findAllValuesByKeys(Arrays.asList(
                new Key<GameValue>(GameValue.class, "g3"), new Key<GameValue>(GameValue.class, "g1")));
        assertEquals("Gamma", values.get(0).getName());
        assertEquals("Alpha", values.get(1).getName());
    }

    @Test
    public void daoErrors() throws Exception {
        try {
            // An empty key list is rejected with a DaoException whose cause is
            // DaoTypeMismatchException.
            DaoFactory.getInstance().getDao(GameValue.class).findAllValuesByKeys(new ArrayList<Key<GameValue>>());
            fail("no keys");
        } catch (DaoException e) {
            assertTrue(e.getCause() instanceof DaoTypeMismatchException);
        }
        try {
            // A class missing from the DAO configuration fails at lookup with a DaoInitException
            // wrapping DaoXMLException.
            DaoFactory.getInstance().getDao(PlayerValue.class);
            fail("Player is not configured");
        } catch (DaoInitException e) {
            assertTrue(e.getCause() instanceof DaoXMLException);
        }
    }
}
