package com.mitatia.framework.cache.tree;

import com.mitatia.framework.cache.Fqn;
import com.mitatia.framework.cache.IValueObject;
import com.mitatia.framework.cache.Key;
import com.mitatia.framework.cache.MalformedFqnException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.jboss.cache.Cache;
import org.jboss.cache.CacheException;
import org.jboss.cache.CacheFactory;
import org.jboss.cache.CacheSPI;
import org.jboss.cache.DefaultCacheFactory;
import org.jboss.cache.Node;

/**
 * Wraps a JBoss tree cache. Each JBoss node's data map holds one ANode under kNode. One fair
 * read-write lock lets lookups run together, while puts and removes run alone.
 */
public final class TreeCache
{
    /**
     * Any failure while building, creating or starting the JBoss cache is rethrown as
     * TreeInitException.
     */
    public TreeCache() throws TreeInitException
    {
        try
        {
            CacheFactory<String, Object> jbossCacheFactory = new DefaultCacheFactory<String, Object>();
            mJBossTreeCache = jbossCacheFactory.createCache("jboss-tree-cache.xml");
    
            // JBoss requires create before start.
            mJBossTreeCache.create();
            mJBossTreeCache.start();
            // A resident root is never evicted, so the tree always has an entry point.
            mJBossTreeCache.getRoot().setResident(true); // keep the root node resident in the cache
    
            // Fair queueing lets a waiting writer in even while readers keep arriving.
            mReadWriteLock = new ReentrantReadWriteLock(true); // use fair queueing    
        }
        catch(Exception e)
        {
            throw new TreeInitException(e);
        }
    }
    
    /**
     * The fqn must be a folder, or MalformedFqnException is thrown. Every child must be an
     * ItemNode whose key class equals the folder's last Fqn element. One bad child fails the whole
     * call, and no partial list is returned. A missing or childless folder gives an empty list,
     * never null.
     */
    public <T extends IValueObject> Collection<ItemNode<T>> getChildrenItemNodes(Fqn<Collection<Key<T>>> fqn) throws TreeCacheException, MalformedFqnException
    {
        Collection<?> childrenNameSet = null;
        Collection<ItemNode<T>> childNodes = new ArrayList<ItemNode<T>>();
        org.jboss.cache.Fqn jbossFqn = new org.jboss.cache.Fqn(fqn.getElements());
        ANode node = null;
        try
        {
            mReadWriteLock.readLock().lock();
            
            // If fqn points to a folder, then get all children item nodes
            if(fqn.isFolder())
            {
                childrenNameSet = mJBossTreeCache.getChildrenNames(jbossFqn);
                if(childrenNameSet != null) // null is a valid condition, which means we've asked for a folder with no children
                {
                    Iterator i = childrenNameSet.iterator();
                    while(i.hasNext())
                    {
                        org.jboss.cache.Fqn jbossFqnForNode = new org.jboss.cache.Fqn(jbossFqn, i.next());
                        
                        Node jbossNode = mJBossTreeCache.getNode(jbossFqnForNode);
                        
                        /*
                         * If jbossNode is null, this means that we had an integrity problem in that the Fqn that
                         * JBossCache returned doesn't map to a valid node object.  This is very unusual and
                         * likely has hit us fully.  Simply raise an exception and quit.
                         */
                        if(jbossNode == null)
                        {
                            throw new TreeCacheException("Cache Integrity Error: No Data under JBoss Node. ("+fqn.toString()+")");
                        }
                        
                        Map<?, ?> jNode = jbossNode.getData(); // get the node value stored by JBossCache and then, kNode is to lookup our node within that map
                        // If the data map has no kNode entry, node is null and fails the
                        // instanceof test below, so it is reported as a folder.
                        node = (ANode)jNode.get(TreeCache.kNode);
                        if(node instanceof ItemNode)
                        {
                            // A folder Fqn ends with the class of the items it holds.
                            @SuppressWarnings("unchecked")
                            Class<T> lastKlass = (Class<T>) fqn.get(fqn.size()-1);
                                
                            if(lastKlass.equals(((ItemNode<?>) node).getKey().getKeyClass()))
                            {
                                childNodes.add((ItemNode<T>) node);//Type-Safe cast could also be checked for with instanceof and expanding Fqn and can avoid compile warning by changing signature to use fqn<Collection<?>> 
                                
                            }
                            else
                            {
                                throw new TreeCacheException("Cache Integrity Error: Cannot retrieve a single Key because the FQN represents items of different class then is found in Cache ("+fqn.toString()+")");
                            }
                        }
                        else
                        {
                            throw new TreeCacheException("Cache Integrity Error: Cannot retrieve a single Key because the FQN resolves as a FolderNode, not an ItemNode. ("+fqn.toString()+")");
                        }
                    }
                }
            }
            else
            {
                throw new MalformedFqnException("Cannot retrieve a collection of Keys because this FQN doesn't point to a folder. ("+fqn.toString()+")");
            }
        }
        catch(org.jboss.cache.CacheException e)
        {
            // We must wrap the JBossCache inner exception
            throw new TreeCacheException(e);
        }
        finally
        {
            mReadWriteLock.readLock().unlock();
        }

        return childNodes;
    }

