/*
 * One configured branch: its lookup path, node tag, and the builder, handler and filter classes.
 */
package com.mitatia.framework.cache.builder;

import com.mitatia.framework.cache.IValueObject;

public interface Branch<T extends IValueObject> {

	String getPath();
	
	String getNodeTag();
	
	Class<ANodeBuilder<T>> getBuilder();
	
	Class<?> getHandler();
	
	Class<?> getFilter();
	
}
