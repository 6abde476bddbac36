/*
 * Declares cache administration operations: flushing the whole tree, one FQN, or cached value
 * objects by class and key, and reporting cache sizes. Every operation signals failure with
 * CacheAdminException.
 */
package com.mitatia.framework.cache.admin;

import java.util.List;
import java.util.Map;

public interface CacheClusterInvalidation {

    public void flushRootFqn() throws CacheAdminException;

    public void flushFqn(String fqn) throws CacheAdminException;
    
    public void flushFqn(String fqn, boolean isDescend) throws CacheAdminException;
    
    public void flushAllValueObjects() throws CacheAdminException;
    
    public void flushValueObject(String valueObjectClass, String keyString1) throws CacheAdminException;
    
    public void flushValueObjects(String valueObjectClass) throws CacheAdminException;
    
    public Map<String, List> getCacheSize()throws CacheAdminException;
}
