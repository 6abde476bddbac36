/*
 * Reports failures of tree-cache operations, both wrapped JBoss cache exceptions and integrity
 * errors where a stored node has the wrong type.
 */
package com.mitatia.framework.cache.tree;

import com.mitatia.framework.cache.CacheException;

public class TreeCacheException extends CacheException
{
    public TreeCacheException(Throwable cause)
    {
        super(cause);
    }

    public TreeCacheException(String msg, Throwable cause)
    {
        super(msg, cause);
    }

    public TreeCacheException(String msg)
    {
        super(msg);
    }
}
