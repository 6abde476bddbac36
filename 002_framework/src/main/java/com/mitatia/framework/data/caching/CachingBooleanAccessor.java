package com.mitatia.framework.data.caching;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.BooleanAccessor;

/**
 * A decorating accessor that automatically caches the result of fetching and setting data
 * using a BooleanAccessor.  It does so by caching the boolean in the node with an
 * index identifier.
 */
public class CachingBooleanAccessor extends ForcingBooleanAccessor
{
    protected final IAccessor mSource;

    /**
     * The index is the cache slot on the node. The attribute node gets a cast entry only when the
     * source type is not boolean.
     */
    protected CachingBooleanAccessor(IAccessor source, int index)
        throws DataException
    {
        super(index);
        mSource = source;
        mAttributeNode = CachingDecoratorFactory.buildAttributeNode(source, BooleanAccessor.kDataType);
    }

    @Override
    public String getDefaultValue(IDataNode node) throws DataException
    {
        // The default comes from the source; the cache layer adds no default of its own.
        return mSource.getDefaultValue(node);
    }

    @Override
    protected boolean getSourceValue(IDataNode node)
        throws DataException
    {
        return mSource.getBoolean(node);
    }
    
    @Override
    protected void setSourceValue(IDataNode node, boolean newValue)
        throws DataException
    {
        // Writes go straight through to the source.
        mSource.setBoolean(node, newValue);
    }
}
