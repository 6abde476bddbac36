package org.jboss.cache;

import java.util.Map;

/**
 * Stand-in for JBoss Cache's Node, which no registry serves in the API the project calls: the
 * data map of one tree node.
 */
public interface Node<K, V> {

    /** A read-only copy of the node's data; never null. */
    Map<K, V> getData();

    /** Nothing is ever evicted here, so this has no effect. */
    void setResident(boolean resident);
}