    /**
     * The fqn must be an item, or MalformedFqnException is thrown. Every child must be a
     * FolderNode, but its folder class is not checked. A missing or childless item gives an empty
     * list.
     */
    @SuppressWarnings("unchecked")
    public <E extends IValueObject> Collection<FolderNode<? extends IValueObject>> getChildrenFolderNodes(Fqn<Key<E>> fqn) throws TreeCacheException, MalformedFqnException
    {
        Collection<?> childrenNameSet = null;
        Collection<FolderNode<? extends IValueObject>> childNodes = new ArrayList<FolderNode<? extends IValueObject>>();
        org.jboss.cache.Fqn jbossFqn = new org.jboss.cache.Fqn(fqn.getElements());
        ANode node = null;
        try
        {
            mReadWriteLock.readLock().lock();
            
            // If fqn points to an item, then get all children folder nodes
            if(fqn.isItem())
            {
                childrenNameSet = mJBossTreeCache.getChildrenNames(jbossFqn);
                if(childrenNameSet != null) // null is a valid condition, which means we've asked for an item with no children folders.
                {
                    Iterator i = childrenNameSet.iterator();
                    while(i.hasNext())
                    {
                        org.jboss.cache.Fqn jbossFqnForNode = new org.jboss.cache.Fqn(jbossFqn, i.next());
                        
                        Node jbossNode = mJBossTreeCache.getNode(jbossFqnForNode);
                        
                        /*
                         * If jbossNode is null, this means that we had an integrity problem in that the Fqn that
                         * JBossCache returned doesn't map to a valid node object.  This is very unusual and
                         * likely has hit us fully.  Simply raise an exception and quit.
                         */
                        if(jbossNode == null)
                        {                     
                            throw new TreeCacheException("Cache Integrity Error: No Data under JBoss Node. ("+fqn.toString()+")");
                        }
                        
                        Map<?, ?> jNode = jbossNode.getData(); // get the node value stored by JBossCache and then, kNode is to lookup our node within that map
                        // A null entry here also fails the instanceof test and throws.
                        node = (ANode)jNode.get(TreeCache.kNode);
                        if(node instanceof FolderNode)
                        {
                            childNodes.add((FolderNode<? extends IValueObject>) node);//type-safe cast could also be checked with instance of and expanding Fqn can avoid compile warning by adding parameter
                        }
                        else
                        {
                            throw new TreeCacheException("Cache Integrity Error: Cannot retrieve a single Folder because the FQN resolves as an ItemNode, not a FolderNode. ("+fqn.toString()+")");
                        }
                    }
                }
            }
            else
            {
                throw new MalformedFqnException("Cannot retrieve a collection of Folders because this FQN doesn't point to a item. ("+fqn.toString()+")");
            }
        }
        catch(org.jboss.cache.CacheException e)
        {
            // We must wrap the JBossCache inner exception
            throw new TreeCacheException(e);
        }
        finally
        {
            mReadWriteLock.readLock().unlock();
        }

        return childNodes;
    }

    /**
     * The folder node is stored first, then each item at the folder Fqn plus the item's tag. Items
     * with the same tag overwrite each other, so the last one wins. The whole batch runs under the
     * write lock, so readers never see a half-filled folder. A failure part way through leaves the
     * earlier puts in place.
     */
    @SuppressWarnings("unchecked")
    public <T extends IValueObject> void putFolder(Fqn<Collection<Key<T>>> fqn, FolderNode<T> folderNode,
                                                   Collection<ItemNode<T>> itemNodes) throws TreeCacheException
    {
        org.jboss.cache.Fqn jbossFqn = new org.jboss.cache.Fqn(fqn.getElements());
        ItemNode<T> itemNode  = null;
        try
        {
            mReadWriteLock.writeLock().lock();
            
            // Create a map containing the node under the key name that was previously defined
            Map<String, FolderNode<T>> map = new HashMap<String, FolderNode<T>>();
            map.put(TreeCache.kNode, folderNode);

            // Use that Map to assign the data for this Fqn
            mJBossTreeCache.put(jbossFqn, map);
            
            // itemNodes must not be null; an empty collection stores the folder alone.
            Iterator i = itemNodes.iterator();
            while(i.hasNext())
            {
                itemNode = (ItemNode) i.next();
                org.jboss.cache.Fqn itemFqn = new org.jboss.cache.Fqn(jbossFqn, itemNode.getTag());
                mJBossTreeCache.put(itemFqn, kNode, itemNode);
            }
        }
        catch(org.jboss.cache.CacheException e)
        {
            // We must wrap the JBossCache inner exception
            throw new TreeCacheException(e);
        }
        finally
        {
            mReadWriteLock.writeLock().unlock();
        }
    }

