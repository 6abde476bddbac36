package com.mitatia.framework.data.caching;

import com.mitatia.framework.access.jdbc.type.StringClob;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.ClobAccessor;

/**
 * A decorating accessor that automatically caches the result of fetching and setting data
 * using a ClobAccessor.  It does so by caching the String in the node with an index identifier.
 */
public class CachingClobAccessor extends ForcingClobAccessor
{
    protected final IAccessor mSource;
    
    /**
     * The index is the cache slot on the node. The attribute node gets a cast entry only when the
     * source type is not clob.
     */
    protected CachingClobAccessor(IAccessor source, int index)
        throws DataException
    {
        super(index);
        mSource = source;
        mAttributeNode = CachingDecoratorFactory.buildAttributeNode(source, ClobAccessor.kDataType);
    }

    @Override
    public String getDefaultValue(IDataNode node) throws DataException
    {
        return mSource.getDefaultValue(node);
    }
    
    @Override
    protected StringClob getSourceValue(IDataNode node)
        throws DataException
    {
        // The source's clob text is wrapped in a StringClob before it is cached.
        return new StringClob(mSource.getClob(node));
    }
    
    protected void setSourceValue(IDataNode node, String newValue)
        throws DataException
    {
        // Writes pass the plain String straight to the source.
        mSource.setClob(node, newValue);
    }
}
