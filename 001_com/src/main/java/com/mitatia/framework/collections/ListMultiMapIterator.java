/*
 * Walks a multimap's entry list in either direction, returning each entry's value while
 * remembering the entry so its key can be read or its value replaced afterwards. Index queries and
 * direction tests delegate to the wrapped ListIterator, so positions match entry list indices.
 * Adding and removing are refused; set is the only method that changes data, writing through the
 * remembered Map.Entry.
 */
package com.mitatia.framework.collections;

import java.util.List;
import java.util.ListIterator;
import java.util.Map;

class ListMultiMapIterator
    implements IListMapIterator
{

    //--------------------------------------------------------------------------
    //  Protected/Package variables
    //--------------------------------------------------------------------------
    protected final ListIterator mEntryIter;
    /**
     * Null until the first next() or previous(); set(), getKey() and getName() all act on it.
     */
    protected Map.Entry mLastEntry = null;

    //--------------------------------------------------------------------------
    //  Public method implementations
    //--------------------------------------------------------------------------
    public ListMultiMapIterator( final List ENTRY_LIST )
    {
        mEntryIter = ENTRY_LIST.listIterator();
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
        // The value is returned but the entry is kept, so getKey() right after next() yields the
        // matching key.
        mLastEntry = ( Map.Entry )mEntryIter.next();
        return mLastEntry.getValue();
    }

    /** @code{@inheritDoc} */
    public int nextIndex( /* void */ )
    {
        return mEntryIter.nextIndex();
    }

    /** @code{@inheritDoc} */
    public boolean hasPrevious( /* void */ )
    {
        return mEntryIter.hasPrevious();
    }

    /** @code{@inheritDoc} */
    public Object previous( /* void */ )
    {
        mLastEntry = ( Map.Entry )mEntryIter.previous();
        return mLastEntry.getValue();
    }

    /** @code{@inheritDoc} */
    public int previousIndex( /* void */ )
    {
        return mEntryIter.previousIndex();
    }

    /** @code{@inheritDoc} */
    public void remove( /* void */ )
    {
        throw new UnsupportedOperationException( "Not yet supported" );
    }

    /** @code{@inheritDoc} */
    public void set( final Object NEW_VALUE )
    {
        // The null check makes set() before any next() or previous() throw IllegalStateException,
        // as ListIterator specifies.
        if ( mLastEntry != null ) {
            mLastEntry.setValue( NEW_VALUE );
        }
        else {
            throw new IllegalStateException();
        }
    }

    /** @code{@inheritDoc} */
    public void add( final Object obj )
    {
        throw new UnsupportedOperationException();
    }

    /** @code{@inheritDoc} */
    public Object getKey()
    {
        // Before any next() or previous(), mLastEntry is null and this throws
        // NullPointerException.
        return mLastEntry.getKey();
    }

    /** @code{@inheritDoc} */
    public java.lang.String getName()
    {
        // The key is cast, so a key that is not a String raises ClassCastException.
        return ( String )mLastEntry.getKey();
    }

}
