package com.mitatia.framework.cache.controller;

import com.mitatia.framework.cache.CacheException;
import com.mitatia.framework.cache.CacheInitException;
import com.mitatia.framework.cache.Fqn;
import com.mitatia.framework.cache.FqnNotExistException;
import com.mitatia.framework.cache.IValueObject;
import com.mitatia.framework.cache.Key;
import com.mitatia.framework.cache.KeyInRelationship;
import com.mitatia.framework.cache.MalformedFqnException;
import com.mitatia.framework.cache.builder.INodeBuilder;
import com.mitatia.framework.cache.builder.NodeBuilderException;
import com.mitatia.framework.cache.builder.NodeBuilderFactory;
import com.mitatia.framework.cache.builder.filter.ICacheFilter;
import com.mitatia.framework.cache.lookup.LookupCache;
import com.mitatia.framework.cache.lookup.LookupCacheException;
import com.mitatia.framework.cache.tree.ANode;
import com.mitatia.framework.cache.tree.FolderNode;
import com.mitatia.framework.cache.tree.ItemNode;
import com.mitatia.framework.cache.tree.TreeCache;
import com.mitatia.framework.cache.tree.TreeCacheException;
import com.mitatia.framework.cache.tree.TreeInitException;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.log.LogFacade;
import com.mitatia.framework.util.MBeanRegistrationException;
import com.mitatia.framework.util.MBeanUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Class to control the value object cache.
 * <p>
 * Classes which need to access the cache should do so following these steps:
 * <ul>
 * <li>instantiate a CacheController object in your main function</li>
 * <li>from there can get a CacheManager object to assist in flushing</li>
 * <li>for reads, need a key to retrieve a value object, or for collections an
 * Fqn to retrieve a key</li>
 * <li>can retrieve a value object by either a single or collection of keys</li>
 * </ul>
 * <p>
 * Ex:
 * CacheController mController = new CacheController("pathToConfigFile");
 * <p>
 * To get CacheManager: mCacheManager = mController.getCacheManager()
 * <p>
 * To get Value Objects: Key<Entity> entity = new Key<Entity>(Entity.class,
 * event.getAggregateId()); mController.getValueObject(entity);
 *
 */
public final class CacheController {

    private TreeCache mTreeCache = null;

    private LookupCache mLookupCache = null;

    private NodeBuilderFactory mNodeBuilderFactory = null;

    private CacheManager mCacheManager = null;

    /**
     * Guards the tree as a whole. Readers hold the read lock while they resolve a node. Folder
     * removal and the auto-recovery rebuild take the write lock, so no reader sees a folder
     * halfway through removal and rebuild. This lock is non-fair, while the per-Fqn locks are
     * fair.
     */
    private ReentrantReadWriteLock mSafeRemovalLock = new ReentrantReadWriteLock(false);

    /**
     * Map used for storing Fqn-specific ReentrantReadWriteLocks, so that
     * multiple threads can request the same Fqn from the Cache and only cause
     * the Cache to be loaded once.
     */
    private Map<Fqn, ReentrantReadWriteLock> mFqnLockMap = new HashMap<Fqn, ReentrantReadWriteLock>();

    // ******************************************************************************
    // ** Packaged getters
    // ******************************************************************************
    /**
     * Get the Lookup Cache - package protected for CacheManager class to get
     * it's job done
     *
     * @return the Lookup Cache
     */
    LookupCache getLookupCache() {
        return this.mLookupCache;
    }

    /**
     * Get the Tree Cache - package protected for CacheManager class to get it's
     * job done
     *
     * @return the Tree Cache
     */
    TreeCache getTreeCache() {
        return this.mTreeCache;
    }

