package com.mitatia.framework.cache.fqn;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import org.jboss.cache.Fqn;

/**
 * Wraps a JBoss Fqn whose elements alternate between Class and String. For example,
 * createFqn(A.class).add("x").add(B.class) has elements [A, "x", B] and size 3.
 */
public class FQN {
	
	/**
	 * Set once by a constructor and never reassigned; every public method delegates to it.
	 */
	private Fqn fqn = null;
	
	public static FFqn createFqn(Class parent) {
		return new FFqn(parent);
	}
	
	protected FQN(Object name) {
		fqn = new Fqn(new Object[] {name});
	}
	
	protected FQN(Fqn parent, Object name) {
		// Appends name after the parent's elements, so the parent path stays a prefix of the new
		// one.
		fqn = new Fqn(parent, new Object[] {name});
	}
	
	protected Fqn getFqn() {
		return fqn;
	}
	
	/**
	 * Returns a new FQN built from the elements of the wrapped Fqn
	 */
	public Object clone() {
		return new FQN(fqn.getParent(), fqn.get(fqn.size() - 1));
	}

	/**
	 * @see org.jboss.cache.Fqn#equals(java.lang.Object)
	 */
	public boolean equals(Object obj) {
		return obj instanceof FQN && fqn.equals(((FQN) obj).fqn);
	}

	/**
	 * @see org.jboss.cache.Fqn#get(int)
	 */
	public Object get(int i) {
		return fqn.get(i);
	}

	/**
	 * @see org.jboss.cache.Fqn#getSubFqn(int, int)
	 */
	public Fqn getFqnChild(int arg0, int arg1) {
		return fqn.getSubFqn(arg0, arg1);
	}

	/**
	 * Sub-Fqn from the start up to the given index
	 * 
	 * @see org.jboss.cache.Fqn#getSubFqn(int, int)
	 */
	public Fqn getFqnChild(int arg0) {
		return fqn.getSubFqn(0, arg0);
	}

	/**
	 * Simple delegate to toString()
	 */
	public String getName() {
		return fqn.toString();
	}
	
	/**
	 * Get the parent of the current name
	 * 
	 * @see org.jboss.cache.Fqn#getParent()
	 */
	public Fqn getParent() {
		return fqn.getParent();
	}
	/**
	 * @see org.jboss.cache.Fqn#hashCode()
	 */
	public int hashCode() {
		return fqn.hashCode();
	}

	/**
	 * @see org.jboss.cache.Fqn#isChildOf(org.jboss.cache.Fqn)
	 */
	public boolean isChildOf(Fqn arg0) {
		return fqn.isChildOf(arg0);
	}

	/**
	 * @see org.jboss.cache.Fqn#isRoot()
	 */
	public boolean isRoot() {
		return fqn.isRoot();
	}

	/**
	 * @see org.jboss.cache.Fqn#readExternal(java.io.ObjectInput)
	 */
	public void readExternal(ObjectInput arg0) throws IOException, ClassNotFoundException {
		fqn.readExternal(arg0);
	}
	
	/**
	 * Get the size of the fqn
	 * 
	 * @see org.jboss.cache.Fqn#size()
	 */
	public int size() {
		return fqn.size();
	}

	/**
	 * @see org.jboss.cache.Fqn#toString()
	 */
	public String toString() {
		return fqn.toString();
	}

	/**
	 * @see org.jboss.cache.Fqn#writeExternal(java.io.ObjectOutput)
	 */
	public void writeExternal(ObjectOutput arg0) throws IOException {
		fqn.writeExternal(arg0);
	}

}
