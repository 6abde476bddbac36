/*
 * Presents any IListMultiMap as a read-only List of its values by index: AbstractList builds
 * iteration, contains and the rest from get and size, which delegate to the map. Write methods
 * fall back to AbstractList, which throws UnsupportedOperationException.
 */
package com.mitatia.framework.collections;

import java.util.AbstractList;

public class MultiMapListAdapter
    extends AbstractList
{

    //--------------------------------------------------------------------------
    //  Protected/Package variables
    //--------------------------------------------------------------------------
    protected final IListMultiMap mMultiMap;

    //--------------------------------------------------------------------------
    //  Public method implementations
    //--------------------------------------------------------------------------
    public MultiMapListAdapter( final IListMultiMap MULTI_MAP )
    {
        mMultiMap = MULTI_MAP;
    }

    //--------------------------------------------------------------------------
    //  Overridden method implementations
    //--------------------------------------------------------------------------

    /** @code{@inheritDoc} */
    public Object get( final int INDEX )
    {
        // Index i gives the map's i-th entry value, e.g. for (a,1),(b,2),(b,3) index 2 gives 3.
        return mMultiMap.get( INDEX );
    }

    /** @code{@inheritDoc} */
    public int size( /* void */ )
    {
        return mMultiMap.size();
    }

}