    // ******************************************************************************
    // ** Begin Constructor
    // ******************************************************************************
    /**
     * Controller Constructor - pass in the path to the xml config file
     *
     * @param configFileName
     *            the xml config files to use for the value objects
     */
    public CacheController(String configFileName) throws CacheInitException {
        try {
            this.mNodeBuilderFactory = new NodeBuilderFactory(configFileName);
            this.mTreeCache = new TreeCache();
            this.mLookupCache = new LookupCache();
            // CacheManager's constructor reads getLookupCache(), so it must be created after
            // mLookupCache is assigned. Moving this line up would hand the manager a null Lookup
            // Cache.
            this.mCacheManager = new CacheManager(this);
            // expose the manager to JMX clients
            MBeanUtil.registerMBean(MBeanUtil.defaultMBeanDomain, this.mCacheManager);
        }
        catch (MBeanRegistrationException e) {
            LogFacade.logError(CacheController.class, "Cannot register the CacheManager MBean", e);
        }
        catch (LookupCacheException e) {
            throw new CacheInitException("while trying to initialize lookup cache", e);
        }
        catch (TreeInitException e) {
            throw new CacheInitException("while trying to initialize tree cache", e);
        }
        catch (NodeBuilderException e) {
            // The remaining checked exceptions are all reported as node-builder failures, with the
            // original exception kept as the cause.
            throw new CacheInitException("while trying to initialize node builder", e);
        }
        catch (DataException e) {
            throw new CacheInitException("while trying to initialize node builder", e);
        }
        catch (IOException e) {
            throw new CacheInitException("while trying to initialize node builder", e);
        }
        catch (ClassNotFoundException e) {
            throw new CacheInitException("while trying to initialize node builder", e);
        }
    }

    // ******************************************************************************
    // ** Begin Getters and Setters
    // ******************************************************************************
    /**
     * Get the cache manager
     *
     * @return the cache manager
     */
    public CacheManager getCacheManager() {
        return this.mCacheManager;
    }

    // ******************************************************************************
    // ** Begin Public Methods
    // ******************************************************************************
    /**
     * getValueObject - retrieve a single Value Object by its Key
     *
     * @param key
     *            The Key for the Value Object.
     * @return The requested Value Object, or null if the key is null or the
     *         object doesn't exist.
     * @throws CacheException
     *             If anything goes wrong with the Value Object Cache.
     */
    public <T extends IValueObject> T getValueObject(Key<T> key) throws CacheException {
        T value = null;

        // A null key returns null without touching the Lookup Cache.
        if (key != null) {
            value = this.mLookupCache.getValueObject(key);
        }

        return value;
    }

    /**
     * getValueObjects - retrieve a collection of Value Objects by Keys
     *
     * @param keys
     *            The list of Keys to retrieve the Value Objects from the Cache.
     * @return The Value Objects for the Keys passed in.
     * @throws CacheException
     *             If anything goes wrong with the Value Object Cache.
     */
    public <T extends IValueObject, U extends Key<T>> Collection<T> getValueObjects(
            Collection<U> keys) throws CacheException {
        Collection<T> values = null;

        // Unlike getValueObject, there is no null check here; keys goes to the Lookup Cache as
        // given.
        values = this.mLookupCache.getValueObjects(keys);

        return values;
    }

    /**
     * getKeyInRelationship - retrieve a key with its relationship from the Tree Cache.
     *
     * @param fqn
     *            The Fully Qualified Name needed to retrieve the Key and
     *            relationship data.
     * @return The Key with the Key's relationship data or null if the filter
     *         doesn't let the requested key through.
     * @throws TreeCacheException
     *             If a general error occurs in the Tree.
     * @throws FqnNotExistException
     *             If the Fqn is invalid in the Tree.
     * @throws MalformedFqnException
     *             If there is a problem with how the Fqn was built.
     */
    public <T extends IValueObject> KeyInRelationship<T> getKeyInRelationship(Fqn<Key<T>> fqn)
            throws TreeCacheException, FqnNotExistException, MalformedFqnException {
        KeyInRelationship<T> returnKey = null;
        ANode foundNode = null;

        try {
            this.mSafeRemovalLock.readLock().lock();
            // Item Fqns only. This check runs before any tree lookup, and the finally block still
            // releases the read lock when it throws.
            if (!fqn.isItem()) {
                throw new MalformedFqnException(
                        "Cannot retrieve a single Key because this FQN doesn't point to an item. ("
                                + fqn.toString() + ")");
            }
            else {
                // The missing path is built while this thread holds the read lock once.
                // safeVerifyAndBuildFqn relies on that single hold.
                if (!this.mTreeCache.exists(fqn)) {
                    try {
                        this.safeVerifyAndBuildFqn(fqn);
                    }
                    catch (NodeBuilderException e) {
                        throw new TreeCacheException(e);
                    }
                }
            }

            foundNode = this.mTreeCache.getNode(fqn);
            // Even after a successful build, the node can still resolve as a folder. That is
            // reported as an integrity error, not returned.
            if (!(foundNode instanceof ItemNode)) {
                throw new MalformedFqnException(
                        "Cache Integrity Error: Cannot retrieve a single Key because the FQN resolves as a FolderNode, not an ItemNode. ("
                                + fqn.toString() + ")");
            }
            else {
                // This is the final answer, once we call the filter...
                returnKey = ((ItemNode<T>) foundNode).getKey();
            }
        }
        finally {
            this.mSafeRemovalLock.readLock().unlock();
        }

        // The filter is read from the node builder outside the Tree lock.
        try {
            // For an item Fqn, the value-object class is the element just before the item's own
            // tag, hence size - 2.
            ICacheFilter filter = this.findNodeBuilder(fqn.getOnlyFoldersList(),
                    (Class) fqn.get(fqn.size() - 2)).getFilter();
            Iterator<KeyInRelationship<T>> iter = filter.filter(Collections.singleton(returnKey))
                    .iterator();
            // The filter gets a one-element collection. If it drops the key, the caller receives
            // null rather than an exception.
            returnKey = (iter.hasNext()) ? iter.next() : null;
        }
        catch (NodeBuilderException e) {
            throw new TreeCacheException(e);
        }
        return returnKey;
    }

