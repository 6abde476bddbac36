/*
 * Base type for the nodes TreeCache stores in the JBoss node data maps; it holds only a tag string
 * set once at construction.
 */
package com.mitatia.framework.cache.tree;

import java.io.Serializable;

public abstract class ANode implements Serializable
{
    private static final long serialVersionUID = 1L;

    protected ANode(String tag)
    {
        super();
        mTag = tag;
    }

    public String getTag()
    {
        return mTag;
    }

    private String mTag = null;
}
