package com.mitatia.framework.collections;

import java.util.AbstractSet;
import java.util.Iterator;

/**
 * Every iterator reads the map's current entry list; AbstractSet removal goes through the
 * iterator, so it is refused as well.
 */
class MultiMapEntrySet
    extends AbstractSet
{

    //--------------------------------------------------------------------------
    //  Protected/Package variables
    //--------------------------------------------------------------------------
    protected final AbstractListMultiMap mMultiMap;

    //--------------------------------------------------------------------------
    //  Public method implementations
    //--------------------------------------------------------------------------
    public MultiMapEntrySet( final AbstractListMultiMap MULTI_MAP )
    {
        mMultiMap = MULTI_MAP;
    }

    //--------------------------------------------------------------------------
    //  Overridden method implementations
    //--------------------------------------------------------------------------

    /**
     * Returns an iterator that iterates the list of entries in the wrapped
     * MultiMap.
     */
    @SuppressWarnings( { "unchecked" } )
    public Iterator iterator( /* void */ )
    {
        return new MultiMapEntryIterator
                   ( mMultiMap.getEntryList(),
                     MultiMapEntryIterator.kEntry );
    }

    /** Returns the size of the wrapped MultiMap. */
    public int size( /* void */ )
    {
        // Counts every entry, so one key with three values adds three here.
        return mMultiMap.size();
    }

}