    /**
     * getKeysInRelationship - retrieve a collection of keys with their
     * relationship from the Tree Cache.
     *
     * @param fqn
     *            The Tag from the root to the Filter Node.
     * @return The collection of Keys for the Filter Node, or an empty
     *         collection if the filter returns none.
     * @throws TreeCacheException
     *             If a general error occurs in the Tree.
     * @throws FqnNotExistException
     *             If the Fqn is invalid in the Tree.
     * @throws MalformedFqnException
     *             If there is a problem with how the Fqn was built.
     */
    public <T extends IValueObject> Collection<KeyInRelationship<T>> getKeysInRelationship(
            Fqn<Collection<Key<T>>> fqn) throws TreeCacheException, FqnNotExistException,
            MalformedFqnException {
        ANode foundNode = null;
        ItemNode<T> foundItemNode = null;
        Collection<ItemNode<T>> nodeList = new ArrayList<ItemNode<T>>();
        Collection<KeyInRelationship<T>> keyList = new ArrayList<KeyInRelationship<T>>();

        // Lock the tree cache first, then get the builder.

        // try the tree cache first, to see if I can get it.
        try {
            this.mSafeRemovalLock.readLock().lock();
            // Folder Fqns only. The same lock and build steps as getKeyInRelationship follow.
            if (!fqn.isFolder()) {
                throw new MalformedFqnException(
                        "Cannot retrieve a collection of Keys because this FQN doesn't point to a folder. ("
                                + fqn.toString() + ")");
            }
            else {
                if (!this.mTreeCache.exists(fqn)) {
                    try {
                        this.safeVerifyAndBuildFqn(fqn);
                    }
                    catch (NodeBuilderException e) {
                        throw new TreeCacheException(e);
                    }
                }
            }

            foundNode = this.mTreeCache.getNode(fqn);
            if (!(foundNode instanceof FolderNode)) {
                throw new MalformedFqnException(
                        "Cache Integrity Error: Cannot retrieve a collection of Keys because the FQN resolves as an ItemNode, not a FolderNode. ("
                                + fqn.toString() + ")");
            }
            else {
                // Keys are copied into keyList while the read lock is held, so the filter below
                // works on a snapshot that a concurrent removal cannot change.
                nodeList = this.mTreeCache.getChildrenItemNodes(fqn);
                Iterator<ItemNode<T>> i = nodeList.iterator();
                while (i.hasNext()) {
                    foundItemNode = i.next();
                    keyList.add(foundItemNode.getKey());
                }
            }

        }
        finally {
            this.mSafeRemovalLock.readLock().unlock();
        }
        // The filter is read from the node builder outside the Tree lock.
        try {
            // For a folder Fqn, the last element is the value-object class.
            ICacheFilter filter = this.findNodeBuilder(fqn.getOnlyFoldersList(),
                    (Class) (fqn.get(fqn.size() - 1))).getFilter();
            keyList = filter.filter(keyList);
            // A null result from the filter becomes an empty list, so this method never returns
            // null.
            keyList = (keyList != null) ? keyList : new ArrayList<KeyInRelationship<T>>();
        }
        catch (NodeBuilderException e) {
            throw new TreeCacheException(e);
        }

        return keyList;
    }

