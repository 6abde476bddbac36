package com.mitatia.framework.data;

import java.util.Map;

/**
 * A builder is itself an IDataNode, so it has its own contract, accessors and children.
 */
public interface IBuilderNode extends IDataNode {
	static final String kNotCacheableError = "Doesn't support cached accessors";
	static final String kNoAccessorsError = "Can't add accessors to this builder";
	
	/**
	 * The data values passed below are plain Objects, so implementations must cast them to their
	 * own types.
	 */
	public Object prepare(Map params) throws DataException;

	public int getNumNodes(Object data) throws DataException;
	public IDataNode buildNode(Object data, int i) throws DataException;
	public IDataNode decorateNode(IDataNode n, Object data, int i) throws DataException;


	public void buildChildren(IDataNode n, Map params, ITreeBuilder tree) throws DataException;


	public void postBuild(IDataNode n, Object data, int i, Map p) throws DataException;
	
	
	/**
	 * kNotCacheableError is the message for builders that do not support cache indexes.
	 */
	public int getCacheIndex() throws DataException;
	
	public void nextCacheIndex() throws DataException;

	/**
	 * kNoAccessorsError is the message for builders that refuse accessors.
	 */
	public void addAccessor(String name,IAccessor o) throws DataException;
	public void postProcess() throws DataException;
	
	
	// Get the builder that can be used as a parent for this builder. This
	// should be 'this' if no buffering occurs, otherwise it is the buffer
	// builder that is a parent of 'this'.
	public IBuilderNode getForceableBuilder() throws DataException;
}
