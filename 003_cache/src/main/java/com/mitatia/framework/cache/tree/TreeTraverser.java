/*
 * Collects every key stored at and below one node of TreeCache by walking the tree depth-first.
 * Folders and items alternate. getKeysFromFolder recurses into each child item, and
 * getKeysFromItem adds the item's own key and then recurses into each child folder. The two
 * methods keep calling each other until a level has no children. Keys come back in visit order, so
 * each item's key comes before the keys under its subfolders.
 */
package com.mitatia.framework.cache.tree;

import com.mitatia.framework.cache.Fqn;
import com.mitatia.framework.cache.IValueObject;
import com.mitatia.framework.cache.Key;
import com.mitatia.framework.cache.MalformedFqnException;

import java.util.Collection;
import java.util.LinkedList;

public class TreeTraverser
{
    public TreeTraverser(TreeCache treeCache)
    {
        mTreeCache = treeCache;
    }
    
    /**
     * getChildrenItemNodes throws MalformedFqnException when the path is not a folder, and it
     * returns an empty list for a folder without children, so an empty folder yields no keys.
     */
    private <E extends IValueObject> Collection<Key<? extends IValueObject>> getKeysFromFolder(Fqn<Collection<Key<E>>> fqn) throws MalformedFqnException, TreeCacheException
    {
        Collection<Key<? extends IValueObject>> valueObjectKeys = new LinkedList<Key<? extends IValueObject>>();
        
        Collection<ItemNode<E>> items = null;
        items = mTreeCache.getChildrenItemNodes(fqn);
        if(items != null)
        {
            // This folder has item successors
            for(ItemNode<E> item : items)
            {
                // The child's path is the folder path extended by the item's tag, the same name
                // putFolder used when storing it.
                Fqn<Key<E>> newFqn = Fqn.createItemFqn(fqn, item.getTag());
                valueObjectKeys.addAll(getKeysFromItem(newFqn));
            }
        }
        return valueObjectKeys;
    }
    
    private <E extends IValueObject> Collection<Key<? extends IValueObject>> getKeysFromItem(Fqn<Key<E>> fqn) throws MalformedFqnException, TreeCacheException
    {
        Collection<Key<? extends IValueObject>> valueObjectKeys = new LinkedList<Key<? extends IValueObject>>();
        
        // The item's own key goes into the list first, ahead of every key found beneath it.
        ItemNode<E> item = (ItemNode<E>)mTreeCache.getNode(fqn);
        
        // add this item
        valueObjectKeys.add(item.getKey());
        
        Collection<FolderNode<? extends IValueObject>> folders = mTreeCache.getChildrenFolderNodes(fqn);
        if(folders != null)
        {
            for(FolderNode<? extends IValueObject> folder : folders)
            {
                // A child folder's path is built from this item's path and the folder's stored
                // class, then walked like any other folder.
                valueObjectKeys.addAll(getKeysFromFolder(buildFqnForFolder(fqn, folder.getFolderClass())));
            }
        }
        
        return valueObjectKeys;
    }
    
    private <T extends IValueObject, E extends IValueObject> Fqn<Collection<Key<E>>> buildFqnForFolder(Fqn<Key<T>> fqn, Class<E> klass) throws MalformedFqnException
    {
        Fqn<Collection<Key<E>>> newFqn = Fqn.createCollectionFqn(fqn, klass);
        
        return newFqn;
    }
    
    /**
     * A folder path starts the recursion at getKeysFromFolder, and any other path is treated as an
     * item. Example: a folder holding items A and B, where A has one subfolder with item C, gives
     * A, C, B when A is listed first.
     */
    public Collection<Key<? extends IValueObject>> getAllValueObjectsKeys(Fqn fqn) throws MalformedFqnException, TreeCacheException
    {
        Collection<Key<? extends IValueObject>> valueObjectKeys = null;
        
        if(fqn.isFolder())
        {
            valueObjectKeys = getKeysFromFolder(fqn);
        }
        else
        {
            valueObjectKeys = getKeysFromItem(fqn);
        }
        
        return valueObjectKeys;
    }
        

    private TreeCache mTreeCache = null;
}
