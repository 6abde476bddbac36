package com.mitatia.framework.cache.controller;

import com.mitatia.framework.cache.CacheException;
import com.mitatia.framework.cache.Fqn;
import com.mitatia.framework.cache.FqnUtil;
import com.mitatia.framework.cache.IValueObject;
import com.mitatia.framework.cache.Key;
import com.mitatia.framework.cache.MalformedFqnException;
import com.mitatia.framework.cache.lookup.LookupCache;
import com.mitatia.framework.cache.tree.TreeCacheException;
import com.mitatia.framework.cache.tree.TreeTraverser;
import com.mitatia.framework.log.LogFacade;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Timer;

// /////////////////////////////////////
// Cache Manager functionality
// /////////////////////////////////////
/**
 * CacheManager - class for managing flushes to the caches. Classes should
 * work with the controller and manager:
 * <ul>
 * <li>CacheController cacheController = new CacheController(pathToConfig)</li>
 * <li>CacheManager manager = cacheController.getCacheManager()</li>
 * </ul>
 * From there, can use the CacheManager to manage the Tree and Lookup caches by
 * removing the caches entirely or by requesting specific items from the cache
 * for removal.
 *
 */
public class CacheManager implements CacheManagerMBean {

    /**
     * Controller for the Cache Manager
     */
    private CacheController mCacheController = null;

    /**
     * Pointer to the Lookup Cache stored in the Controller
     */
    private LookupCache mLookupCache = null;

    /**
     * Auto-flush interval: period of the FlushTimerTask scheduled in init.
     */
    private long mInterval = 86400000; // 24 hours in milliseconds

    // ******************************************************************************
    // ** Begin Constructor
    // ******************************************************************************
    /**
     * CacheManager Constructor - CacheManager is only instantiated through the
     * controller
     *
     * @param controller
     *            The CacheController used
     */
    CacheManager(CacheController controller) {

        // call the init
        this.init(controller);
    }

    // ******************************************************************************
    // ** Begin Private Methods
    // ******************************************************************************
    /**
     * init - initialization helper function
     *
     * @param controller
     *            The CacheController to be used
     */
    private void init(CacheController controller) {
        // set the cache controller
        this.mCacheController = controller;

        // set the lookup cache
        this.mLookupCache = this.mCacheController.getLookupCache();

        // flush both caches every interval
        new Timer(true).schedule(new FlushTimerTask(this), this.mInterval, this.mInterval);
    }

    // ******************************************************************************
    // ** Begin Public Methods
    // ******************************************************************************
    // /////////////////////////////////////
    // Flush specific entities
    // /////////////////////////////////////

    /**
     * flushFqn - given a folder by Fqn, flush the tree and the value objects.
     * The Fqn should be in the format 'com.mitatia.framework.....' which is
     * the location in the tree, i.e. not the java class name.
     *
     * @param fqn
     *            The Fully Qualified Name of the folder to be flushed
     * @throws TreeCacheException
     *             IF the tree cache throws an exception
     * @throws CacheException
     *             If anything goes wrong with the Value Object Cache
     */
    @Override
    public void flushFqn(String fqn, Boolean flushValueObjectsToo) throws TreeCacheException,
            CacheException {
        try {
            // A string that does not parse surfaces as TreeCacheException, wrapping the
            // MalformedFqnException.
            Fqn actualFqn = FqnUtil.stringToFqn(fqn);
            // Need to go through the TreeCache and remove all keys under this
            // Fqn from the LookupCache if flushValueObjectsToo is true
            if (flushValueObjectsToo) {
                TreeTraverser tree = new TreeTraverser(this.mCacheController.getTreeCache());
                // Keys are read from the tree before the folder is removed below. After removal,
                // the traverser could no longer find them.
                Collection<Key<? extends IValueObject>> keys = tree.getAllValueObjectsKeys(actualFqn);
                for (Key key : keys) {
                    this.mLookupCache.flush(key);
                }
            }

            // Only folders are removed from the tree. An item Fqn at most flushes its value
            // objects, when the flag is set.
            if (actualFqn.isFolder()) {
                this.mCacheController.removeFqn(actualFqn);
            }

        }
        catch (MalformedFqnException e) {
            throw new TreeCacheException(e);
        }

    }

    /**
     * Don't really want this one exposed, since if we do flush this we really
     * do want to flush the LookupCache as well, or else we lose all the
     * information inside of the Nodes.
     *
     * @throws TreeCacheException
     */
    @Override
    public void flushRootFqn() throws TreeCacheException {
        // Clears the tree only. Value objects in the Lookup Cache stay until flushed separately.
        this.mCacheController.getTreeCache().removeRootFqn();

        LogFacade.logBusinessError(getClass(), "Platform Tree Cache flushed successfully");
    }

