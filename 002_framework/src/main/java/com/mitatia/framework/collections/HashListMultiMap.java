/*
 * Multi-map that holds each key/value pair as one KeyValuePair kept in two lists at once: the
 * key's own list in mKeyMap, and mMasterList, which holds every pair in insertion order. Every
 * mutator updates both lists, and removals throw InternalError when the two disagree. A key stays
 * in mKeyMap only while its list is non-empty, and a pair already stored under a key is not added
 * again. getAll returns a copy, while subList returns a live KeyViewMultiMap over this map.
 */
package com.mitatia.framework.collections;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A multi-map that allows for an arbitrary collection of values associated
 * with each key.  It is implemented as a key map where each key is associated
 * with a list of values, and supports fast iteration over all values via
 * {@link #getEntryList()}.
 */
public class HashListMultiMap extends AbstractListMultiMap {
	
	public static final int kDefaultCapacity = 11;
	
	//=================================================================
	// public instance methods
	
	public HashListMultiMap() { this(kDefaultCapacity); }
	
	public HashListMultiMap(int capacity) {
		mKeyMap = MapUtils.newSizedHashMap(capacity);
		mMasterList = new ArrayList(capacity);
	}
	
	public HashListMultiMap(Map source) {
		// Room for twice the source size plus one, never less than the default: 3 entries give 11,
		// and 10 entries give 21.
		this((source.size() * 2) + 1 > kDefaultCapacity ? (source.size() * 2) + 1 : kDefaultCapacity);
		
		putAll(source);
	}
	
	/**
	 * Returns null when the pair is added. When an equal pair is already stored under key, it
	 * returns value itself and leaves the map unchanged.
	 */
	public Object put(Object key, Object value) {
		List valueList = getEntries(key);
		if (valueList == null) {
			valueList = new ArrayList(kValueListCapacity);
			mKeyMap.put(key, valueList);
		}
		
		KeyValuePair entry = new KeyValuePair(key, value);
		if (!valueList.contains(entry)) {
			valueList.add(entry);
			mMasterList.add(entry);
			
			return null;
		}
		// duplicates are not added
		return value;
	}
	
	public void putAll(Object key, Object[] values) {
		int numValues = values.length;
		if (numValues == 0) {
			// puts nothing, not even a null key, into map
			return;
		}
		
		List valueList = getEntries(key);
		if (valueList == null) {
			valueList = new ArrayList(kValueListCapacity);
			mKeyMap.put(key, valueList);
		}
		
		for (int valueNum = 0; valueNum < numValues; valueNum++) {
			KeyValuePair entry = new KeyValuePair(key, values[valueNum]);
			
			if (!valueList.contains(entry)) {
				valueList.add(entry);
				mMasterList.add(entry);
			}
		}
	}
	
	/**
	 * Returns the earliest-added value under key that is still present.
	 */
	public Object get(Object key) {
		List valueList = getEntries(key);
		if (valueList == null || valueList.size() <= 0) {
			return null;
		}
		
		return ((Map.Entry)valueList.get(0)).getValue();
	}
	
	/**
	 * index counts over all keys in insertion order. After put(a,1), put(b,2), put(a,3), get(2)
	 * returns 3.
	 */
	public Object get(int index) {
		return ((Map.Entry)mMasterList.get(index)).getValue();
	}
	
	public IListMultiMap getAll(Object key) {
		// The new map gets copies of the key's list, so changes to it do not reach this map; an
		// absent key gives an empty map.
		return new HashListMultiMap(key, getEntries(key));
	}
	
	protected List getEntryList() { return mMasterList; }
	
	protected Map getKeyMap() { return mKeyMap; }
	
	protected List getEntries(Object key) { return (List)mKeyMap.get(key); }
	
	public IListMultiMap subList(Object key) { return new KeyViewMultiMap(this, key); }
	
	public Object remove(Object key) {
		List valueList = getEntries(key);
		if (valueList == null || valueList.size() == 0) {
			return null;
		}
		
		// Takes the key's oldest value: with a holding 1 then 3, remove(a) returns 1 and leaves 3.
		Map.Entry entry = (Map.Entry)valueList.remove(0);
		if (valueList.size() == 0) {
			mKeyMap.remove(key);
		}
		if (!mMasterList.remove(entry)) {
			throw new InternalError();
		}
		
		return entry.getValue();
	}
	
	public Object remove(int index) {
		Map.Entry entry = (Map.Entry)mMasterList.remove(index);
		
		// The key's list must be updated too, or the key map would keep an entry that is no longer
		// in the master list.
		removeFromKeyMap(entry);
		
		return entry.getValue();
	}
	
	public boolean removeEntry(Map.Entry entry) {
		boolean exists = mMasterList.remove(entry);
		if (exists) {
			removeFromKeyMap(entry);
		}
		return exists;
	}
	
	/**
	 * Drops the key once its list is empty, keeping the rule that no key maps to an empty list.
	 */
	protected void removeFromKeyMap(Map.Entry entry) {
		List valueList = getEntries(entry.getKey());
		if (valueList == null || !valueList.remove(entry)) {
			throw new InternalError("Entry not in key's list");
		}
		if (valueList.size() == 0) {
			mKeyMap.remove(entry.getKey());
		}
	}
	
	protected boolean removeKey(Object key) {
		List entryList = (List)mKeyMap.remove(key);
		if (entryList != null) {
			// Used by KeyViewMultiMap.clear. It removes every master entry equal to one in the
			// key's list.
			mMasterList.removeAll(entryList);
			return true;
		}
		return false;
	}
	
	public void clear() {
		mKeyMap.clear();
		mMasterList.clear();
	}
	
	public boolean containsKey(Object key) { return mKeyMap.containsKey(key); }
	
	public int size() { return mMasterList.size(); }
	
	
	//=================================================================
	// protected instance methods
	
	protected HashListMultiMap(Object key, List valueList) {
		// Backs getAll. Both lists are fresh copies holding the same entry objects, so the new map
		// owns its own structure.
		mKeyMap = new HashMap();
		if (valueList != null) {
			List keyValues = new ArrayList(valueList);
			mKeyMap.put(key, keyValues);
			mMasterList = new ArrayList(valueList);
		} else {
			mMasterList = new ArrayList();
		}
	}
	
	
	//=================================================================
	// protected class members
	
	protected static final int kValueListCapacity = 1;
	
	
	//=================================================================
	// protected instance members
	
	protected final Map mKeyMap;
	/**
	 * Holds every entry of all keys in insertion order. Index-based get and remove use it, and
	 * size is its length.
	 */
	protected final List mMasterList;
}
