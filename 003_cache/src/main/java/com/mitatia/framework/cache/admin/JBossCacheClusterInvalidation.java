/*
 * Implements the cache admin operations by delegating each call to a CacheManager. The
 * CacheManager is looked up once, at construction, from the service broker's cache service. Every
 * operation goes through the cacheManager() guard first, so a failed lookup turns each later call
 * into a CacheAdminException. TreeCacheException and CacheException from the manager are wrapped
 * in CacheAdminException, so callers deal with one exception type.
 */
package com.mitatia.framework.cache.admin;

import com.mitatia.framework.cache.Cache;
import com.mitatia.framework.cache.CacheException;
import com.mitatia.framework.cache.ICacheService;
import com.mitatia.framework.cache.controller.CacheManager;
import com.mitatia.framework.cache.tree.TreeCacheException;
import com.mitatia.framework.log.LogFacade;
import com.mitatia.framework.services.Broker;
import com.mitatia.framework.services.ServiceInitException;
import com.mitatia.framework.services.ServiceNotFoundException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JBossCacheClusterInvalidation implements CacheClusterInvalidation {

    
    private CacheManager cacheManager;

    /**
     * If the lookup fails, the error is only logged and construction still completes, with no
     * CacheManager assigned; each admin call then throws CacheAdminException.
     */
    public JBossCacheClusterInvalidation() {
        try {
            this.cacheManager = getCacheManager();
        } catch (Exception e) {
            LogFacade.logError(getClass(), "Can't find CacheManager", new Object[]{e});
        }
    }
    
    /**
     * Resolves the manager through the broker's ICacheService. Only a Cache implementation exposes
     * a cache controller, so any other service type is rejected with ServiceNotFoundException,
     * which the constructor then catches and logs.
     */
    private CacheManager getCacheManager() throws ServiceNotFoundException, ServiceInitException{
        ICacheService cacheService = (ICacheService)Broker.getInstance().getService(ICacheService.class);
        if (!(cacheService instanceof Cache)) {
            throw new ServiceNotFoundException("cacheService is not type of Cache, can not find CacheManager!");
        }
        Cache cache = (Cache) cacheService;
        return cache.getCacheController().getCacheManager();
    }
    
    /**
     * Central null guard used by every admin method. It is the single point where a missing
     * manager becomes a CacheAdminException instead of a NullPointerException.
     */
    private CacheManager cacheManager() throws CacheAdminException {
        if (cacheManager == null) {
            throw new CacheAdminException("Can't find CacheManager");
        }
        return cacheManager;
    }
    
    public void flushRootFqn() throws CacheAdminException{
        try {
            cacheManager().flushRootFqn();
        } catch (TreeCacheException e) {
            throw new CacheAdminException(e);
        } 
    }
    
    public void flushFqn(String fqn) throws CacheAdminException {
        try { 
            // Always passes true as the second argument to CacheManager.flushFqn. The two-argument
            // overload lets the caller choose that value.
            cacheManager().flushFqn(fqn, true);
        } catch (TreeCacheException e) {
            throw new CacheAdminException(e);
        } catch (CacheException e) {
            throw new CacheAdminException(e);
        }
    }
    
    public void flushFqn(String fqn, boolean flushValueObjects) throws CacheAdminException {
        try {
            cacheManager().flushFqn(fqn, flushValueObjects);
        } catch (TreeCacheException e) {
            throw new CacheAdminException(e);
        } catch (CacheException e) {
            throw new CacheAdminException(e);
        }
    }
    
    public void flushAllValueObjects() throws CacheAdminException {
        try {
            cacheManager().flushAllValueObjects();
        } catch (CacheException e) {
            throw new CacheAdminException(e);
        }
    }

    public void flushValueObject(String valueObjectClass, String keyString1) throws CacheAdminException {
        try {
            cacheManager().flushValueObject(valueObjectClass, keyString1);
        } catch (CacheException e) {
            throw new CacheAdminException(e);
        }
    }

    public void flushValueObjects(String valueObjectClass) throws CacheAdminException {
        try {
            cacheManager().flushValueObjects(valueObjectClass);
        } catch (CacheException e) {
            throw new CacheAdminException(e);
        }
    }
    
    /**
     * Builds a single-entry map keyed "JBossCacheCluster" whose list holds the tree cache size
     * first and the lookup cache size second. For example, sizes 120 and 8 give
     * {JBossCacheCluster=[120, 8]}. If no manager was found, the first cacheManager() call throws
     * before the map is filled.
     */
    public Map<String, List> getCacheSize() throws CacheAdminException {
        Map<String, List> map = new HashMap<String, List>();
        List<Long> list = new ArrayList<Long>();
        list.add(cacheManager().getTreeCacheSize());
        list.add(cacheManager().getLookupCacheSize());
        map.put("JBossCacheCluster", list);
        return map;
    }
    
}
