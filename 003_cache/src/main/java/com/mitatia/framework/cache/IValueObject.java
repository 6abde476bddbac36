/*
 * Marks a serializable cached object that can report its own Key.
 */
package com.mitatia.framework.cache;

import java.io.Serializable;

public interface IValueObject extends Serializable {
	public Key<? extends IValueObject> getKey(); 	
}
