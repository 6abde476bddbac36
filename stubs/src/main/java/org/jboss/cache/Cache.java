package org.jboss.cache;

import java.util.Map;
import java.util.Set;

/**
 * Stand-in for JBoss Cache's Cache, which no registry serves in the API the project calls: a tree
 * of nodes addressed by Fqn, each holding a data map. Local to one JVM.
 */
public interface Cache<K, V> {

    void create();

    void start();

    Node<K, V> getRoot();

    /** Null when there is no node at fqn. */
    Node<K, V> getNode(Fqn fqn);

    /** The last elements of the direct children of fqn; empty when there are none. */
    Set<Object> getChildrenNames(Fqn fqn);

    /** Creates the node and its ancestors as needed and merges data into its map. */
    void put(Fqn fqn, Map<? extends K, ? extends V> data);

    V put(Fqn fqn, K key, V value);

    /** Removes the node and everything below; for the root, all children and its data. */
    boolean removeNode(Fqn fqn);
}
