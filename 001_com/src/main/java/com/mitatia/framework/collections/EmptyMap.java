package com.mitatia.framework.collections;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * Always-empty Map shared as one instance; every mutator throws UnsupportedOperationException,
 * even when there would be nothing to change.
 */
public final class EmptyMap
    implements Map
{

    //--------------------------------------------------------------------------
    //  Constants
    //--------------------------------------------------------------------------
    public static final String kUnsupportedError =
        "EmptyMap does not support this operation";

    //--------------------------------------------------------------------------
    //  Private static variables
    //--------------------------------------------------------------------------
    private static final EmptyMap gInstance = new EmptyMap();

    //--------------------------------------------------------------------------
    //  Public static method implementations
    //--------------------------------------------------------------------------
    /**
     * Returns a reference to an EmptyMap object cast as a Map interface.
     * This is the recommended way to obtain a reference to an EmptyMap in
     * order to comply with the singleton pattern.
     */
    public static Map getInstance( /* void */ )
    {
        // Every caller gets the same instance, and it has no fields that could change.
        return gInstance;
    }

    //--------------------------------------------------------------------------
    //  Private method implementations
    //--------------------------------------------------------------------------
    /**
     * The empty map should be obtained through the getInstance method in
     * order to comply with the singleton pattern.
     */
    private EmptyMap( /* void */ )
    {
        // Intentional EMPTY block
    }

    //--------------------------------------------------------------------------
    //  Overridden method implementations
    //--------------------------------------------------------------------------

    /**
     * Throws UnsupportedOperationException.
     */
    public void clear( /* void */ )
    {
        // Throws even though clearing would change nothing, so the instance stays strictly
        // read-only.
        throw new UnsupportedOperationException( kUnsupportedError );
    }

    /**
     * Returns false.
     */
    public boolean containsKey( final Object KEY )
    {
        return false;
    }


    /**
     * Returns false.
     */
    public boolean containsValue( final Object VALUE )
    {
        return false;
    }

    /**
     * Returns an empty set.
     */
    public Set entrySet( /* void */ )
    {
        return EmptySet.getInstance();
    }

    /**
     * Returns true if the given object is an empty Map.
     */
    public boolean equals( final Object OBJ )
    {
        // Equal to any empty Map of any class; this agrees with hashCode returning 0, the hash of
        // a map with no entries.
        return OBJ instanceof Map
                   ? ((Map) OBJ).isEmpty()
                   : false;
    }

    /**
     * Returns null.
     */
    public Object get( final Object KEY )
    {
        // Returns null for every key, including null, and never throws.
        return null;
    }

    /**
     * Returns 0.
     */
    public int hashCode( /* void */ )
    {
        return 0;
    }

    /**
     * Returns true.
     */
    public boolean isEmpty( /* void */ )
    {
        return true;
    }

    /**
     * Returns an empty set.
     */
    public Set keySet( /* void */ )
    {
        return EmptySet.getInstance();
    }

    /**
     * Throws UnsupportedOperationException.
     */
    public Object put( final Object KEY, final Object VALUE )
    {
        throw new UnsupportedOperationException( kUnsupportedError );
    }

    /**
     * Throws UnsupportedOperationException.
     */
    public void putAll( final Map MAP )
    {
        throw new UnsupportedOperationException( kUnsupportedError );
    }

    /**
     * Throws UnsupportedOperationException.
     */
    public Object remove( final Object KEY )
    {
        throw new UnsupportedOperationException( kUnsupportedError );
    }

    /**
     * Returns 0.
     */
    public int size( /* void */ )
    {
        return 0;
    }

    /**
     * Returns an empty set.
     */
    public Collection values( /* void */ )
    {
        // The empty set serves as the values collection too; it compares equal to any empty
        // Collection.
        return EmptySet.getInstance();
    }

}