    // ******************************************************************************
    // ** BEGIN PRIVATE METHODS
    // ******************************************************************************
    /**
     * findNodeBuilder - Locates a node builder in the factory
     *
     * @param folderList
     *            The Class list to search for builders
     * @param desiredClass
     *            the value object class - all data objects associated with this
     *            item have the same value object class so will not be in this
     *            parameter
     * @return The Builder for the Value Object, or null if none was found.
     * @throws NodeBuilderException
     */
    private <T extends IValueObject> INodeBuilder<T> findNodeBuilder(
            List<Class<? extends IValueObject>> folderList, Class<T> desiredClass)
            throws NodeBuilderException {
        INodeBuilder<T> builder = null;

        // Narrows the folder list and retries until a builder is found or the list is used up.
        // Returns null when nothing matches.
        while (builder == null && folderList != null) {
            builder = (INodeBuilder<T>) this.mNodeBuilderFactory.getBuilder(folderList, desiredClass);
            if (builder == null) {
                if (folderList.size() > 1) {
                    folderList = folderList.subList(1, folderList.size());
                }
                else {
                    folderList = null;
                }
            }
        }

        return builder;
    }

    /**
     * Does a safe (read/write locked) Fqn verification (including rebuilding
     * using builders).
     *
     * This method should be called in <code>getKeysInRelationship</code> and
     * <code>getKeyInRelationship</code>. The reading thread has a lock and
     * no problem is presented when other threads are reading the same Fqn. But
     * when FqnNotExistException is caught, the read lock is released and the
     * write lock is taken; the thread holding it is responsible to rebuild the
     * Fqn.
     *
     * @param fqn
     *            The Fully Qualified name to look for (or rebuild). This needs
     *            to contain the entire tree from the root to the Node which
     *            contains the desired Keys.
     * @throws FqnNotExistException
     *             Faulty Fqn.
     * @throws MalformedFqnException
     *             Faulty Fqn.
     * @throws TreeCacheException
     *             Problem with Tree cache.
     * @throws NodeBuilderException
     *             Problem with Node builder.
     */
    private void safeVerifyAndBuildFqn(Fqn fqn) throws FqnNotExistException,
            MalformedFqnException, TreeCacheException, NodeBuilderException {
        // The caller must hold mSafeRemovalLock's read lock exactly once. A read lock cannot be
        // upgraded, and a second hold by this thread would keep the write lock from ever being
        // granted.
        Fqn soFar = null;

        try {
            this.verifyAndBuildFqn(fqn);
        }
        catch (FqnNotExistException e) {

            try {
                LogFacade.logError(getClass(), "1. Caught FqnNotExistException (" + e.getMessage()
                        + ").\n " + "Starting auto-recovery process");
                // The read lock is released before the write lock is taken. Other threads can act
                // in this gap, so the rebuild below does not assume the tree is unchanged.
                this.mSafeRemovalLock.readLock().unlock();
                this.mSafeRemovalLock.writeLock().lock();

                LogFacade.logError(getClass(),
                        "2. mSafeRemovalLock is changed from read lock to write lock");

                // The cause Fqn is where the walk stopped. Without it there is nothing to remove,
                // and the original exception is rethrown.
                soFar = e.getCauseFqn();
                if (soFar == null) {
                    LogFacade.logError(getClass(),
                            "3. Caught FqnNotExistException (" + e.getMessage()
                                    + ").\n auto-recovery process failed");

                    throw e;
                }

                if (soFar == null) {
                    LogFacade.logError(getClass(),
                            "6. Caught FqnNotExistException (" + e.getMessage()
                                    + ").\n auto-recovery process failed");

                    throw e;
                }
                else {

                    // remove node from the tree

                    Fqn workFqn = null;

                    // removeFqn rejects item nodes, so a stopping point at an item is widened to
                    // its parent folder.
                    if (soFar.isItem()) {
                        workFqn = soFar.getParent();
                    }
                    else {
                        workFqn = soFar;
                    }

                    // The folder that did not contain the requested tag is dropped here, so the
                    // rebuild below recreates it from its builder.
                    this.removeFqn(workFqn);

                    // rebuild this part of the tree
                    LogFacade.logError(getClass(), "4. Enter into verifyAndBuildFqn");
                    // This runs under the write lock, so readers cannot see the tree between the
                    // removal and the rebuild. An exception here still passes through the finally
                    // below.
                    this.verifyAndBuildFqn(fqn);

                    LogFacade.logError(getClass(), "5. Exit from verifyAndBuildFqn");
                    LogFacade.logError(getClass(),
                            "7. Caught FqnNotExistException (" + e.getMessage()
                                    + ").\n auto-recovery process succeeded");
                }
            }
            finally {
                // The read lock is taken before the write lock is released (a downgrade). The
                // caller then still holds one read lock for its own finally unlock, and no writer
                // can get in between.
                this.mSafeRemovalLock.readLock().lock();
                this.mSafeRemovalLock.writeLock().unlock();

                LogFacade.logError(getClass(),
                        "8. mSafeRemovalLock is changed from write lock back to read lock");
            }
        }
    }

