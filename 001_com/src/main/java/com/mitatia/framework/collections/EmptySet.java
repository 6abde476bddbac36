package com.mitatia.framework.collections;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Always-empty Set shared as one instance; mutators throw UnsupportedOperationException instead of
 * reporting no change.
 */
public final class EmptySet
    implements Set
{

    //--------------------------------------------------------------------------
    //  Constants
    //--------------------------------------------------------------------------
    public static final String kUnsupportedError =
        "EmptySet does not support this operation";

    //--------------------------------------------------------------------------
    //  Private static variables
    //--------------------------------------------------------------------------
    private static final EmptySet gInstance = new EmptySet();
    /**
     * A zero-length array has no slots a caller could change, so one array is shared by every
     * toArray call.
     */
    private static final Object[] gEmptyArray = new Object[ 0 ];

    //--------------------------------------------------------------------------
    //  Public static method implementations
    //--------------------------------------------------------------------------
    /**
     * Returns a reference to an EmptySet object cast as a Set interface.
     * This is the recommended way to obtain a reference to an EmptySet in
     * order to comply with the singleton pattern.
     */
    public static Set getInstance( /* void */ )
    {
        return gInstance;
    }

    //--------------------------------------------------------------------------
    //  Private method implementations
    //--------------------------------------------------------------------------
    /**
     * The empty set should be obtained through the getInstance method in
     * order to comply with the singleton pattern.
     */
    private EmptySet( /* void */ )
    {
        // Intentional EMPTY block.
    }

    //--------------------------------------------------------------------------
    //  Overridden method implementations
    //--------------------------------------------------------------------------

    /**
     * Throws UnsupportedOperationException.
     */
    @Override
    public boolean add( final Object OBJ )
    {
        throw new UnsupportedOperationException( kUnsupportedError );
    }

    /**
     * Throws UnsupportedOperationException.
     */
    @Override
    public boolean addAll( final Collection COLL )
    {
        throw new UnsupportedOperationException( kUnsupportedError );
    }

    /**
     * Throws UnsupportedOperationException.
     */
    @Override
    public void clear( /* void */ )
    {
        throw new UnsupportedOperationException( kUnsupportedError );
    }

    /**
     * Returns false.
     */
    @Override
    public boolean contains( final Object OBJ )
    {
        // False for any argument, including null.
        return false;
    }

    /**
     * Returns true only if the given collection is empty.
     */
    @Override
    public boolean containsAll( final Collection COLL )
    {
        return COLL.isEmpty();
    }

    /**
     * Returns true if the given object is an empty collection.
     */
    @Override
    public boolean equals( final Object OBJ )
    {
        // Equal to any empty Collection, not only an empty Set; hashCode 0 matches the Set hash of
        // no elements.
        return OBJ instanceof Collection
                   ? ((Collection) OBJ).isEmpty()
                   : false;
    }

    /**
     * Returns 0.
     */
    @Override
    public int hashCode( /* void */ )
    {
        return 0;
    }

    /**
     * Returns true.
     */
    @Override
    public boolean isEmpty( /* void */ )
    {
        return true;
    }

    /**
     * Returns an empty iterator.
     */
    @Override
    public Iterator iterator( /* void */ )
    {
        return EmptyIterator.getInstance();
    }

    /**
     * Throws UnsupportedOperationException.
     */
    @Override
    public boolean remove( final Object OBJ )
    {
        throw new UnsupportedOperationException( kUnsupportedError );
    }

    /**
     * Throws UnsupportedOperationException.
     */
    @Override
    public boolean removeAll( final Collection COLL )
    {
        throw new UnsupportedOperationException( kUnsupportedError );
    }

    /**
     * Throws UnsupportedOperationException.
     */
    @Override
    public boolean retainAll( final Collection COLL )
    {
        throw new UnsupportedOperationException( kUnsupportedError );
    }

    /**
     * Returns 0.
     */
    @Override
    public int size( /* void */ )
    {
        return 0;
    }

    /**
     * Returns an empty array.
     */
    @Override
    public Object[] toArray( /* void */ )
    {
        return gEmptyArray;
    }

    /**
     * Fills the given array with null objects and returns the array.
     */
    @Override
    public Object[] toArray( final Object[] ARRAY )
    {
        // Every slot of the given array is set to null and the same array is returned; nothing is
        // allocated. A null ARRAY makes Arrays.fill throw NullPointerException.
        Arrays.fill( ARRAY, null );
        return ARRAY;
    }

}
