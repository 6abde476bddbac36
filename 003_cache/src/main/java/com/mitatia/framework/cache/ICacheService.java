/*
 * Declares the path-based lookups offered as a service: an item path yields one value object or
 * key, a folder path yields collections, and path faults are reported as MalformedFqnException or
 * FqnNotExistException, apart from general CacheException.
 */
package com.mitatia.framework.cache;

import com.mitatia.framework.services.IService;

import java.util.Collection;

public interface ICacheService extends IService {
	public <T extends IValueObject> T getValueObject(Fqn<Key<T>> fqn)
	throws CacheException, MalformedFqnException, FqnNotExistException;

	public <T extends IValueObject> Collection<T> getValueObjects(Fqn<Collection<Key<T>>> fqn)
	throws CacheException, MalformedFqnException, FqnNotExistException;

	public <T extends IValueObject> KeyInRelationship<T> getKey(Fqn<Key<T>> fqn)
	throws CacheException, MalformedFqnException, FqnNotExistException;

	public <T extends IValueObject> Collection<KeyInRelationship<T>> getKeys(Fqn<Collection<Key<T>>> fqn)
	throws CacheException, MalformedFqnException, FqnNotExistException;

}