    /**
     * Rebuilds the missing Fqn(s)
     *
     * @param fqn
     *            Tree path
     * @throws FqnNotExistException
     * @throws MalformedFqnException
     * @throws TreeCacheException
     * @throws NodeBuilderException
     */

    /*
     * Basic Algorithm: Start at a step, single tag, of the interested Fqn,
     * as we walk down the Fqn, collect the keys (items), and find the folder
     * node (derived from those keys) and put the folder node in to the tree
     * cache.
     */
    private void verifyAndBuildFqn(Fqn fqn) throws FqnNotExistException, MalformedFqnException,
            TreeCacheException, NodeBuilderException {
        // Walks prefixes of the Fqn, where getFqnChild(i) is the first i elements. Item keys are
        // collected on the way and used as criteria for the next missing folder. Example for [A,
        // k1, B]: if nothing exists, folder A is built with no keys. The next pass walks A and
        // item k1 (collecting k1), then builds B from [k1]. A final pass reaches i = 4 > 3 and
        // stops.
        Fqn<?> soFar = fqn.getFqnChild(1);
        boolean moreToProcess = true;
        int i = 1;
        List<Key<? extends IValueObject>> keys = new ArrayList<Key<? extends IValueObject>>();
        while (moreToProcess) {
            ANode lastFoundNode = null;
            try {
                // At any moment this thread holds the per-Fqn read lock of exactly one prefix, the
                // current soFar.
                this.getFqnLock(soFar).readLock().lock();

                if (this.getFqnLock(soFar).getReadLockCount() > 1) {
                    LogFacade.logDebug(this.getClass(), "FQN %s is access by %s threads", soFar
                            .getName(), this.getFqnLock(soFar).getReadLockCount());
                }

                // walk down the part of the Fqn which already exists in the
                // tree, collecting the keys of the item nodes.
                while (i <= fqn.size() && this.mTreeCache.exists(soFar)) {
                    // Only item nodes add keys. Folder nodes on the path contribute nothing to the
                    // criteria.
                    lastFoundNode = this.mTreeCache.getNode(soFar);
                    if (lastFoundNode instanceof ItemNode) {
                        keys.add(((ItemNode) lastFoundNode).getKey());
                    }
                    i++;
                    if (i <= fqn.size()) {
                        // The lock of the old prefix is released before soFar moves on, so the
                        // finally below always unlocks the lock of the current soFar.
                        this.getFqnLock(soFar).readLock().unlock();
                        soFar = fqn.getFqnChild(i);
                        this.getFqnLock(soFar).readLock().lock();

                    }
                }
            }
            finally {
                // The read lock must be dropped before the write lock on the same Fqn is taken
                // below, because ReentrantReadWriteLock cannot upgrade a read lock to a write
                // lock.
                this.getFqnLock(soFar).readLock().unlock();
            }

            if (i > fqn.size()) { // done
                moreToProcess = false;
            }
            else {
                // The walk stopped below an existing folder, so that folder lacks the next tag.
                // safeVerifyAndBuildFqn catches this and rebuilds from soFar.
                if (lastFoundNode != null && !(lastFoundNode instanceof ItemNode)) {
                    // lastFoundNode instanceof FolderNode
                    if (lastFoundNode instanceof FolderNode) {
                        // The Fqn contains tags which don't exist in the tree,
                        // cannot traverse till the end
                        throw new FqnNotExistException(soFar, "The Fqn contains tags"
                                + " which don't exist in the tree," + " cannot traverse till the "
                                + "end (" + fqn.toString() + ")" + " stopped at "
                                + soFar.toString() + ". last found node " + "was:"
                                + lastFoundNode.getTag());
                    }
                }
                else {// lastFoundNode is null or an item Node
                    try {
                        // Exclusive per-Fqn lock, so only one thread loads this folder while
                        // others wait on its read lock.
                        this.getFqnLock(soFar).writeLock().lock();

                        if (this.getFqnLock(soFar).getWriteHoldCount() > 1) {
                            LogFacade
                                    .logDebug(
                                            this.getClass(),
                                            "FQN %s is being loaded, and there are %s read threads waiting",
                                            soFar.getName(), this.getFqnLock(soFar)
                                                    .getWriteHoldCount());
                        }

                        // the last element of soFar represents the node itself.
                        Class classOfFolderNode = (Class) soFar.get(soFar.size() - 1);
                        // add value objects to tree cache
                        this.putFolderInTreeCache(soFar, classOfFolderNode, keys);
                    }
                    catch (ClassCastException e) {
                        // A non-Class element where a folder class is expected means the Fqn
                        // itself is malformed, not the tree.
                        throw new MalformedFqnException(
                                "There was a ClassCastException problem while parsing the Fqn:"
                                        + fqn + " . last item to be processed is:"
                                        + soFar.get(soFar.size() - 1), e);
                    }
                    finally {
                        // After the build, the outer loop walks on from the new folder; i is not
                        // reset, so earlier keys are not collected twice.
                        this.getFqnLock(soFar).writeLock().unlock();
                    }
                }
            }
        }
    }

