/*
 * Live view of the entries stored under one key of a HashListMultiMap. It keeps no entries itself:
 * each read fetches the key's current list from the source, so the view follows later changes made
 * directly to the source. Each write is forwarded to the source, which keeps both of its lists in
 * step. Calls naming a different key are rejected for puts and otherwise answered as if the key
 * were absent.
 */
package com.mitatia.framework.collections;

import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * A ListMultiMap that represents a view onto the sub-list
 * associated with one key in a multi-map. 
 */
public class KeyViewMultiMap extends AbstractListMultiMap {
	
	//=================================================================
	//protected instance methods

	/**
	 * Creates a view onto an existing multi-map.
	 *
	 * @param source	The multi-map in which the view is done.
	 * @param viewKey	The sub-list for which the view is created.
	 */
	protected KeyViewMultiMap(HashListMultiMap source, Object viewKey) {
		mSource = source;
		mViewKey = viewKey;
		mKeyViewMap = new KeyViewMap(mSource.getKeyMap(), viewKey);
	}
	

	//=================================================================
	// public instance methods
	
	public Object put(Object key, Object value) {
		// Only the viewed key may be added through the view; any other key throws
		// IllegalArgumentException.
		if (!key.equals(mViewKey)) {
			throw new IllegalArgumentException(
					"key [" + key + "] does not match [" +
					mViewKey + "]");
		}
		
		return mSource.put(key, value);
	}
	
	public void putAll(Object key, Object[] values) {
		if (!key.equals(mViewKey)) {
			throw new IllegalArgumentException(
					"key [" + key + "] does not match [" +
					mViewKey + "]");
		}
		mSource.putAll(key, values);
	}

	public Object get(Object key) {
		if (key.equals(mViewKey)) {
			return mSource.get(key);
		}
		
		return null;
	}

	public Object get(int index) {
		Map.Entry entry = getEntry(index);
		return entry.getValue();
	}

	/**
	 * index is a position within the viewed key's list, not the source's master list. When the key
	 * has no entries, any index throws.
	 */
	public Map.Entry getEntry(int index) {
		List entryList = mSource.getEntries(mViewKey);	
		if (entryList != null) {
			return (Map.Entry)entryList.get(index);
		}
		
		throw new IndexOutOfBoundsException("Index: " + index);
	}
	
	public IListMultiMap getAll(Object key) {
		if (key.equals(mViewKey)) {
			return mSource.getAll(key);
		}
		
		return new HashListMultiMap();
	}
	
	protected List getEntryList() {
		List entryList = mSource.getEntries(mViewKey);
		if (entryList == null) {
			// Falls back to an empty immutable list when the key has no entries, so callers never
			// get null.
			entryList = Collections.EMPTY_LIST;
		}
		return entryList;
	}
	
	protected Map getKeyMap() { return mKeyViewMap; }
	
	public IListMultiMap subList(Object key) {
		if (key.equals(mViewKey)) {
			return this;
		}
		
		return EmptyListMultiMap.getInstance();
	}
	
	public Object remove(Object key) {
		if (key.equals(mViewKey)) {
			return mSource.remove(key);
		}
		
		return null;
	}
	
	public Object remove(int index) {		
		Map.Entry entry = getEntry(index);
		// Removes the chosen entry from both of the source's lists, not only from the key's list.
		mSource.removeEntry(entry);
		return entry.getValue();
	}
	
	public boolean removeEntry(Map.Entry entry) {
		if (entry.getKey().equals(mViewKey)) {
			return mSource.removeEntry(entry);
		}
		
		return false;
	}

	/**
	 * Removes the key and all its entries from the source. The view stays usable and reports empty
	 * until the key is added again.
	 */
	public void clear() { mSource.removeKey(mViewKey); }
	
	public boolean containsKey(Object key) {
		if (key.equals(mViewKey) && mSource.containsKey(key)) {
			return true;
		}
		
		return false;
	}
	
	public int size() {
		List entryList = mSource.getEntries(mViewKey);
		return entryList != null ? entryList.size() : 0;
	}

	//=================================================================
	// protected instance members
	
	protected final HashListMultiMap mSource;
	protected final Object mViewKey;
	protected final Map mKeyViewMap;
}
