/*
 * Checks path parsing in FqnUtil and key collection by TreeTraverser on a hand-built TreeCache,
 * with no database. Path elements alternate between a value class, which names a folder, and a key
 * string, which names an item. A path that ends on a class is therefore a folder.
 */
package com.mitatia.framework.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mitatia.framework.cache.fqn.FQN;
import com.mitatia.framework.cache.tree.FolderNode;
import com.mitatia.framework.cache.tree.ItemNode;
import com.mitatia.framework.cache.tree.TreeCache;
import com.mitatia.framework.cache.tree.TreeTraverser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class FqnUtilTest {

    private static final String kAccount = AccountValue.class.getName();
    private static final String kGame = GameValue.class.getName();

    @Test
    public void stringToFqn() throws Exception {
        Fqn<?> fqn = FqnUtil.stringToFqn("/" + kAccount + "/a1/" + kGame);
        // Elements keep their types: class objects for folders and the plain string "a1" for the
        // item.
        assertEquals(Arrays.asList(AccountValue.class, "a1", GameValue.class), fqn.getElements());
        assertTrue(fqn.isFolder());
        // The parsed Fqn equals one built with the factory methods, so the two ways of building a
        // path are interchangeable as keys.
        assertEquals(Fqn.createCollectionFqn(Fqn.createItemFqn(Fqn.createCollectionFqn(AccountValue.class), "a1"), GameValue.class), fqn);
        // Two separately built FQN values with the same elements compare equal.
        assertEquals(FQN.createFqn(AccountValue.class).add("a1"), FQN.createFqn(AccountValue.class).add("a1"));

        // The rejected paths are one without a leading slash, two keys in a row, and a class name
        // that cannot be loaded.
        for (String bad : new String[] {kAccount, "/" + kAccount + "/a1/a2", "/com.mitatia.NoSuchValue"}) {
            try {
                FqnUtil.stringToFqn(bad);
                fail(bad);
            } catch (MalformedFqnException e) {
                // expected
            }
        }
    }

    @Test
    public void traverserCollectsKeysInPreorder() throws Exception {
        TreeCache tree = new TreeCache();
        Fqn<Collection<Key<AccountValue>>> accounts = Fqn.createCollectionFqn(AccountValue.class);
        Fqn<Collection<Key<GameValue>>> a1Games = Fqn.createCollectionFqn(Fqn.createItemFqn(accounts, "a1"), GameValue.class);
        KeyInRelationship<AccountValue> a1 = new KeyInRelationship<AccountValue>(AccountValue.class, "a1");
        KeyInRelationship<AccountValue> a2 = new KeyInRelationship<AccountValue>(AccountValue.class, "a2");
        KeyInRelationship<GameValue> g1 = new KeyInRelationship<GameValue>(GameValue.class, "g1");
        // The accounts folder holds items a1 and a2; only a1 gets a nested games folder, holding
        // g1.
        tree.putFolder(accounts, new FolderNode<AccountValue>(kAccount, AccountValue.class),
                Arrays.asList(new ItemNode<AccountValue>("a1", a1), new ItemNode<AccountValue>("a2", a2)));
        tree.putFolder(a1Games, new FolderNode<GameValue>(kGame, GameValue.class),
                Collections.singletonList(new ItemNode<GameValue>("g1", g1)));

        List<Key<?>> keys = new ArrayList<Key<?>>(new TreeTraverser(tree).getAllValueObjectsKeys(accounts));
        // Preorder puts a1 first, then its child g1, then a2, so a child's keys come before the
        // next sibling.
        assertEquals(Arrays.<Key<?>>asList(a1, g1, a2), keys);
    }
}
