package com.mitatia.framework.collections;

import java.util.Map;

/**
 * The key is fixed at construction; only the value can be replaced, and changing it affects only
 * this pair.
 */
public class KeyValuePair
    implements Map.Entry
{

    //--------------------------------------------------------------------------
    //  Private variables
    //--------------------------------------------------------------------------
    private final Object mKey;
    private Object mValue;

    //--------------------------------------------------------------------------
    //  Public method implementations
    //--------------------------------------------------------------------------
    /**
     * Creates a KeyValuePair with the given key mapped to the given value.
     * @param KEY the key of the key-value pair.
     * @param VALUE the value of the key-value pair.
     */
    public KeyValuePair( final Object KEY, final Object VALUE )
    {
        mKey = KEY;
        mValue = VALUE;
    }

    //--------------------------------------------------------------------------
    //  Overridden method implementations
    //--------------------------------------------------------------------------

    public Object getKey( /* void */ )
    {
        return mKey;
    }

    public Object getValue( /* void */ )
    {
        return mValue;
    }

    public Object setValue( final Object VALUE )
    {
        // Returns the old value, as Map.Entry.setValue requires.
        final Object result = mValue;
        mValue = VALUE;
        return result;
    }

    /**
     *
     * Two KeyValuePairs are equal iff their keys are both null, or equal and
     * their values are both null, or equal.  This is intended to be
     * consistent with the definition of the Map.Entry equals method.
     *
     */
    public boolean    equals(final Object OBJ) {
        if (this == OBJ) {
            return true;
        }

        // Any Map.Entry is accepted, so a pair can equal an entry from another map with the same
        // key and value.
        if (!(OBJ instanceof Map.Entry)) {
            return false;
        }

        final Map.Entry e = (Map.Entry) OBJ;

        return (this.mKey ==  null ?   e.getKey() == null : this.mKey.equals(e.getKey())) &&
            (this.mValue ==  null ? e.getValue() == null : this.mValue.equals(e.getValue()));
    }

    /**
     * Returns a hash code for this key-value pair.
     * The hash is the bitwise exclusive or of the two objects' hash codes,
     * using zero for null.  Note that this definition will return zero every
     * time the key and value are identically equal.  However, two
     * KeyValuePairs that are equal will still return the same hash code.
     * @return The hash code for this map entry.
     */
    public int hashCode(/* void */) {
        final int NKEY = (this.mKey == null ? 0 : this.mKey.hashCode());
        final int NVALUE = (this.mValue == null ? 0 : this.mValue.hashCode());
        // XOR matches the Map.Entry hash rule; key hash 6 and value hash 3 give 6 ^ 3 = 5, and
        // equal hashes give 0.
        return NKEY ^ NVALUE;
    }

    /**
     * Returns a string representation of this key-value pair.
     * Useful for debugging and in displays.
     */
    @Override
    public String toString(/* void */) {
        // A null key or value prints as "null", e.g. "a=null".
        return this.mKey + "=" + this.mValue;
    }

}