    /**
     * Removes the node together with everything below it, whether it is a folder or an item.
     */
    public void removeFqn(Fqn fqn) throws TreeCacheException
    {
        org.jboss.cache.Fqn jbossFqn = new org.jboss.cache.Fqn(fqn.getElements());
        try
        {
            mReadWriteLock.writeLock().lock();
            mJBossTreeCache.removeNode(jbossFqn);
        }
        catch(org.jboss.cache.CacheException e)
        {
            // We must wrap the JBossCache inner exception
            throw new TreeCacheException(e);
        }
        finally
        {
            mReadWriteLock.writeLock().unlock();
        }
    }

    /**
     * Removes the whole tree beneath the root under one write lock.
     */
    public void removeRootFqn() throws TreeCacheException
    {
        // An empty Fqn refers to the root of the JBoss tree
        org.jboss.cache.Fqn jbossFqn = new org.jboss.cache.Fqn();
        try
        {
            mReadWriteLock.writeLock().lock();
            mJBossTreeCache.removeNode(jbossFqn);
        }
        catch(org.jboss.cache.CacheException e)
        {
            // We must wrap the JBossCache inner exception
            throw new TreeCacheException(e);
        }
        finally
        {
            mReadWriteLock.writeLock().unlock();
        }
    }

    /**
     * True only when the stored ANode matches the Fqn's kind. A folder Fqn that resolves to an
     * ItemNode gives false. An Fqn that is neither folder nor item always gives false.
     */
    public boolean exists(Fqn fqn) throws TreeCacheException
    {
        boolean exists = false;
        org.jboss.cache.Fqn jbossFqn = new org.jboss.cache.Fqn(fqn.getElements());
        try
        {
            mReadWriteLock.readLock().lock();
            
            // The node is looked up again for each check. This is consistent because all writes
            // wait for the read lock.
            if((mJBossTreeCache.getNode(jbossFqn) != null) && (mJBossTreeCache.getNode(jbossFqn).getData() != null))  // if it's not null, there is data associated with this node
            {
                Object node = mJBossTreeCache.getNode(jbossFqn).getData().get(TreeCache.kNode);
                if(fqn.isFolder())
                {
                    if((node != null) && (node instanceof FolderNode<?>))
                    {
                        exists = true;
                    }
                }
                else if(fqn.isItem())
                {
                    if((node != null) && (node instanceof ItemNode<?>))
                    {
                        exists = true;
                    }
                }
            }
        }
        catch(org.jboss.cache.CacheException e)
        {
            // We must wrap the JBossCache inner exception
            throw new TreeCacheException(e);
        }
        finally
        {
            mReadWriteLock.readLock().unlock();
        }
        
        return exists;
    }
    
    /**
     * Returns null when there is no JBoss node or no kNode entry. The kind is not checked against
     * the fqn, so callers cast at their own risk.
     */
    public ANode getNode(Fqn fqn) throws TreeCacheException
    {
        org.jboss.cache.Fqn jbossFqn = new org.jboss.cache.Fqn(fqn.getElements());
        ANode node = null;
        try
        {
            mReadWriteLock.readLock().lock();
            
            Node n = mJBossTreeCache.getNode(jbossFqn);
            if(n != null)
            {
                node = (ANode) n.getData().get(TreeCache.kNode);
            }
        }
        catch(org.jboss.cache.CacheException e)
        {
            // We must wrap the JBossCache inner exception
            throw new TreeCacheException(e);
        }
        finally
        {
            mReadWriteLock.readLock().unlock();
        }
        
        return node;
    }
    
    /**
     * Counts JBoss nodes, including the root and folders, without taking the lock. It returns 0
     * when the cache is not a CacheSPI, so 0 does not prove the cache is empty.
     */
    public long getSize()
    {
        long size = 0;
        
        // Use the SPI to count the nodes when it is available.
        if(mJBossTreeCache instanceof CacheSPI)
        {
            CacheSPI<?, ?> cacheSPI = (CacheSPI) mJBossTreeCache;
            size = cacheSPI.getNumberOfNodes();
        }
        else
        {
            size = 0; // ehhh... can't figure out the size
        }
        
        return size;
    }

    private Cache mJBossTreeCache = null;
    private ReentrantReadWriteLock mReadWriteLock = null;

    private static final String kNode = "Node"; // key under which our node is stored in the JBoss node data map
}
