package org.jboss.cache;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for JBoss Cache's Fqn, which no registry serves in the API the project calls: a path
 * of elements, equal by elements, printed as "/e1/e2" ("/" for the root).
 */
public class Fqn implements Externalizable {

    private static final long serialVersionUID = 1L;

    private List<Object> elements;

    /** The root. */
    public Fqn() {
        elements = new ArrayList<Object>();
    }

    public Fqn(List<?> names) {
        elements = new ArrayList<Object>(names);
    }

    public Fqn(Object... names) {
        elements = new ArrayList<Object>(Arrays.asList(names));
    }

    /** base's elements followed by relative's. */
    public Fqn(Fqn base, Object... relative) {
        elements = new ArrayList<Object>(base.elements);
        elements.addAll(Arrays.asList(relative));
    }

    public static Fqn fromList(List<?> names) {
        return new Fqn(names);
    }

    public List<Object> peekElements() {
        return elements;
    }

    public Object get(int index) {
        return elements.get(index);
    }

    public int size() {
        return elements.size();
    }

    /** Elements from start to endExclusive. */
    public Fqn getSubFqn(int start, int endExclusive) {
        return new Fqn(elements.subList(start, endExclusive));
    }

    /** The root is its own parent. */
    public Fqn getParent() {
        return isRoot() ? this : getSubFqn(0, size() - 1);
    }

    /** True when parentFqn is a proper prefix of this. */
    public boolean isChildOf(Fqn parentFqn) {
        return parentFqn.size() < size() && elements.subList(0, parentFqn.size()).equals(parentFqn.elements);
    }

    public boolean isRoot() {
        return elements.isEmpty();
    }

    public boolean equals(Object obj) {
        return obj instanceof Fqn && elements.equals(((Fqn) obj).elements);
    }

    public int hashCode() {
        return elements.hashCode();
    }

    public String toString() {
        if (isRoot()) {
            return "/";
        }
        StringBuilder sb = new StringBuilder();
        for (Object element : elements) {
            sb.append('/').append(element);
        }
        return sb.toString();
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        out.writeInt(elements.size());
        for (Object element : elements) {
            out.writeObject(element);
        }
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        int size = in.readInt();
        elements = new ArrayList<Object>(size);
        for (int i = 0; i < size; i++) {
            elements.add(in.readObject());
        }
    }
}
