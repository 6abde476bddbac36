package com.mitatia.framework.collections;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.Map;

/**
 * One value per entry in entry order, so a value stored under several entries appears once for
 * each.
 */
class MultiMapValueList
    extends AbstractList
{

    //--------------------------------------------------------------------------
    //  Protected/Package variables
    //--------------------------------------------------------------------------
    protected final AbstractListMultiMap mMultiMap;

    //--------------------------------------------------------------------------
    //  Public method implementations
    //--------------------------------------------------------------------------
    public MultiMapValueList( final AbstractListMultiMap MULTI_MAP )
    {
        mMultiMap = MULTI_MAP;
    }

    //--------------------------------------------------------------------------
    //  Overridden method implementations
    //--------------------------------------------------------------------------

    /**
     * Overrides the AbstractList get method to obtain a value from the
     * underlying entry list.
     */
    @SuppressWarnings( { "unchecked" } )
    public Object get( final int INDEX )
    {
        // An out-of-range INDEX fails in the entry list's own get.
        return (( Map.Entry )
                   mMultiMap.getEntryList().get( INDEX )).getValue();
    }

    /**
     * Returns an iterator that iterates over the values of the entry list of
     * the backing MultiMap.
     * Overrides the standard AbstractList implementation.
     */
    @SuppressWarnings( { "unchecked" } )
    public Iterator iterator( /* void */ )
    {
        // Walks the entry list directly rather than calling get(index) for each element.
        return new MultiMapEntryIterator
                   ( mMultiMap.getEntryList(),
                     MultiMapEntryIterator.kValue );
    }

    /** Returns the size of the backing MultiMap. */
    public int size( /* void */ )
    {
        return mMultiMap.size();
    }

}
