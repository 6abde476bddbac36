/*
 * Each createCache returns a new tree held only in this JVM's memory. Unlike JBoss Cache's
 * factory, it never reads the configuration file, so no eviction or clustering settings take
 * effect.
 */
package org.jboss.cache;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for JBoss Cache's DefaultCacheFactory, which no registry serves in the API the project
 * calls. Each createCache gives a new, independent, started in-memory tree; the configuration
 * name is not read (no clustering, no eviction).
 */
public class DefaultCacheFactory<K, V> implements CacheFactory<K, V> {

    public Cache<K, V> createCache(String configFileName) {
        return new LocalCache<K, V>();
    }

    private static final class LocalNode<K, V> implements Node<K, V> {
        private final Map<K, V> data = new HashMap<K, V>();
        private final Map<Object, LocalNode<K, V>> children = new LinkedHashMap<Object, LocalNode<K, V>>();

        public synchronized Map<K, V> getData() {
            return Collections.unmodifiableMap(new HashMap<K, V>(data));
        }

        /**
         * Empty here. In JBoss Cache this marks a node so that eviction skips it; this stub never
         * evicts.
         */
        public void setResident(boolean resident) {
        }

        int count() {
            int n = children.size();
            for (LocalNode<K, V> child : children.values()) {
                n += child.count();
            }
            return n;
        }
    }

    private static final class LocalCache<K, V> implements CacheSPI<K, V> {
        private final LocalNode<K, V> root = new LocalNode<K, V>();

        public void create() {
        }

        public void start() {
        }

        public Node<K, V> getRoot() {
            return root;
        }

        private LocalNode<K, V> find(Fqn fqn, boolean create) {
            LocalNode<K, V> node = root;
            for (int i = 0; i < fqn.size() && node != null; i++) {
                LocalNode<K, V> child = node.children.get(fqn.get(i));
                if (child == null && create) {
                    child = new LocalNode<K, V>();
                    node.children.put(fqn.get(i), child);
                }
                node = child;
            }
            return node;
        }

        public synchronized Node<K, V> getNode(Fqn fqn) {
            return find(fqn, false);
        }

        public synchronized Set<Object> getChildrenNames(Fqn fqn) {
            LocalNode<K, V> node = find(fqn, false);
            return node == null ? Collections.emptySet() : new LinkedHashSet<Object>(node.children.keySet());
        }

        public synchronized void put(Fqn fqn, Map<? extends K, ? extends V> data) {
            LocalNode<K, V> node = find(fqn, true);
            synchronized (node) {
                node.data.putAll(data);
            }
        }

        public synchronized V put(Fqn fqn, K key, V value) {
            LocalNode<K, V> node = find(fqn, true);
            synchronized (node) {
                return node.data.put(key, value);
            }
        }

        public synchronized boolean removeNode(Fqn fqn) {
            if (fqn.isRoot()) {
                root.children.clear();
                synchronized (root) {
                    root.data.clear();
                }
                return true;
            }
            LocalNode<K, V> parent = find(fqn.getParent(), false);
            return parent != null && parent.children.remove(fqn.get(fqn.size() - 1)) != null;
        }

        public synchronized int getNumberOfNodes() {
            return root.count();
        }
    }
}
