package com.mitatia.framework.collections;

import java.util.Iterator;
import java.util.Map;

/**
 * Yields the distinct keys in the key map's own order; removal is refused, so keys cannot be
 * removed through this iterator.
 */
class MultiMapKeyIterator
    implements Iterator
{

    //--------------------------------------------------------------------------
    //  Protected/Package variables
    //--------------------------------------------------------------------------
    protected final Iterator mKeyIter;

    //--------------------------------------------------------------------------
    //  Public method implementations
    //--------------------------------------------------------------------------
    /**
     * Creates an iterator that wraps a key set obtained from the given map.
     * @param KEY_MAP the Map from which to obtain a key set.
     */
    public MultiMapKeyIterator( final Map KEY_MAP )
    {
        mKeyIter = KEY_MAP.keySet().iterator();
    }

    //--------------------------------------------------------------------------
    //  Overridden method implementations
    //--------------------------------------------------------------------------

    /** @code{@inheritDoc} */
    public boolean hasNext( /* void */ )
    {
        return mKeyIter.hasNext();
    }

    /** @code{@inheritDoc} */
    public Object next( /* void */ )
    {
        return mKeyIter.next();
    }

    /** @code{@inheritDoc} */
    public void remove( /* void */ )
    {
        throw new UnsupportedOperationException();
    }

}
