package com.mitatia.framework.collections;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Shows at most one element of the source set; reads and writes go to the source and every other
 * element stays hidden.
 */
public final class SingleEntryViewSet
    extends AbstractSet
{

    //--------------------------------------------------------------------------
    //  Protected/Package static variables
    //--------------------------------------------------------------------------
    protected static final Object[] gEmptyArray = new Object[ 0 ];

    //--------------------------------------------------------------------------
    //  Protected/Package variables
    //--------------------------------------------------------------------------
    protected final Set mSource;
    /**
     * Matched by equals, so any equal object counts as the allowed entry.
     */
    protected final Object mAllowedEntry;

    //--------------------------------------------------------------------------
    //  Public method implementations
    //--------------------------------------------------------------------------
    /**
     * Creates a set which is a view on the given source set.
     * The view contains the given allowed entry (if it is present in the
     * original set) but does not contain any other entries.
     */
    public SingleEntryViewSet
    ( final Set SOURCE, final Object ALLOWED_ENTRY )
    {
        mSource = SOURCE;
        mAllowedEntry = ALLOWED_ENTRY;
    }

    //--------------------------------------------------------------------------
    //  Overridden method implementations
    //--------------------------------------------------------------------------

    /**
     * Adds the given entry to the backing set if it matches the allowed entry.
     * Otherwise throws an IllegalArgumentException.
     */
    public boolean add( final Object NEW_ENTRY )
    {
        // NEW_ENTRY must not be null; a null throws NullPointerException here, not
        // IllegalArgumentException.
        if ( !NEW_ENTRY.equals( mAllowedEntry ) ) {
            throw new IllegalArgumentException( "Entry [" +
                                                NEW_ENTRY +
                                                "] does not match [" +
                                                mAllowedEntry +
                                                "]" );
        }
        return mSource.add( NEW_ENTRY );
    }

    /**
     * Removes the allowed entry from the backing set.
     */
    public void clear( /* void */ )
    {
        mSource.remove( mAllowedEntry );
    }

    /**
     * Returns true if the given entry is the allowed entry and that entry is
     * also in the backing set.
     */
    public boolean contains( final Object ENTRY )
    {
        // Both checks are needed: matching the allowed entry is not enough when the source lacks
        // it.
        return ENTRY.equals( mAllowedEntry ) && mSource.contains( ENTRY );
    }

    /**
     * Returns true if the backing set does not contain the allowed entry.
     */
    public boolean isEmpty( /* void */ )
    {
        return !mSource.contains( mAllowedEntry );
    }

    /**
     * Returns an iterator over the allowed entry if it is present in the
     * backing set, otherwise an empty iterator.
     */
    public Iterator iterator( /* void */ )
    {
        if ( mSource.contains( mAllowedEntry ) ) {
            // Yields the stored allowed entry object, which may be a different instance from the
            // source's equal element.
            return new SingleObjectIterator( mAllowedEntry );
        }

        return EmptyIterator.getInstance();
    }

    /**
     * Removes the given entry from the backing set if it matches the allowed
     * entry. Otherwise does nothing. Returns true if the entry was actually
     * removed from the backing set, otherwise returns false.
     */
    public boolean remove( final Object ENTRY )
    {
        return ENTRY.equals( mAllowedEntry )
               ? mSource.remove( ENTRY )
               : false;
    }

    /**
     * Returns the number of times the allowed entry occurs in the backing set.
     */
    public int size( /* void */ )
    {
        // 0 or 1, because a Set holds any element at most once.
        return mSource.contains( mAllowedEntry ) ? 1 : 0;
    }

    /**
     * Returns an array of the elements in this set if the allowed entry is
     * present in the backing set; otherwise returns an empty array.
     */
    public Object[] toArray( /* void */ )
    {
        // A new one-element array on each call, so callers may change it; only the empty case
        // shares gEmptyArray.
        return mSource.contains( mAllowedEntry )
               ? new Object[] { mAllowedEntry }
               : gEmptyArray;
    }

}
