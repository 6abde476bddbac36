/*
 * Extends Key with a map of attributes describing the relationship through which the key was
 * reached; Cache returns this type from its key lookups.
 */
package com.mitatia.framework.cache;

import java.util.Iterator;
import java.util.Map;

public class KeyInRelationship<T extends IValueObject> extends Key<T> {
	/**
	 * Stays null until setRelationshipAttributes is called, and the map passed in is stored as
	 * given.
	 */
	private Map<String, Object> mRelationshipAttributes = null; 
	public KeyInRelationship(Class<T> klass, String primaryKey) {
		super(klass, primaryKey);
	}
	public void setRelationshipAttributes(Map<String, Object> attribs) {
		this.mRelationshipAttributes = attribs;
	}
	public Map<String, Object> getRelationshipAttributes() {
		return mRelationshipAttributes;
	}
	/**
	 * Renders one "[name:value]" entry per attribute, joined by newlines in the map's iteration
	 * order, and throws NullPointerException if no map was ever set.
	 */
	public String printAttributes() {
		StringBuffer string = new StringBuffer();
		Iterator<String> i = mRelationshipAttributes.keySet().iterator();
		while (i.hasNext()) {
			Object key = i.next();
			if (string.length() > 0) {
				string.append("\n");
			}
			
			string.append("[" + key + ":" + mRelationshipAttributes.get(key) + "]");
		}
		
		return string.toString();
	}
}
