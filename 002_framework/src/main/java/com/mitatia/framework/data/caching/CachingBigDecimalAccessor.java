package com.mitatia.framework.data.caching;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.BigDecimalAccessor;

import java.math.BigDecimal;

/**
 * A decorating accessor that automatically caches the result of fetching and setting data
 * using a BigDecimalAccessor.  It does so by caching the BigDecimal in the node with an
 * index identifier.
 */
public class CachingBigDecimalAccessor extends ForcingBigDecimalAccessor
{
    protected final IAccessor mSource;
    
    /**
     * The index is the cache slot on the node. The attribute node gets a cast entry only when the
     * source type is not BigDecimal.
     */
    protected CachingBigDecimalAccessor(IAccessor source, int index)
        throws DataException
    {
        super(index);
        mSource = source;
        mAttributeNode = CachingDecoratorFactory.buildAttributeNode(source, BigDecimalAccessor.kDataType);
    }

    @Override
    public String getDefaultValue(IDataNode node) throws DataException
    {
        // The default comes from the source, so caching adds no default of its own.
        return mSource.getDefaultValue(node);
    }

    @Override
    protected BigDecimal getSourceValue(IDataNode node)
        throws DataException
    {
        return mSource.getBigDecimal(node);
    }
    
    @Override
    protected void setSourceValue(IDataNode node, BigDecimal newValue)
        throws DataException
    {
        // Writes go straight through to the source.
        mSource.setBigDecimal(node, newValue);
    }
}
