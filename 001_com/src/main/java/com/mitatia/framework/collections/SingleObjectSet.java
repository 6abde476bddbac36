/*
 * A set holding exactly one member, which may be null. Its size is fixed at 1, iteration goes
 * through SingleObjectIterator, and AbstractSet builds its other operations on these methods.
 */
package com.mitatia.framework.collections;

import java.util.AbstractSet;
import java.util.Iterator;

public final class SingleObjectSet extends AbstractSet {

    protected final Object mSingleMember;
    
    /**
     * Constructor for 'SingleObjectSet'
     * 
     * @param singleMember
     */
    public SingleObjectSet(Object singleMember) {
        mSingleMember = singleMember;
    }

    /**
     * @see java.util.Collection#contains(java.lang.Object)
     */
    public boolean contains(Object o) {
        // A null argument matches only a null member; otherwise equals is called on the argument.
        // For example, with member "a", contains("a") is true and contains(null) is false.
        return o == null ? mSingleMember == null : o.equals(mSingleMember);
    }

    /**
     * @see java.util.Collection#isEmpty()
     */
    public boolean isEmpty() {
        return false;
    }

    /**
     * @see java.util.Collection#iterator()
     */
    public Iterator iterator() {
        return new SingleObjectIterator(mSingleMember);
    }

    /**
     * @see java.util.Collection#size()
     */
    public int size() {
        return 1;
    }

    /**
     * @see java.util.Collection#toArray()
     */
    public Object[] toArray() {
        return new Object[] { mSingleMember };
    }

}
