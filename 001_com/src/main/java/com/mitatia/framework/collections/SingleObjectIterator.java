/*
 * Iterates over exactly one object, which may be null: the first next() returns it, and any later
 * call throws NoSuchElementException.
 */
package com.mitatia.framework.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class SingleObjectIterator implements Iterator {
    
    protected final Object fSingleObject;
    /**
     * Starts true and flips to false on the first next(), so hasNext() reports whether the object
     * is still to come.
     */
    protected boolean fHasNext = true;
    
    /**
     * Constructor for 'SingleObjectIterator'
     * 
     * @param singleObject
     */
    public SingleObjectIterator(Object singleObject) {
        fSingleObject = singleObject;
    }

    /**
     * @see java.util.Iterator#hasNext()
     */
    public boolean hasNext() {
        return fHasNext;
    }

    /**
     * @see java.util.Iterator#next()
     */
    public Object next() {
        if (fHasNext) {
            fHasNext = false;
            return fSingleObject;
        } else {
            throw new NoSuchElementException();
        }
    }

    /**
     * @see java.util.Iterator#remove()
     */
    public void remove() {
        // Always throws, so the wrapped object cannot be removed through this iterator.
        throw new UnsupportedOperationException();
    }

}
