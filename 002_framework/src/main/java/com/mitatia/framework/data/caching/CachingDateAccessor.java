package com.mitatia.framework.data.caching;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.DateAccessor;

import java.util.Date;

/**
 * A decorating accessor that automatically caches the result of fetching and setting data
 * using a DateAccessor.  It does so by caching the Date in the node with an index identifier.
 */
public class CachingDateAccessor extends ForcingDateAccessor
{
    protected final IAccessor mSource;

    /**
     * The index is the cache slot on the node. The attribute node gets a cast entry only when the
     * source type is not Date.
     */
    protected CachingDateAccessor(IAccessor source, int index)
        throws DataException
    {
        super(index);
        mSource = source;
        mAttributeNode = CachingDecoratorFactory.buildAttributeNode(source, DateAccessor.kDataType);
    }

    @Override
    public String getDefaultValue(IDataNode node) throws DataException
    {
        // The default comes from the source; the cache layer adds no default of its own.
        return mSource.getDefaultValue(node);
    }

    @Override
    protected Date getSourceValue(IDataNode node)
        throws DataException
    {
        return mSource.getDate(node);
    }
    
    @Override
    protected void setSourceValue(IDataNode node, Date newValue)
        throws DataException
    {
        // Writes go straight through to the source.
        mSource.setDate(node, newValue);
    }
}
