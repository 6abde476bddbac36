package com.mitatia.framework.cache.builder.filter;

import com.mitatia.framework.cache.IValueObject;
import com.mitatia.framework.cache.KeyInRelationship;

import java.util.Collection;

/**
 * Default implementation of Cache Filter, just returns the keys unfiltered.
 * 
 */
public class BaseCacheFilter implements ICacheFilter {

	/**
	 * Unfiltered filter implementation, just returns the keys passed in.
	 * 
	 * @param keys the keys to be filtered.
	 * @return the filtered (or as in the implementation) the initial keys.
	 */
	public <T extends IValueObject> Collection<KeyInRelationship<T>> filter( Collection<KeyInRelationship<T>> keys ) {

		// Returns the same collection instance, so changes the caller makes to the result also
		// change the input.
		return keys;
	}
}
