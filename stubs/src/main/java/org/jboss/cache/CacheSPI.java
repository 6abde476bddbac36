package org.jboss.cache;

/**
 * Stand-in for JBoss Cache's CacheSPI, which no registry serves in the API the project calls.
 */
public interface CacheSPI<K, V> extends Cache<K, V> {

    /** Nodes in the tree, the root not counted. */
    int getNumberOfNodes();
}
