/*
 * Provides a single shared factory, registered under the name "node", whose newBuilder ignores its
 * parameters and returns a fresh CachingBuilderNode each time.
 */
package com.mitatia.framework.data.caching;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.IBuilderFactory;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.accessor.AccessorUtils;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;

import java.util.Map;

/**
 * A factory ( IBuilderFactory ) that builds builders and is used to implement provisions needed
 * to allow for properly caching nodes.
 */
public class CachingBuilderFactory implements IBuilderFactory
{
    public static final String kFactoryName = "node";
    /**
     * The constructor is private, so this is the only instance.
     */
    public static final IBuilderFactory gInstance = new CachingBuilderFactory();

    public static final IBuilderFactory getInstance()
    {
        return gInstance;
    }

    private CachingBuilderFactory()
    {
    }

    @Override
    public final String getName()
    {
        return kFactoryName;
    }
    
    /**
     * A map sized for one entry, holding a constant accessor under "node" whose value is also
     * "node".
     */
    public static final IListMultiMap gNodeAttributes = AccessorUtils.newAccessorMap(1);
    static
    {
        gNodeAttributes.put("node", ConstantAccessorFactory.newAccessor("node"));
    }

    @Override
    public IBuilderNode newBuilder(Map params)
    {
        // Returns a new node on every call, so cache-index counters are never shared between
        // builders.
        return new CachingBuilderNode();
    }
}
