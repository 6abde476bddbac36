package com.mitatia.framework.cache.fqn;

/**
 * Tag node of a name, for type safety: a TFqn can only be extended
 * by a Class, and an FFqn only by a tag.
 */
public class TFqn extends FQN{

	protected TFqn(FFqn fqn, String name) {
		super(fqn.getFqn(), name);
	}

	/**
	 * Adding a Class returns an FFqn, which can take another tag.
	 */
	public FFqn add(Class relative_name) {
		return new FFqn(this, relative_name);
	}
}
