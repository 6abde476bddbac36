package com.mitatia.framework.cache.lookup;

import com.mitatia.framework.cache.IValueObject;
import com.mitatia.framework.cache.Key;

/**
 * Base class for cached value objects, holding the key they were stored under.
 */
public abstract class AValueObject implements IValueObject{
	
	/**
	 * Set only here. LookupCache stores each loaded object under the path built from this key, not
	 * from the key that was requested.
	 */
	private Key<? extends IValueObject> mKey = null;
	
	public AValueObject(Key<? extends IValueObject> key) {
		mKey = key;
	}
	
	public Key<? extends IValueObject> getKey() {
		return mKey;
	}
	
	public abstract int hashCode();
	
	public abstract boolean equals(Object obj);

}
