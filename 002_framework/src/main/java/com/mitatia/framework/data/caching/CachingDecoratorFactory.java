/*
 * Decides for each accessor whether to wrap it in a caching accessor. If the "cache" parameter is
 * false or absent, the source comes back unchanged. Otherwise the target type comes from the
 * "cast" parameter, looked up by name, or else from the source's own type. castType.newAccessor
 * receives this factory. Each newXxxAccessor method builds a Caching accessor at the parent's
 * current cache index and then advances that index. This gives the caching accessors under one
 * builder consecutive, distinct slots.
 */
package com.mitatia.framework.data.caching;

import com.mitatia.framework.collections.IListMapIterator;
import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.collections.MapUtils;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IAccessorDecoratorFactory;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.accessor.AccessorUtils;
import com.mitatia.framework.data.accessor.basetype.BaseTypeAccessorFactory;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.decorator.DecoratorNode;

import java.util.Map;

/**
 * A factory ( IAccessorDecoratorFactory ) that decorates each data accessor with caching support.
 */
public class CachingDecoratorFactory implements IAccessorDecoratorFactory
{
    public static final String kCacheParam = "cache";

    private static final CachingDecoratorFactory gInstance = new CachingDecoratorFactory();

    public static CachingDecoratorFactory getInstance()
    {
        return gInstance;
    }

    /**
     * Builds the attribute node shown by a caching accessor. It wraps the source's attributes in a
     * DecoratorNode and adds cache=1. It also adds cast=<type name> when the cached type is a
     * different object from the source's type, since the two are compared with != rather than
     * equals.
     */
    public static final IDataNode buildAttributeNode(IAccessor source, IDataType cacheType)
        throws DataException
    {
        IDataNode node = new DecoratorNode(source.getAttributeNode());
        IListMultiMap attributeMap = node.getAttributes();
        attributeMap.put(kCacheParam, ConstantAccessorFactory.newAccessor(1));

        if (source.getType() != cacheType)
        {
            attributeMap.put("cast", ConstantAccessorFactory.newAccessor(cacheType.getName()));
        }

        return node;
    }

    protected CachingDecoratorFactory()
    {
    }

    @Override
    public IAccessor newAccessor(IBuilderNode parent, Map params, IAccessor source)
        throws DataException
    {
        // A missing "cache" key counts as false.
        if(!MapUtils.getBoolean(params, kCacheParam, false))
        {
            return source;
        }

        String castType = MapUtils.getString(params, "cast", null);
        if(castType != null)
        {
            // An unknown type name in "cast" makes the lookup below throw DataException.
            return CachingDecoratorFactory.newAccessor(source, parent, castType);
        }
        else
        {
            return CachingDecoratorFactory.newAccessor(source, parent);
        }
    }

    public static IAccessor newAccessor(IAccessor source, IBuilderNode parent)
        throws DataException
    {
        // Uses the source's own type, so the value is cached without conversion.
        return CachingDecoratorFactory.newAccessor(source, parent, source.getType());
    }

    public static IAccessor newAccessor(IAccessor source, IBuilderNode parent, String castTypeName)
        throws DataException
    {
        IDataType castType = BaseTypeAccessorFactory.getType(castTypeName);
        if(castType == null)
        {
            // Fails here instead of returning the source, so a misspelled cast name is not
            // silently ignored.
            throw new DataException("No such type [" + castTypeName + "]");
        }

        return newAccessor(source, parent, castType);
    }
    
    public static IAccessor newAccessor(IAccessor source, IBuilderNode parent, IDataType castType)
        throws DataException
    {
        IAccessor wrapped = source;
        // Returns an accessor that already implements ICachingAccessor as is, so it is never
        // wrapped twice. A null castType also returns the source unwrapped.
        if(!(source instanceof ICachingAccessor) && castType != null)
        {
            // Always passes the static gInstance as the factory, even when called from a subclass
            // instance.
            wrapped = castType.newAccessor(gInstance, parent, null, source);
        }

        return wrapped;
    }
    
