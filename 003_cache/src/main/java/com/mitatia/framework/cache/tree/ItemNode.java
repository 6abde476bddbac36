/*
 * Tree node for one item. It carries the key whose key class TreeCache checks against the folder
 * path and which TreeTraverser collects into its results.
 */
package com.mitatia.framework.cache.tree;

import com.mitatia.framework.cache.IValueObject;
import com.mitatia.framework.cache.KeyInRelationship;

public final class ItemNode<T extends IValueObject> extends ANode
{
    public ItemNode(String tag, KeyInRelationship<T> key)
    {
        super(tag);

        mKey = key;
    }

    public KeyInRelationship<T> getKey()
    {
        return mKey;
    }

    private KeyInRelationship<T> mKey = null;
}
