package com.mitatia.framework.dao;

/**
 * A marker interface that defines a value object.
 */
public interface ValueObject  {
 // marker interface
}