    public IListMultiMap newAccessorMap(IListMultiMap accessors, IBuilderNode parent)
        throws DataException
    {
        // Builds a new map under the same names, leaving the input map unchanged.
        IListMultiMap accessorMap = AccessorUtils.newAccessorMap(accessors.size());
        
        IListMapIterator iter = accessors.listMapIterator();
        while ( iter.hasNext() )
        {
            IAccessor accessor = newAccessor((IAccessor) iter.next(), parent);
            // Drops any entry whose result is null instead of storing a null accessor.
            if ( accessor != null )
                accessorMap.put(iter.getName(), accessor);
        }

        return accessorMap;
    }

    @Override
    public IAccessor newStringAccessor(IBuilderNode parent, Map params, IAccessor source)
        throws DataException
    {
        // Reads the slot before advancing it. For example, a parent at index 2 gives this accessor
        // slot 2 and is then at 3, so the next caching accessor gets 3. Every newXxxAccessor below
        // follows the same order.
        IAccessor accessor = new CachingStringAccessor(source, parent.getCacheIndex());
        parent.nextCacheIndex();
        return accessor;
    }

    @Override
    public IAccessor newIntAccessor(IBuilderNode parent, Map params, IAccessor source)
        throws DataException
    {
        IAccessor accessor = new CachingIntAccessor(source, parent.getCacheIndex());
        parent.nextCacheIndex();
        return accessor;
    }

    @Override
    public IAccessor newLongAccessor(IBuilderNode parent, Map params, IAccessor source)
        throws DataException
    {
        IAccessor accessor = new CachingLongAccessor(source, parent.getCacheIndex());
        parent.nextCacheIndex();
        return accessor;
    }

    @Override
    public IAccessor newDoubleAccessor(IBuilderNode parent, Map params, IAccessor source)
        throws DataException
    {
        IAccessor accessor = new CachingDoubleAccessor(source, parent.getCacheIndex());
        parent.nextCacheIndex();
        return accessor;
    }

    @Override
    public IAccessor newBigDecimalAccessor(IBuilderNode parent, Map params, IAccessor source)
        throws DataException
    {
        IAccessor accessor = new CachingBigDecimalAccessor(source, parent.getCacheIndex());
        parent.nextCacheIndex();
        return accessor;
    }

    @Override
    public IAccessor newDateAccessor(IBuilderNode parent, Map params, IAccessor source)
        throws DataException
    {
        IAccessor accessor = new CachingDateAccessor(source, parent.getCacheIndex());
        parent.nextCacheIndex();
        return accessor;
    }

    @Override
    public IAccessor newObjectAccessor(IBuilderNode parent, Map params, IAccessor source)
        throws DataException
    {
        IAccessor accessor = new CachingObjectAccessor(source, parent.getCacheIndex());
        parent.nextCacheIndex();
        return accessor;
    }

    @Override
    public IAccessor newArrayAccessor(IBuilderNode parent, Map params, IAccessor source)
        throws DataException
    {
        // Like the others, this ignores params and takes the next slot from the parent.
        IAccessor accessor = new CachingArrayAccessor(source, parent.getCacheIndex());
        parent.nextCacheIndex();
        return accessor;
    }

    @Override
    public IAccessor newBooleanAccessor(IBuilderNode parent, Map params, IAccessor source)
        throws DataException
    {
        IAccessor accessor = new CachingBooleanAccessor(source, parent.getCacheIndex());
        parent.nextCacheIndex();
        return accessor;
    }

    @Override
    public IAccessor newClobAccessor(IBuilderNode parent, Map params, IAccessor source)
        throws DataException
    {
        // Takes the last pattern's slot in the same way; every call advances the parent's index by
        // exactly one.
        IAccessor accessor = new CachingClobAccessor(source, parent.getCacheIndex());
        parent.nextCacheIndex();
        return accessor;
    }
}