    /**
     * This method finds out the node builder and use it to building out
     * folderNode and log it in the tree cache.
     *
     * @param soFar
     * @param classOfFolderNode
     * @throws NodeBuilderException
     * @throws TreeCacheException
     */
    private <T extends IValueObject> void putFolderInTreeCache(Fqn soFar, Class<T> classOfFolderNode,
            List<Key<? extends IValueObject>> criterionKeys) throws NodeBuilderException,
            TreeCacheException {
        Fqn<Collection<Key<T>>> fqn = soFar;
        INodeBuilder<T> builder = this
                .findNodeBuilder(fqn.getOnlyFoldersList(), classOfFolderNode);

        FolderNode<T> folderNode = new FolderNode<T>(classOfFolderNode.getName(),
                classOfFolderNode);
        FolderNode<T> folder = folderNode;

        // The builder receives every item key collected on the path above this folder as its
        // criteria.
        Collection<ItemNode<T>> items = builder.build((List) criterionKeys);

        this.mTreeCache.putFolder(fqn, folder, items);
    }

    /**
     * remove the specified node
     * Safe removal -- removal is done under the write lock
     *
     * @param fqn
     *            the thing you want to remove
     * @throws TreeCacheException
     *             if the tree cache throws an exception
     */
    public void removeFqn(Fqn fqn) throws TreeCacheException {
        // The node is looked up before the write lock is taken. A missing node makes this a no-op,
        // and only folders may be removed.
        ANode node = (ANode) this.mTreeCache.getNode(fqn);

        if (node != null) {
            if (!(node instanceof FolderNode)) {
                throw new TreeCacheException("Cannot remove an Item Node " + fqn
                        + ". can only remove Folder Nodes");
            }
            try {
                // The write lock is reentrant, so this also works when called from the recovery
                // path that already holds it.
                this.mSafeRemovalLock.writeLock().lock();
                this.mTreeCache.removeFqn(fqn);
            }
            finally {
                this.mSafeRemovalLock.writeLock().unlock();
            }
        }
    }

    /**
     * @return the treeCacheSize
     */
    public long getTreeCacheSize() {
        return this.mTreeCache.getSize();
    }

    /**
     * @param fqn
     *            The fqn to use as the key to the lock.
     * @return The lock associated with the given fqn, or a new one if it
     *            hasn't been created already.
     */
    private ReentrantReadWriteLock getFqnLock(Fqn fqn) {
        ReentrantReadWriteLock lock = null;

        // HashMap is not thread-safe, so lookup and insert happen under one monitor. Otherwise two
        // threads could each create a different lock for the same Fqn.
        synchronized (this.mFqnLockMap) {
            lock = this.mFqnLockMap.get(fqn);

            if (lock == null) {
                // Fair, so waiting readers and the loading writer are served in arrival order.
                lock = new ReentrantReadWriteLock(true);
                this.mFqnLockMap.put(fqn, lock);
            }
        }

        return lock;
    }
    // ******************************************************************************
    // ** End Class CacheController
    // ******************************************************************************
}
