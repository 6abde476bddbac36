/*
 * Declares a CacheException subtype whose three constructors hand a message, a cause, or both
 * straight to the matching CacheException constructor, adding no state or logic of its own.
 */
package com.mitatia.framework.cache.controller;

import com.mitatia.framework.cache.CacheException;

public class CacheManagerMBeanMismatchException extends CacheException {

    private static final long serialVersionUID = 1L;

    public CacheManagerMBeanMismatchException(String message) {
        super(message);
    }

    public CacheManagerMBeanMismatchException(String message, Throwable cause) {
        super(message, cause);
    }

    public CacheManagerMBeanMismatchException(Throwable cause) {
        super(cause);
    }
}
