/*
 * Shared, immutable IListMultiMap that holds nothing. Every mutator throws
 * UnsupportedOperationException, and every read reports emptiness as null, false, zero, or empty
 * sets and iterators. Callers get the single instance through getInstance, which KeyViewMultiMap
 * returns for a key other than its own.
 */
package com.mitatia.framework.collections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

/**
 * An immutable empty ListMultiMap.
 */
public class EmptyListMultiMap implements IListMultiMap {
	
	public static final String kUnsupportedError = "EmptyListMultiMap does not support this operation";
	
	//=================================================================
	// public class methods

	public static IListMultiMap getInstance() { return gInstance; }

	
	//=================================================================
	// public instance methods

	private EmptyListMultiMap() {}
	
	public Object put(Object key, Object value) {
		throw new UnsupportedOperationException(kUnsupportedError);
	}
	
	public void putAll(Object key, Object[] values) {
		throw new UnsupportedOperationException(kUnsupportedError);
	}
	
	public void putAll(Map toAdd) {
		throw new UnsupportedOperationException(kUnsupportedError);
	}

	public Object get(Object key) { return null; }
	
	/**
	 * No index is valid, so any index, including 0, throws.
	 */
	public Object get(int index) {
		throw new IndexOutOfBoundsException("index: " + index);
	}
	
	/**
	 * Returns a new, mutable map rather than this singleton, so callers may add to the result; the
	 * result is not linked to this map.
	 */
	public IListMultiMap getAll(Object key) { return new HashListMultiMap(); }
	
	/**
	 * Any key's sub-list of an empty map is empty, so the singleton itself serves as that view.
	 */
	public IListMultiMap subList(Object key) { return this; }
	
	public Object remove(Object key) {
		throw new UnsupportedOperationException(kUnsupportedError);
	}
	
	public Object remove(int index) {
		throw new UnsupportedOperationException(kUnsupportedError);
	}
	
	public boolean removeEntry(Map.Entry entry) {
		throw new UnsupportedOperationException(kUnsupportedError);
	}
	
	public void clear() {
		throw new UnsupportedOperationException(kUnsupportedError);
	}
	
	public boolean containsKey(Object key) { return false; }
	
	public boolean containsValue(Object value) { return false; }
	
	public int size() { return 0; }
	
	public boolean isEmpty() { return true; }
	
	public Set keySet() { return EmptySet.getInstance(); }
	
	public Collection values() { return EmptySet.getInstance(); }
	
	public Set entrySet() { return EmptySet.getInstance(); }
	
	public IListMapIterator listMapIterator() { return gEmptyListMapIter; }
	
	/**
	 * Equal to any empty IListMultiMap, whatever its class.
	 */
	public boolean equals(Object other) {
		if (other instanceof IListMultiMap) {
			if (((IListMultiMap)other).isEmpty()) {
				return true;
			}
		}
		return false;
	}
	
	public int hashCode() { return 0; }
	
	public String toString() { return "{}"; }
	
	
	//=================================================================
	// private class members
	
	private static final EmptyListMultiMap gInstance = new EmptyListMultiMap();
	/**
	 * A single iterator over an empty list is shared by every listMapIterator call, since it has
	 * nothing to advance over.
	 */
	private static final IListMapIterator gEmptyListMapIter = 
		new ListMultiMapIterator(new ArrayList());
}
