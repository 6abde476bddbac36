package com.mitatia.framework.data.caching;

import com.mitatia.framework.access.jdbc.type.ObjectArray;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.ArrayAccessor;

import java.util.List;

/**
 * A decorating accessor that automatically caches the result of fetching and setting data
 * using an ArrayAccessor.  It does so by caching the array in the node with an index identifier.
 */
public class CachingArrayAccessor extends ForcingArrayAccessor
{
    protected final IAccessor mSource;

    /**
     * The index is this accessor's cache slot on the node. The attribute node copies the source's
     * attributes, marks them cached, and adds a cast when the source type is not the array type.
     */
    protected CachingArrayAccessor(IAccessor source, int index)
        throws DataException
    {
        super(index);
        mSource = source;
        mAttributeNode = CachingDecoratorFactory.buildAttributeNode(source, ArrayAccessor.kDataType);
    }

    @Override
    public String getDefaultValue(IDataNode node) throws DataException
    {
        // The default comes from the source, so caching adds no default of its own.
        return mSource.getDefaultValue(node);
    }

    @Override
    protected ObjectArray getSourceValue(IDataNode node)
        throws DataException
    {
        // The source's array is rebuilt as an ObjectArray before it is cached.
        return new ObjectArray(mSource.getArray(node));
    }
    
    @Override
    protected void setSourceValue(IDataNode node, List newValue)
        throws DataException
    {
        // Writes pass the raw list straight to the source.
        mSource.setArray(node, newValue);
    }
}
