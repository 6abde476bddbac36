/*
 * Signals that setting up the tree cache failed; TreeCache's constructor wraps any exception from
 * creating or starting the JBoss cache in it.
 */
package com.mitatia.framework.cache.tree;

import com.mitatia.framework.cache.CacheException;

public class TreeInitException extends CacheException
{
    public TreeInitException(Throwable cause)
    {
        super(cause);
    }

    public TreeInitException(String msg, Throwable cause)
    {
        super(msg, cause);
    }

    public TreeInitException(String msg)
    {
        super(msg);
    }
}
