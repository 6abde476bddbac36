package com.mitatia.framework.cache.controller;

import com.mitatia.framework.cache.CacheException;
import com.mitatia.framework.cache.tree.TreeCacheException;

import java.util.Collection;
import java.util.Date;

// /////////////////////////////////////
// Cache Manager functionality
// /////////////////////////////////////
/**
 * CacheManagerMBean - management interface for flushing the caches. Classes
 * should work with the controller and manager:
 * <ul>
 * <li>CacheController cacheController = new CacheController(pathToConfig)</li>
 * <li>CacheManager manager = cacheController.getCacheManager()</li>
 * </ul>
 * From there, can use the CacheManager to manage the Tree and Lookup caches by
 * removing the caches entirely or by requesting specific items from the cache
 * for removal.
 *
 */
public interface CacheManagerMBean {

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
    public void flushFqn(String fqn, Boolean flushValueObjectsToo) throws TreeCacheException,
            CacheException;

    /**
     * Don't really want this one exposed, since if we do flush this we really
     * do want to flush the LookupCache as well, or else we lose all the
     * information inside of the Nodes.
     *
     * @throws TreeCacheException
     */
    public void flushRootFqn() throws TreeCacheException;

    /**
     * flushValueObject - given a single Value Object by its class and Primary
     * Key, flushes that Value Object from the Lookup Cache. The Primary Key is
     * splayed out into its metaData.distinctFields. Alternately, one could
     * call <code>flushValueObjects(String className, Collection<String> keys)
     * </code> with a list of size 1.
     *
     * @param className
     *            The fully qualified class name of the Value Object to flush.
     * @param primaryKey
     *            The (concatenated) primaryKey of the Value Object to flush.
     * @throws CacheException
     *             If anything goes wrong with the Value Object Cache
     */
    public void flushValueObject(String className, String primaryKey) throws CacheException;

    /**
     * flushValueObjects - given a collection of keys (as Strings), flush those
     * Value Objects from the Lookup Cache. The Strings inside of keys should
     * represent all metaData.distinctFields concatenated together. A complicated
     * or compound key should be structured somewhat as follows:
     *
     * <pre>
     * {
     *     &#064;Override
     *     public String toString() {
     *        StringBuilder builder  = new StringBuilder();
     *
     *        builder.append(getUserName());
     *        builder.append(getUserID());
     *        builder.append(getTimeEndDate());
     *
     *        return builder.toString();
     *     }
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
    public void flushValueObjects(String className, Collection<String> keys) throws CacheException;

    /**
     * Flushes every Value Object of the named class from the Lookup Cache. The name must be a
     * fully qualified Java class name, since CacheManager resolves it with Class.forName.
     */
    public void flushValueObjects(String className) throws CacheException;

    /**
     * flushAllValueObjects - flushes every Value Object from the Lookup Cache
     *
     * @throws CacheException
     *             If anything goes wrong with the Value Object Cache
     */
    public void flushAllValueObjects() throws CacheException;

    // ///////////////////////////////////////
    // Statistics Methods
    // ///////////////////////////////////////

    /**
     * getTreeCacheSize - attempts to get an accurate size of the Tree Cache
     *
     * @return The size of the tree cache.
     */
    public long getTreeCacheSize();

    /**
     * getLookupCacheSize - attempts to get an accurate size of the Lookup Cache
     *
     * @return The size of the Lookup Cache.
     */
    public long getLookupCacheSize();

    /**
     * @return Returns the interval.
     */
    public long getAutoFlushInterval();

    /**
     * @param interval
     *            The interval to set.
     */
    public void setAutoFlushInterval(long interval);

    /**
     * CacheManager implements this as a no-op. Methods of this interface are what JMX exposes as
     * operations, so renaming or removing one changes the management interface.
     */
    public void setStartIntervalFromNow();

    /**
     * CacheManager implements this as a no-op, and the date argument is ignored.
     */
    public void setStartIntervalFrom(Date date);

    // ******************************************************************************
    // ** End Interface CacheManagerMBean
    // ******************************************************************************
}
