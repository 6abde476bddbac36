/*
 * Base for node builders that holds the configuration the factory injects after instantiation:
 * branch path, node tag, node handler and cache filter. Subclasses supply init, which records the
 * value class, and getValueClass. NodeBuilderFactory compares getValueClass with each requested
 * class before it returns a cached builder.
 */
package com.mitatia.framework.cache.builder;

import com.mitatia.framework.cache.IValueObject;
import com.mitatia.framework.cache.builder.filter.ICacheFilter;
import com.mitatia.framework.cache.builder.handler.INodeHandler;

public abstract class ANodeBuilder<T extends IValueObject> implements INodeBuilder<T> {

	private String mPath;
	private String mNodeTag;
	private INodeHandler mHandler;
	private ICacheFilter mFilter;
    /**
     * Passed by BaseNodeBuilder to the handler's getTags as the key tag name, next to the branch's
     * own node tag.
     */
    protected static final String kPKTag = "PK";

	//called by the factory right after instantiating the builder,
	//while it still holds its write lock
	protected abstract void init(Class<T> desiredClass);
	/**
	 * Must return the class given to init; the factory rejects the builder when the two differ.
	 */
	protected abstract Class getValueClass();
	
	public void setPath(String path) {
		mPath = path;
	}
	
	public String getPath() {
		return mPath;
	}
	
	public void setNodeTag(String nodeTag) {
		mNodeTag = nodeTag;
	}
	
	public String getNodeTag() {
		return mNodeTag;
	}
	
	public void setHandler(INodeHandler inHandler) {
		mHandler = inHandler;
	}
	
	public INodeHandler getHandler() {
		return mHandler;
	}
	
	public void setFilter(ICacheFilter filter) {
		mFilter = filter;
	}
	
    public ICacheFilter getFilter() {
		return mFilter;
	}
}
