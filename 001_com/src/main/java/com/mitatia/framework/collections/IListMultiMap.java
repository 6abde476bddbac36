package com.mitatia.framework.collections;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * An IListMultiMap defines a Map that maps a single key to more than one value.
 * This makes it possible to store multiple values in a single map entry without
 * creating a containing list or collection.  A MultiMap does this by
 * maintaining a map of keys to values that allows duplicate values, and an
 * index of keys to indexed lists of values.
 *
 * An IListMultiMap imposes the following contract on implementers:
 * - The number of entries in the Map is the sum of the sizes of all of the
 * value lists in the map.  That is, one key corresponding to ten values will
 * add ten to the size of the Map.
 * - The order of map entries can be determined by an index into the map.  This
 * means that most implementations of IListMultiMap also implement the
 * {@link java.util.List List} interface.  However, note that a MultiMap is not
 * generally intended as a replacement for a List, due to limited functionality.
 * - When a particular key is accessed via the Map interfaces, the "first" value
 * is always the one that is obtained and/or returned. This is accomplished by
 * indexing each key or creating a special iterator.
 * - The index associated with the first mapped value of any given key is the
 * same as the index of the map entry that would be returned when accessing by
 * that key.  This avoids any need to iterate over the values when accessing by
 * key.
 * - Removing a value by index of key will affect the index of all following
 * map entries.  For example, say we have (&lt;key&gt;,&lt;value&gt;) map
 * entries (a,1), (b,2), (b,3), (c,4).  Now if we were to remove the second
 * entry (or map.remove('b')) the index value would change to (b,3) while
 * (c,4) would go to index 2.  Values can be replaced by index without changing
 * the corresponding keys.  Inserting values by index can be equivalent to a put
 * by key if the index points to the first value associated with a given key.
 */
public interface IListMultiMap
    extends java.util.Map
{

    //--------------------------------------------------------------------------
    //  Public method declarations
    //--------------------------------------------------------------------------
    /**
     * Stores the given value at the end of the list associated with the given
     * key. The key is added to the map if it is not already present.
     * @param KEY the key to use for storing the new value.
     * @param VALUE the value to be stored.
     */
    public Object put( Object KEY, Object VALUE );

    /**
     * Stores all given values at the end of the list associated with the given
     * key. The key is added to the map if it is not already present.
     * @param KEY the key to use for storing the new values.
     * @param VALUE_ARRAY the list of values to be stored.
     */
    public void putAll( Object KEY, Object[] VALUE_ARRAY );

    /**
     * Stores all key-value pairs from the given map.
     * If any of the given keys are already in use by this map, these entries
     * will be appended to the list of values for that key.
     * @param MAP a map containing any number of key-value pairs.
     */
    public void putAll( Map MAP );

    /**
     * Returns the first value associated with the given key, or null if the key
     * is not contained in the Map.
     * @param KEY the key for which to return a value.
     * @return A value associate with the given key, or null.
     */
    public Object get( Object KEY );

    /**
     * Returns the value associated with the given index.
     * @param POSITION the index to retrieve.
     * @return A value associated with the given index.
     */
    public Object get( int POSITION );

    /**
     * Returns a map of all values associated with the given key.
     * @param KEY the key for which to return the values.
     * @return a map of values associated with the given key.
     */
    public IListMultiMap getAll( Object KEY );

    /**
     * Returns a list of values starting at the first index of the given key
     * and continuing until no longer mapped to that key.
     * Note that this operation is expensive.
     * @param KEY the key used to determine the beginning of the sublist.
     * @return A collection containing the values from the map that are mapped
     * to the given key.
     */
    public IListMultiMap subList( Object KEY );

    /**
     * Removes and returns the first value associated with the given key, if any.
     * @param KEY the key of the start of the list of values to be removed.
     * @return the first value associate with the given key, or null.
     */
    public Object remove( Object KEY );

    /**
     * Use the index to remove a value without regard to key. The remaining map entries
     * will shift to accomodate the removal.
     * @param POSITION the index to be removed.
     * @return the value removed.
     */
    public Object remove( int POSITION );

    /**
     * Checks to see if the given key-value pair is contained in the Map, and
     * removes the first such entry if it is.
     * @param ENTRY the entry to remove from the map.
     * @return true if and only if the entry existed in the map before removal.
     */
    public boolean removeEntry( Map.Entry ENTRY );

    /** Removes all key-value pairs from the map. */
    public void clear( /* void */ );

    /**
     * Checks to see if the given key is in the map.
     * @param KEY the key for which to look.
     * @return true if the given key exists in the map.
     */
    public boolean containsKey( Object KEY );

    /**
     * Checks to see if the given value is in the map.
     * @param VALUE the value for which to look.
     * @return true if the given value is stored in the map.
     */
    public boolean containsValue( Object VALUE );

    /** Returns the total number of key-value pairs (entries) in the map. */
    public int size( /* void */ );

    /**
     * Returns true if the map contains no entries, or false if it has any number
     * of entries including entries with duplicate keys or values.
     */
    public boolean isEmpty( /* void */ );

    /**
     * Returns a Set containing each key in the map.
     * If any key occurs multiple times, it is only counted once in the returned set.
     */
    @SuppressWarnings( { "unchecked" } )
    public Set keySet( /* void */ );

    /**
     * Returns a Collection containing the values from the map. If multiple
     * keys map to a particular value, it will occur in the collection once
     * for each key.
     */
    @SuppressWarnings( { "unchecked" } )
    public Collection values( /* void */ );

    /**
     * Returns a Set containing the entries of the map.
     */
    @SuppressWarnings( { "unchecked" } )
    public Set entrySet( /* void */ );

    /**
     * Returns an iterator that iterates the values of the map while maintaining
     * the index associated with each entry.
     * This iterator supports all the normal Iterator functions as well as
     * functions which allow retrieving the key value. This iterator is of
     * course subject to the standard iterator restrictions such as not being
     * allowed to modify the map while the iterator is active.
     * The iterator supports all ListIterator interface methods as well as
     * allowing a name to be retrieved from the iterator after each 'next' and
     * 'previous' call.
     * Obtaining both a key and value is accomplished by calling
     * next() on the returned iterator and then calling getName() or getKey().
     * This allows retrieval of a (key,value) pair from
     * each&nbsp; entry in the map without using the entrySet or one of the other
     * Map interfaces. The iterator does not allow inserts or removals in the
     * underlying map. The Iterator version of
     * listMapIterator also allows index access which mimics the List iterator
     * interface.
     */
    public IListMapIterator listMapIterator( /* void */ );

    /**
     * Returns true is and only if this map equals the given object.
     * Two maps are considered equal if they contain the same entries in the
     * same order. That is, the same keys exist in each map each with the same
     * set of values stored in the same order AND they appear in both maps in
     * the same order along with any duplicate entries.
     * @return true if and only if this map equals the given object.
     */
    @Override
    boolean equals( Object OBJ );

    /**
     * Returns the hash code for the map. This is equal to the sum of the hash
     * codes of the entries in the map.
     */
    @Override
    int hashCode( /* void */ );

    /**
     * Returns a string representation of the map useful for debugging and
     * displaying.
     */
    @Override
    String toString( /* void */ );

}
