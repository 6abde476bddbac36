/*
 * Default node builder that asks the configured handler for the keys and tags of the desired value
 * class, then pairs them into ItemNodes. Handler results that are null are treated as empty lists.
 */
package com.mitatia.framework.cache.builder;

import com.mitatia.framework.cache.IValueObject;
import com.mitatia.framework.cache.Key;
import com.mitatia.framework.cache.KeyInRelationship;
import com.mitatia.framework.cache.tree.ItemNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BaseNodeBuilder<T extends IValueObject> extends ANodeBuilder<T> {

	private Class<T> mDesiredClass=null;
	

	protected void init(Class<T> desiredClass) {
		mDesiredClass = desiredClass;
	}
	
	protected Class getValueClass() {
		return mDesiredClass;
	}
	
	/**
	 * Pairs keys and tags by position and stops at the shorter list. For example, three keys and
	 * two tags produce two nodes, the third key being dropped. Empty criteria or handler results
	 * give an empty list, never null.
	 */
	public List<ItemNode<T>> build(List<Key<? extends IValueObject>> criterionKeys) throws NodeBuilderException {
			
		List<ItemNode<T>> ret = new ArrayList<ItemNode<T>>();
	
		List<KeyInRelationship<T>> nodekeys = getHandler().getKeys(mDesiredClass, getCriterionKeys(criterionKeys));
		if (nodekeys == null) {
		  nodekeys = new ArrayList<KeyInRelationship<T>>();
		}
		List relationshipKeys = getRelationshipKeys(criterionKeys);
		if (relationshipKeys == null) {
		  relationshipKeys = new ArrayList<Object>();
		}

		// Tags are requested for exactly the key list just obtained, so their order is expected to
		// follow the key order.
		List tags = getHandler().getTags(mDesiredClass, this.getNodeTag(), kPKTag, nodekeys);
		if (tags == null) {
		  tags = new ArrayList<Object>();
        }
		Iterator<KeyInRelationship<T>> keyiter = nodekeys.iterator();
		Iterator tagiter = tags.iterator();
		while ((keyiter.hasNext()) && (tagiter.hasNext())) {
			KeyInRelationship<T> curkey = keyiter.next();
			ret.add(new ItemNode<T>(tagiter.next().toString(),curkey));
		}
		return ret;
	}
	
	/**
	 * Hook for subclasses to narrow the criteria given to the handler; by default the input list
	 * is returned unchanged.
	 */
	protected List<Key<? extends IValueObject>> getCriterionKeys(List<Key<? extends IValueObject>> inKeys) {
		return inKeys;
	}
	
	protected List<Key<? extends IValueObject>> getRelationshipKeys(List<Key<? extends IValueObject>> inKeys) {
		return inKeys;
	}
}
