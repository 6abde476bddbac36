package com.mitatia.framework.cache;

import java.util.Collection;

/**
 * Declares lookups of cached value objects either directly by Key or through an Fqn path: a path
 * typed Fqn<Key<T>> yields a single object or key, and a path typed Fqn<Collection<Key<T>>> yields
 * collections. The key-based overloads throw only CacheException, because they have no path to
 * check.
 */
public interface ICache {
	public <T extends IValueObject> T getValueObject(Key<T> key)
			throws CacheException;

	public <T extends IValueObject> T getValueObject(Fqn<Key<T>> fqn)
			throws CacheException, MalformedFqnException, FqnNotExistException;

	public <T extends IValueObject> Collection<T> getValueObjects(Fqn<Collection<Key<T>>> fqn)
			throws CacheException,
			MalformedFqnException,
			FqnNotExistException;

	public <T extends IValueObject, U extends Key<T>> Collection<T> getValueObjects(Collection<U> keys)
			throws CacheException;
	
	public <T extends IValueObject> KeyInRelationship<T> getKey(Fqn<Key<T>> fqn)
			throws CacheException, MalformedFqnException, FqnNotExistException;

	public <T extends IValueObject> Collection<KeyInRelationship<T>> getKeys(Fqn<Collection<Key<T>>> fqn)
			throws CacheException, MalformedFqnException, FqnNotExistException;
}