    /**
     * flushValueObject - given a single Value Object by its class and Primary
     * Key, flushes that Value Object from the Lookup Cache. The Primary Key is
     * splayed out into its metaData.distinctFields. Alternately, one could
     * call <code>flushValueObjects(String className, Collection<String> keys)
     * </code> with a list of size 1.
     *
     * @param klass
     *            The fully qualified class name of the Value Object to flush.
     * @param key
     *            The (concatenated) primaryKey of the Value Object to flush.
     * @throws CacheException
     *             If anything goes wrong with the Value Object Cache
     */
    @Override
    public void flushValueObject(String klass, String key) throws CacheException {
        try {
        	// Class.forName loads and initializes the class. An unknown name becomes
        	// CacheException and nothing is flushed.
        	this.mLookupCache.flush(new Key(Class.forName(klass), key));

            LogFacade.logBusinessError(getClass(),
                    "Platform Cache flushed successfully. Value Object:%s Primary Key:%s",
                    klass, key);
        }
        catch (ClassNotFoundException e) {
            throw new CacheException(e);
        }
    }

    /**
     * flushValueObjects - given a collection of keys (as Strings), flush those
     * Value Objects from the Lookup Cache. The Strings inside of keys should
     * represent all metaData.distinctFields concatenated together. A complicated
     * or compound key should be structured somewhat as follows:
     *
     * <pre>
     * {
     *    &#064;Override
     *    public String toString() {
     *       StringBuilder builder  = new StringBuilder();
     *
     *       builder.append(getUserName());
     *       builder.append(getUserID());
     *       builder.append(getTimeEndDate());
     *
     *       return builder.toString();
     *    }
     * }
     * </pre>
     *
     * @param className
     *            The Class Name of the Value Object(s) you wish to flush.
     * @param keys
     *            The Collection of keys (as Strings) to be flushed
     * @throws CacheException
     *             If anything goes wrong with the Value Object Cache
     */
    @Override
    public void flushValueObjects(String className, Collection<String> keys) throws CacheException {
        Collection<Key> actualKeys = new ArrayList<Key>();
        Iterator<String> iterator = keys.iterator();
        Class keyClass = null;
        try {
            // The class is resolved once, before any key is built. An unknown name flushes
            // nothing.
            keyClass = Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new CacheException(e);
        }
        while (iterator.hasNext()) {
            actualKeys.add(new Key(keyClass, iterator.next()));
        }
        // All keys go to the Lookup Cache in one call. An empty collection passes an empty list.
        this.mLookupCache.flush(actualKeys);
    }

    @Override
    public void flushValueObjects(String className) throws CacheException {
        try {
            // Flushes by class rather than by individual keys. An unknown name is reported with
            // the name in the message.
            this.mLookupCache.flush(Class.forName(className));

        }
        catch (ClassNotFoundException e) {
            throw new CacheException("Couldn't find the class " + className, e);
        }
    }

    /**
     * flushAllValueObjects - flushes every Value Object from the Lookup Cache
     *
     * @throws CacheException
     *             If anything goes wrong with the Value Object Cache
     */
    @Override
    public void flushAllValueObjects() throws CacheException {
        // Lookup Cache only. The tree folders and the keys they hold are left in place.
        this.mLookupCache.flushAll();

        LogFacade.logBusinessError(getClass(), "Platform Lookup Cache flushed successfully");
    }

    // ///////////////////////////////////////
    // Statistics Methods
    // ///////////////////////////////////////

    /**
     * getTreeCacheSize - attempts to get an accurate size of the Tree Cache
     *
     * @return The size of the tree cache.
     */
    @Override
    public long getTreeCacheSize() {
        return this.mCacheController.getTreeCacheSize();
    }

    /**
     * getLookupCacheSize - attempts to get an accurate size of the Lookup Cache
     *
     * @return The size of the Lookup Cache.
     */
    @Override
    public long getLookupCacheSize() {
        return this.mLookupCache.getSize();
    }

    /**
     * @return Returns the interval.
     */
    @Override
    public long getAutoFlushInterval() {
        // Always 86400000 (24 * 60 * 60 * 1000 ms), since setAutoFlushInterval does not change the
        // field.
        return this.mInterval;
    }

    /**
     * Not implemented; the interval is left unchanged.
     *
     * @param interval
     *            The interval to set.
     */
    @Override
    public void setAutoFlushInterval(long interval) {
    }

    /**
     * Not implemented.
     */
    @Override
    public void setStartIntervalFromNow() {
    }

    /**
     * Not implemented.
     */
    @Override
    public void setStartIntervalFrom(Date date) {
    }

    // ******************************************************************************
    // ** End Class CacheManager
    // ******************************************************************************
}
