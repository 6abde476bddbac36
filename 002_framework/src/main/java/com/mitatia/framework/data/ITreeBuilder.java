/*
 * Declares building an IDataNode tree from an IBuilderNode configuration, either whole, one node
 * from data and an index, or by adding a node's children. Each call shares a passback map.
 */
package com.mitatia.framework.data;

import java.util.Map;

public interface ITreeBuilder
{
	public IDataNode buildTree(IBuilderNode config, Map passback) throws DataException;
	
	public IDataNode buildNode(IBuilderNode config, Object data, int index, Map passback) throws DataException;
	
	public void buildChildren(IBuilderNode config, IDataNode node, Map passback) throws DataException;
}
