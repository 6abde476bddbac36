package com.mitatia.framework.collections;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * Reads getKeyMap on every call instead of keeping a copy, so it always reflects the current keys.
 */
class MultiMapKeySet
    extends AbstractSet
{

    //--------------------------------------------------------------------------
    //  Protected/Package variables
    //--------------------------------------------------------------------------
    protected final AbstractListMultiMap mMultiMap;

    //--------------------------------------------------------------------------
    //  Public method implementations
    //--------------------------------------------------------------------------
    /**
     * Creates a set that provides a view into the set of unique keys of the
     * given MultiMap.
     * @param MULTI_MAP the MultiMap whose key set this set represents.
     */
    public MultiMapKeySet( final AbstractListMultiMap MULTI_MAP )
    {
        mMultiMap = MULTI_MAP;
    }

    //--------------------------------------------------------------------------
    //  Overridden method implementations
    //--------------------------------------------------------------------------

    /**
     * Returns a multimap key iterator.
     * @return a multimap key iterator.
     */
    @SuppressWarnings( { "unchecked" } )
    public Iterator iterator( /* void */ )
    {
        return new MultiMapKeyIterator( mMultiMap.getKeyMap() );
    }

    /**
     * Returns the size of the key set (i.e. the number of unique keys).
     * @return the size of the key set (i.e. the number of unique keys).
     */
    public int size( /* void */ )
    {
        // Counts distinct keys, so it can be smaller than the map size: (a,1), (b,2), (b,3) gives
        // 2 here and 3 for size().
        return mMultiMap.getKeyMap().size();
    }

}
