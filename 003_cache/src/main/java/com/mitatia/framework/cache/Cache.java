/*
 * Exposes a cache service that resolves Fqn paths to keys and value objects by delegating to a
 * CacheController built from an XML configuration file. init must run before any lookup, since
 * every lookup method calls the controller held in the field it sets. Lookups run in two steps:
 * the controller turns a path into one or more KeyInRelationship keys, then turns those keys into
 * value objects. A TreeCacheException from the first step is rewrapped as CacheException.
 */
package com.mitatia.framework.cache;

import com.mitatia.framework.cache.controller.CacheController;
import com.mitatia.framework.cache.tree.TreeCacheException;
import com.mitatia.framework.services.ServiceInitException;

import java.util.Collection;

public final class Cache implements ICacheService {

    /**
     * Configuration file name used by the no-argument init.
     */
    private final static String kCacheXmlFile = "cache.xml";

    /**
     * Stays null until init succeeds, so any lookup made before that fails when it calls the
     * controller.
     */
    private CacheController mCacheController = null;

    public Cache() {
    }

    /**
     * If the controller constructor throws, the field keeps its previous value and the
     * CacheInitException is rewrapped as ServiceInitException.
     */
    public void init(String configFileName) throws ServiceInitException {
        try {
            this.mCacheController = new CacheController(configFileName);
        } catch (CacheInitException e) {
            throw new ServiceInitException(e);
        }
    }

    public void init() throws ServiceInitException {
        init(kCacheXmlFile);
    }

    public CacheController getCacheController() {
        return mCacheController;
    }


    /**
     * Unlike getKey, this method does not check that the path ends in an item before resolving it.
     */
    public <T extends IValueObject> T getValueObject(Fqn<Key<T>> fqn)
            throws CacheException, MalformedFqnException, FqnNotExistException {
        KeyInRelationship<T> key = null;
        try {
            key = mCacheController.getKeyInRelationship(fqn);
        } catch (TreeCacheException e) {
            throw new CacheException(e);
        }

        T vobj = mCacheController.getValueObject(key);

        return vobj;
    }

    public <T extends IValueObject> Collection<T> getValueObjects(Fqn<Collection<Key<T>>> fqn)
            throws CacheException,
            MalformedFqnException,
            FqnNotExistException {
        Collection<KeyInRelationship<T>> keysFound = null;
        Collection<T> valuesFound = null;

        // Goes through getKeys so the folder check runs before any keys are turned into values.
        keysFound = getKeys(fqn);
        valuesFound = getValueObjects(keysFound);

        return valuesFound;
    }

    private <T extends IValueObject, U extends Key<T>> Collection<T> getValueObjects(Collection<U> keys)
            throws CacheException {
        Collection<T> values = mCacheController.getValueObjects(keys);
        return values;
    }

    public <T extends IValueObject> KeyInRelationship<T> getKey(Fqn<Key<T>> fqn)
            throws CacheException, MalformedFqnException, FqnNotExistException {
        // Only a path whose last element is a String tag names a single key.
        if (!fqn.isItem()) {
            throw new MalformedFqnException(fqn + " this Fqn doesn't point to a key (" + fqn.toString() + ")");
        }

        KeyInRelationship<T> key = null;
        try {
            key = mCacheController.getKeyInRelationship(fqn);
        } catch (TreeCacheException e) {
            throw new CacheException(e);
        }

        return key;
    }

    public <T extends IValueObject> Collection<KeyInRelationship<T>> getKeys(Fqn<Collection<Key<T>>> fqn)
            throws CacheException, MalformedFqnException, FqnNotExistException {

        // Only a path whose last element is a Class names a folder of keys.
        if (!fqn.isFolder()) {
            throw new MalformedFqnException(fqn + " this Fqn doesn't point to a Folder (" + fqn.toString() + ")");
        }

        Collection<KeyInRelationship<T>> keysFound = null;
        try {
            keysFound = mCacheController.getKeysInRelationship(fqn);
        } catch (TreeCacheException e) {
            throw new CacheException(e);
        }

        return keysFound;
    }

}
