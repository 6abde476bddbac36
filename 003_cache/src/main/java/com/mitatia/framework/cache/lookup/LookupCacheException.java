/*
 * Lookup cache failure; LookupCache's constructor wraps any factory, creation or startup exception
 * through the Throwable constructor.
 */
package com.mitatia.framework.cache.lookup;

import com.mitatia.framework.cache.CacheException;

public class LookupCacheException extends CacheException {

	public LookupCacheException(Throwable e) {
		super(e);
	}
	
	public LookupCacheException(String msg, Throwable e) {
		super(msg, e);
	}
	
	public LookupCacheException(String msg) {
		super(msg);
	}
	
}
