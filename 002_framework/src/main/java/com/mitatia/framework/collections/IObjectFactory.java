package com.mitatia.framework.collections;

/**
 * Creates new objects for an IObjectPool.
 */
public interface IObjectFactory {
	public Object newObject() throws CollectionException;
}
