/*
 * Identifies a cached object by its class and a string primary key. Equality compares both, and
 * the hash is computed once, at construction, from "className:primaryKey".
 */
package com.mitatia.framework.cache;

import java.io.Serializable;

public class Key<T extends IValueObject> implements Serializable {
	private static final long serialVersionUID = 1L;
	private Class<T> mClass = null;
	private String mPrimaryKey = null;
	private int mHashCode;

	public Key(Class<T> klass, String primaryKey) {
		this.mClass = klass;
		this.mPrimaryKey = primaryKey;
		// A null klass throws here, and no method reassigns the fields afterwards, so the stored
		// hash stays consistent with equals.
		this.mHashCode = (klass.getName() + ":" + primaryKey).hashCode();
	}

	public Class<T> getKeyClass() {
		return mClass;
	}
	
	public String getInternalPrimaryKey() {
		return this.mPrimaryKey;
	}

	@Override
	final public boolean equals(Object obj) {
		boolean result = false;
		if (obj instanceof Key) {
			// Because this method is final, a KeyInRelationship equals a plain Key with the same
			// class and primary key, whatever its attributes.
			result = (((Key)obj).getInternalPrimaryKey().equals(this.getInternalPrimaryKey()) && ((Key)obj).getKeyClass().equals(this.getKeyClass()));
		}
		return result;
	}

	@Override
	final public int hashCode() {
		return this.mHashCode;
	}
	
	public String toString() {
		return mClass.getName() + ":" + mPrimaryKey.toString();
	}
}
