package com.talrolin.util.collection;

/**
 * The hash set of the talrolin utilities: a plain java.util.HashSet.
 */
public class HashSet<E> extends java.util.HashSet<E> {

    private static final long serialVersionUID = 1L;

}
