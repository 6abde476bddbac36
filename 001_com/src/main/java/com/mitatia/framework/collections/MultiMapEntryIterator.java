/*
 * Forward-only iterator over a multimap's entry list that yields either whole Map.Entry objects or
 * just their values, chosen once by the part flag given at construction. MultiMapEntrySet uses the
 * entry mode and MultiMapValueList the value mode.
 */
package com.mitatia.framework.collections;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

class MultiMapEntryIterator
    implements Iterator
{

    //--------------------------------------------------------------------------
    //  Constants
    //--------------------------------------------------------------------------
    public static final int kEntry = 0;
    /**
     * Any part flag other than kEntry, not only kValue, makes next() return values.
     */
    public static final int kValue = 1;

    //--------------------------------------------------------------------------
    //  Protected/Package variables
    //--------------------------------------------------------------------------
    protected final Iterator mEntryIter;
    /**
     * Fixed at construction, so one iterator never mixes entries and values.
     */
    protected final int mEntryPart;

    //--------------------------------------------------------------------------
    //  Public method implementations
    //--------------------------------------------------------------------------
    public MultiMapEntryIterator( final List ENTRY_LIST, final int ENTRY_PART )
    {
        mEntryIter = ENTRY_LIST.iterator();
        mEntryPart = ENTRY_PART;
    }

    //--------------------------------------------------------------------------
    //  Overridden method implementations
    //--------------------------------------------------------------------------

    /** @code{@inheritDoc} */
    public boolean hasNext( /* void */ )
    {
        return mEntryIter.hasNext();
    }

    /** @code{@inheritDoc} */
    public Object next( /* void */ )
    {
        // In value mode each element must be a Map.Entry or the cast throws ClassCastException;
        // entry mode returns elements without a cast.
        final Object entry = mEntryIter.next();
        return ( mEntryPart == kEntry )
               ? entry
               : ( ( Map.Entry )entry ).getValue();
    }

    /** @code{@inheritDoc} */
    public void remove( /* void */ )
    {
        // Removal is refused in both modes.
        throw new UnsupportedOperationException( "Not yet supported" );
    }

}
