package org.jboss.cache;

/**
 * Stand-in for JBoss Cache's CacheFactory, which no registry serves in the API the project calls.
 */
public interface CacheFactory<K, V> {

    Cache<K, V> createCache(String configFileName);
}
