package com.mitatia.framework.collections;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Represents a ListMultiMap which can hold maximum of one Key mapped to one Value.
 * 
 */
public class SingleListMultiMap extends AbstractMap implements IListMultiMap {

	/**
	 * Key and value are fixed at construction; mSingleMap holds the same pair, so get(Object) and
	 * the Map views come from it.
	 */
	protected final Object mKey;
	protected final Object mValue;
	protected final Map mSingleMap;
	/**
	 * Built on the first listMapIterator call from the map's only entry, then reused by later
	 * calls.
	 */
	protected List mSingleList = null;

	/**
	 * Constructs a SingleListMultiMap where both the key and value are unchanging.
	 */
	public SingleListMultiMap(Object key, Object value) {
		mKey = key;
		mValue = value;
		// The singleton map is immutable, so put or remove through keySet, values or entrySet
		// throws UnsupportedOperationException.
		mSingleMap = Collections.singletonMap(key, value);
	}


	/**
	 * Not supported
	 */

	public void putAll(Object key,Object[] value) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Gets the Value corresponding to a key.
	 * @param key the key
	 * @return the corresponding Value or null
	 */
	public Object get(Object key) {
		return mSingleMap.get(key);
	}

	/**
	 * Gets the Value at the specified position.
	 * @param index must be 0
	 * @return the single value of this object;
	 */
	public Object get(int index) {
		// Only index 0 exists because size is always 1; any other index, negative ones included,
		// throws.
		if (index == 0) {
			return mValue;
		}

		throw new IndexOutOfBoundsException(Integer.toString(index));
	}

	/**
	 * Gets all of the <code>IListMultiMap</code> objects that are paired with 
	 * the specified key.
	 * @param key the key associated with the element to retrieve 
	 * @return the <code>IListMultiMap</code> object paired with the key or EmptyListMultiMap
	 */
	public IListMultiMap getAll(Object key) {
		return subList(key);
	}

	/**
	 * Gets all of the IListMultiMap objects that are paired with 
	 * the specified key.
	 * @param key the key associated with the element to retrieve
	 * @return the IListMultiMap object paired with the key or EmptyListMultimap
	 * @throws NullPointerException - if the specified key is null.
	 */
	public IListMultiMap subList(Object key) {
		// A matching key returns this object itself, not a copy. A null key throws
		// NullPointerException, and a null mKey never matches.
		if (key.equals(mKey)) {
			return this;
		} else {
			return EmptyListMultiMap.getInstance();
		}
	}

	/**
	 * Not supported
	 */
	public Object remove(int index) {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Not supported 
	 */
	public boolean removeEntry(Entry entry) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Gets whether or not the given key is in the map.
	 * @param key the key to check for
	 * @return true if they key is found, otherwise false
	 */
	public boolean containsKey(Object key) {
		// A null key matches only a null mKey.
		return key == null ? mKey == null : key.equals(mKey);
	}

	/**
	 * Gets whether or not the given value is in the map.
	 * @param value the value to check for
	 * @return true if they value is found, otherwise false
	 */
	public boolean containsValue(Object value) {
		// A null value matches only a null mValue.
		return value == null ? mValue == null : value.equals(mValue);
	}

	/**
	 * Gets the number of elements in the map (always 1)
	 * @return the size
	 */
	public int size() {
		return 1;
	}

	/**
	 * Always returns false
	 */
	public boolean isEmpty() {
		return false;
	}

	/**
	 * Gets the keys contained in this map
	 */
	public Set keySet() {
		return mSingleMap.keySet();
	}

	/**
	 * Gets the values contained in this map
	 */
	public Collection values() {
		return mSingleMap.values();
	}

	/**
	 * Get the entries contained in this map
	 */
	public Set entrySet() {
		return mSingleMap.entrySet();
	}

	/**
	 * A ListIterator over the single element in this map
	 * @return a ListIteratory over the single element in this map
	 */
	public IListMapIterator listMapIterator() {
		// Each call returns a new iterator over the same cached one-entry list.
		if (mSingleList == null) {
			Iterator mapIter = mSingleMap.entrySet().iterator();
			mSingleList = Collections.singletonList(mapIter.next()); 
		}
		return new ListMultiMapIterator(mSingleList);
	}

	/**
	 * Checks to see if the object has equal content
	 * @param other the other object
	 * @return true if the objects are equal in content
	 */
	public boolean equals(Object other) {
		if (other == this) {
			return true;
		}

		if (!(other instanceof IListMultiMap)) {
			return false;
		}

		IListMultiMap otherMap = (IListMultiMap)other;
		// Equal to any IListMultiMap of size 1 that holds this key and value, whatever its class.
		if (otherMap.size() == 1 && otherMap.containsKey(mKey) 
				&& otherMap.containsValue(mValue)) {
			return true;
		}

		return false;
	}
}
