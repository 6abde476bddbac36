/*
 * Wraps a JBoss Cache Fqn as a typed path whose elements alternate between a Class naming a folder
 * and a String tag naming an item in that folder. The type parameter records whether the path
 * leads to one key or to a collection of keys. Paths start from a class with createCollectionFqn
 * and are extended by createItemFqn and createCollectionFqn; each step checks the current last
 * element so that two classes or two tags never sit side by side. isFolder and isItem read only
 * the last element, and Cache uses them to reject paths of the wrong kind.
 */
package com.mitatia.framework.cache;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class Fqn<T> implements Serializable {
    static final long serialVersionUID = 1000L;
    /**
     * The wrapped path that the accessors read and forward to.
     */
    private org.jboss.cache.Fqn mFqn = null;

    private Fqn(org.jboss.cache.Fqn fqn) {
        this.mFqn = fqn;
    }

    public static <E extends IValueObject> Fqn<Key<E>> createItemFqn(Fqn<Collection<Key<E>>> base, String tag) throws MalformedFqnException {
        return new Fqn<Key<E>>(base, tag);
    }

    public static <E extends IValueObject> Fqn<Collection<Key<E>>> createCollectionFqn(Class<E> clazz) {
        return new Fqn<Collection<Key<E>>>(clazz);
    }

    public static <X extends IValueObject, E extends IValueObject> Fqn<Collection<Key<E>>> createCollectionFqn(Fqn<Key<X>> base, Class<E> clazz) throws MalformedFqnException {
        return new Fqn<Collection<Key<E>>>(base, clazz);
    }

    /**
     * Builds a path from a whole list at once, checking the class/tag alternation before wrapping
     * it.
     */
    protected Fqn(List<Object> elements) throws MalformedFqnException {
        validateList(elements);
        this.mFqn = new org.jboss.cache.Fqn(elements);
    }

    protected Fqn(Class<? extends IValueObject> clazz) {
        this.mFqn = new org.jboss.cache.Fqn(new Object[]{clazz});
    }

    /**
     * Appends a folder class to base. With a null relative, the base path is copied unchanged;
     * with a null base, the new path starts from relative alone and skips validation.
     */
    protected <X extends IValueObject, E extends IValueObject> Fqn(Fqn<Key<X>> base, Class<E> relative) throws MalformedFqnException {
        if (base != null) {
            int size = base.mFqn.size();
            if (size > 0) {
                Object last = base.mFqn.get(size - 1);
                if (relative != null) {
                    // For example, [A, "x"] plus class B gives [A, "x", B], while [A] plus B
                    // throws because a folder must follow a tag.
                    validate(last, relative);
                    this.mFqn = new org.jboss.cache.Fqn(base.mFqn, new Object[]{relative});
                } else {
                    this.mFqn = new org.jboss.cache.Fqn(base.mFqn, new Object[0]);
                }
            }
        } else {
            this.mFqn = new org.jboss.cache.Fqn(new Object[]{relative});
        }

    }

    /**
     * Appends an item tag. A null base throws because a path must begin with a class. A null tag
     * is appended as a null element and skips validation, so neither isFolder nor isItem is true
     * for the result.
     */
    protected Fqn(Fqn<Collection<T>> base, String tag) throws MalformedFqnException {
        if (base != null) {
            int size = base.mFqn.size();
            if (size > 0) {
                Object last = base.mFqn.get(size - 1);
                if (tag != null) {
                    validate(last, tag);
                    this.mFqn = new org.jboss.cache.Fqn(base.mFqn, new Object[]{tag});
                } else {
                    this.mFqn = new org.jboss.cache.Fqn(base.mFqn, new Object[]{(String) null});
                }
            }
        } else {
            throw new MalformedFqnException("Cannot start an FQN with a tag, first item must be an instance of Class");
        }
    }

    /**
     * Positions 0, 2, 4… must hold a Class and positions 1, 3, 5… a String, and null or empty
     * lists are rejected. For example, [A, "x", B] passes, while [A, B] fails at index 1.
     */
    private void validateList(List objects) throws MalformedFqnException {
        if (objects != null && !objects.isEmpty()) {
            Iterator iter = objects.iterator();
            int counter = 0;
            while (iter.hasNext()) {
                Object object = iter.next();
                if (counter++ % 2 == 0) {
                    if (!(object instanceof Class)) {
                        throw new MalformedFqnException(object + "  must be an instance of Class");
                    }
                } else {
                    if (!(object instanceof String)) {
                        throw new MalformedFqnException(object + " must be an instance of String");
                    }
                }
            }
        } else {
            throw new MalformedFqnException("List is Empty");
        }
    }

    /**
     * Only neighbours of the same kind are rejected; a null or any other type on either side
     * passes.
     */
    private void validate(Object last, Object relative) throws MalformedFqnException {
        if ((last instanceof String) && (relative instanceof String)) {
            throw new MalformedFqnException(last + " must be an instance of Class");
        }

        if ((last instanceof Class) && (relative instanceof Class)) {
            throw new MalformedFqnException(relative + " must be an instance of String");
        }
    }

    /**
     * Keeps the Class elements in order and drops the tags, so [A, "x", B] gives [A, B].
     */
    public List<Class<? extends IValueObject>> getOnlyFoldersList() {
        List<Class<? extends IValueObject>> folders = new ArrayList<Class<? extends IValueObject>>();
        for (int i = 0; i < mFqn.size(); i++) {
            Object item = mFqn.get(i);
            if (item instanceof Class) {
                folders.add((Class<? extends IValueObject>) item);
            }
        }
        return folders;
    }

    public List<Object> getElements() {
        List<Object> elements = new ArrayList<Object>();
        for (int i = 0; i < mFqn.size(); i++) {
            elements.add(mFqn.get(i));
        }
        return elements;
    }

    /**
     * Decided by the last element alone, with no check of the rest of the path.
     */
    public boolean isFolder() {
        return mFqn.get(mFqn.size() - 1) instanceof Class;
    }

    public boolean isItem() {
        return mFqn.get(mFqn.size() - 1) instanceof String;
    }


    /**
     * Wraps a new JBoss Fqn built from the elements of the current path.
     */
    public Object clone() {
        return new Fqn<T>(org.jboss.cache.Fqn.fromList(mFqn.peekElements()));
    }

    /**
     * Equality and hashCode come only from the wrapped path, so the type parameter plays no part.
     */
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof Fqn) {
            Fqn other = (Fqn) obj;
            result = mFqn.equals(other.mFqn);
        }
        return result;
    }

    public Object get(int index) {
        return mFqn.get(index);
    }

    /**
     * Built through the private constructor, so no alternation check runs on the sub-path.
     */
    public Fqn<?> getFqnChild(int start, int end) {
        return new Fqn<Collection<T>>(mFqn.getSubFqn(start, end));
    }

    public Fqn<?> getFqnChild(int end) {
        return new Fqn<Collection<T>>(mFqn.getSubFqn(0, end));
    }

    public String getName() {
        return mFqn.toString();
    }

    public Fqn<?> getParent() {
        return new Fqn<Collection<T>>(mFqn.getParent());
    }

    public int hashCode() {
        return mFqn.hashCode();
    }

    public boolean isChildOf(Fqn parent) {
        return mFqn.isChildOf(parent.mFqn);
    }

    public boolean isRoot() {
        return mFqn.isRoot();
    }

    /**
     * Forwards to the wrapped path's own externalization methods.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        mFqn.readExternal(in);
    }

    public int size() {
        return mFqn.size();
    }

    public String toString() {
        return mFqn.toString();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        mFqn.writeExternal(out);
    }
}
