/*
 * Path node ending in a Class; add appends a String tag, giving a TFqn.
 */
package com.mitatia.framework.cache.fqn;

public class FFqn extends FQN{

	protected FFqn(Class parent) {
		super(parent);
	}
	
	protected FFqn(TFqn fqn, Class parent) {
		super(fqn.getFqn(), parent);
	}

	public TFqn add(String relative_name) {
		return new TFqn(this, relative_name);
	}
}
