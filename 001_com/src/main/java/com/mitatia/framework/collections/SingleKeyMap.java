package com.mitatia.framework.collections;

import java.util.AbstractMap;
import java.util.Set;

/**
 * Holds at most one entry for a key fixed at construction; mContainsKey tracks presence on its
 * own, so a null value still counts as present.
 */
public final class SingleKeyMap
    extends AbstractMap
{

    //--------------------------------------------------------------------------
    //  Protected/Package variables
    //--------------------------------------------------------------------------
    protected final Object mSingleKey;
    protected boolean mContainsKey;
    protected Object mValue;

    //--------------------------------------------------------------------------
    //  Public method implementations
    //--------------------------------------------------------------------------
    /**
     * Creates a new SingleKeyMap using the given key.
     * The map initially holds no value for the key.
     */
    public SingleKeyMap( final Object SINGLE_KEY )
    {
        mSingleKey = SINGLE_KEY;
        // Starts absent; get still returns null for the key, so only containsKey tells absence
        // from a stored null.
        mContainsKey = false;
        mValue = null;
    }

    /**
     * Creates a new SingleKeyMap using the given key and value.
     */
    public SingleKeyMap( final Object SINGLE_KEY, final Object VALUE )
    {
        mSingleKey = SINGLE_KEY;
        mContainsKey = true;
        mValue = VALUE;
    }

    //--------------------------------------------------------------------------
    //  Overridden method implementations
    //--------------------------------------------------------------------------

    /**
     * Clears the value and marks the single key as absent.
     */
    public void clear( /* void */ )
    {
        mContainsKey = false;
        mValue = null;
    }

    /**
     * Returns true if the map holds a value and the given key is the single
     * key.
     */
    public boolean containsKey( final Object KEY )
    {
        // A null KEY matches only a null single key.
        return mContainsKey && ( KEY == null ? mSingleKey == null : KEY.equals( mSingleKey ) );
    }

    /**
     * Returns true if the map holds a value and that value equals the given
     * value.
     */
    public boolean containsValue( final Object VALUE )
    {
        // A null VALUE matches a stored null value.
        return mContainsKey && ( VALUE == null ? mValue == null : VALUE.equals( mValue ) );
    }

    /**
     * Returns a singleton set containing a key-value pair with the key supplied
     * to this map with the value currently obtainable from the map.
     */
    public Set entrySet( /* void */ )
    {
        // A new pair on each call holding the current value; setValue on that pair does not change
        // this map.
        return mContainsKey
               ? new SingleObjectSet
                     ( new KeyValuePair( mSingleKey, mValue ) )
               : EmptySet.getInstance();
    }

    /**
     * Returns the stored value if the given key is the single key, otherwise
     * returns null.
     */
    public Object get( final Object KEY )
    {
        // No presence check is needed because clear and remove reset mValue to null, so an absent
        // key reads null.
        return ( KEY == null ? mSingleKey == null : KEY.equals( mSingleKey ) ) ? mValue : null;
    }

    /**
     * Returns true if the map holds no value for the single key.
     */
    public boolean isEmpty( /* void */ )
    {
        return !mContainsKey;
    }

    /**
     * If the given key is the same as the single key supplied to this map, sets
     * the value of the map entry to the given value.
     * Otherwise throws an IllegalArgumentException.
     */
    public Object put( final Object KEY, final Object VALUE )
    {
        if ( !KEY.equals( mSingleKey ) ) {
            throw new IllegalArgumentException( "key [" +
                                                KEY +
                                                "] does not match [" +
                                                mSingleKey +
                                                "]" );
        }

        // The previous value is null both for an absent key and for a stored null.
        final Object result = mValue;
        mContainsKey = true;
        mValue = VALUE;
        return result;
    }

    /**
     * If the given key is the single key, removes and returns the stored
     * value. Otherwise returns null.
     */
    public Object remove( final Object KEY )
    {
        // A different key is ignored here, while put throws for it.
        if ( !KEY.equals( mSingleKey ) ) {
            return null;
        }

        final Object result = mValue;
        mContainsKey = false;
        // Resetting to null keeps get returning null once the key is absent.
        mValue = null;
        return result;
    }

    /**
     * Returns 1 if the map has a value, otherwise returns 0.
     */
    public int size( /* void */ )
    {
        return mContainsKey ? 1 : 0;
    }

}
