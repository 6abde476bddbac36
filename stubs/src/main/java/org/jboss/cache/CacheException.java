package org.jboss.cache;

/**
 * Stand-in for JBoss Cache's unchecked CacheException, which no registry serves in the API the
 * project calls.
 */
public class CacheException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    public CacheException(String message) {
        super(message);
    }
}
