package com.mitatia.framework.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterator over no elements. Stateless, so one shared instance serves every caller.
 */
public final class EmptyIterator implements Iterator {

    private static final EmptyIterator gInstance = new EmptyIterator();

    private EmptyIterator() {
    }

    /**
     * Returns the shared instance.
     */
    public static EmptyIterator getInstance() {
        return gInstance;
    }

    /**
     * @see java.util.Iterator#hasNext()
     */
    public boolean hasNext() {
        return false;
    }

    /**
     * @see java.util.Iterator#next()
     */
    public Object next() {
        throw new NoSuchElementException();
    }

    /**
     * @see java.util.Iterator#remove()
     */
    public void remove() {
        throw new IllegalStateException();
    }

}
