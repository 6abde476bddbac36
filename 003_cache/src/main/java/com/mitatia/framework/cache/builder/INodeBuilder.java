/*
 * Contract for building cache item nodes of one value type from a list of criterion keys, with a
 * replaceable cache filter. Build failures are reported as NodeBuilderException.
 */
package com.mitatia.framework.cache.builder;

import com.mitatia.framework.cache.IValueObject;
import com.mitatia.framework.cache.Key;
import com.mitatia.framework.cache.builder.filter.ICacheFilter;
import com.mitatia.framework.cache.tree.ItemNode;

import java.util.List;

public interface INodeBuilder<T extends IValueObject> {

	public List<ItemNode<T>> build(List<Key<? extends IValueObject>> inCriteria) throws NodeBuilderException;
	
	public void setFilter(ICacheFilter filter);
	
	public ICacheFilter getFilter();
}
