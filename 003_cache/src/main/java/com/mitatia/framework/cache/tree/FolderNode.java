/*
 * Tree node for a folder. It records the value-object class of its items, which TreeTraverser uses
 * to rebuild the folder's path.
 */
package com.mitatia.framework.cache.tree;

import com.mitatia.framework.cache.IValueObject;

public final class FolderNode<T extends IValueObject> extends ANode
{
    public FolderNode(String tag, Class<T> klass)
    {
        super(tag);

        mClass = klass;
    }

    public Class<T> getFolderClass()
    {
        return mClass;
    }
    
    private Class<T> mClass = null;
}
