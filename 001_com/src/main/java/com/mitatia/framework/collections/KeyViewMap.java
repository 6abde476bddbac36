package com.mitatia.framework.collections;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

/**
 * Shows at most one key of the source map; reads and writes go straight to the source, so changes
 * appear in both.
 */
public final class KeyViewMap
    extends AbstractMap
{

    //--------------------------------------------------------------------------
    //  Protected/Package variables
    //--------------------------------------------------------------------------
    protected Map mSource;
    protected final Object mViewKey;

    //--------------------------------------------------------------------------
    //  Public method implementations
    //--------------------------------------------------------------------------
    /**
     * Creates a new KeyViewMap using the given source map and view key.
     */
    public KeyViewMap( final Map SOURCE, final Object VIEW_KEY )
    {
        mSource = SOURCE;
        mViewKey = VIEW_KEY;
    }

    //--------------------------------------------------------------------------
    //  Overridden method implementations
    //--------------------------------------------------------------------------

    /**
     * Removes the view key from the backing map.
     */
    public void clear( /* void */ )
    {
        // Only the view key is removed; every other source entry stays.
        mSource.remove( mViewKey );
    }

    /**
     * Returns true if the given key is the view key and that key is in the
     * backing map.
     */
    public boolean containsKey( final Object KEY )
    {
        // KEY must not be null; a null key throws NullPointerException from equals.
        return KEY.equals( mViewKey ) && mSource.containsKey( KEY );
    }

    /**
     * Returns true if the given value is not null and the value of the view
     * key in the backing map is the given value.
     */
    public boolean containsValue( final Object VALUE )
    {
        // Null never matches, so a view key mapped to null still gives false for
        // containsValue(null).
        final Object viewValue = mSource.get( mViewKey );
        return VALUE != null
               && viewValue != null
               && VALUE.equals( viewValue );
    }

    /**
     * Returns a set view that consists of the one entry in the backing map that
     * matches the view key.
     */
    public Set entrySet( /* void */ )
    {
        return new SingleEntryViewSet( mSource.entrySet(), new KeyValuePair( mViewKey, mSource.get( mViewKey ) ) );
    }

    /**
     * Returns the value of the backing map if the given key is the view key,
     * otherwise returns null.
     */
    public Object get( final Object KEY )
    {
        // Keys other than the view key read as absent even when the source holds them.
        return KEY.equals( mViewKey )
               ? mSource.get( KEY )
               : null;
    }

    /**
     * Returns true if the backing map does not contain the view key.
     */
    public boolean isEmpty( /* void */ )
    {
        return !mSource.containsKey( mViewKey );
    }

    /**
     * If the given key is the same as the view key, the value is put in
     * the backing map. Otherwise an IllegalArgumentException is thrown.
     */
    public Object put( final Object KEY, final Object VALUE )
    {
        // Only the view key may be written; any other key would land in the source where this view
        // cannot show it.
        if ( !KEY.equals( mViewKey ) ) {
            throw new IllegalArgumentException( "key [" +
                                                KEY +
                                                "] does not match [" +
                                                mViewKey +
                                                "]" );
        }

        return mSource.put( KEY, VALUE );
    }

    /**
     * If the given key is the view key, removes and returns the value stored
     * in the backing map. Otherwise returns null.
     */
    public Object remove( final Object KEY )
    {
        return KEY.equals( mViewKey )
               ? mSource.remove( KEY )
               : null;
    }

    /**
     * Returns the number of keys that match the view key in the backing map.
     */
    public int size( /* void */ )
    {
        // Size is 0 or 1, depending only on whether the source holds the view key.
        return mSource.containsKey( mViewKey ) ? 1 : 0;
    }

}
