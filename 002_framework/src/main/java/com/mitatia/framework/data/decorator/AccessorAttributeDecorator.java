/*
 * Wraps an accessor and gives it its own attribute node, either built from an attribute map or
 * supplied directly.
 */
package com.mitatia.framework.data.decorator;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.AbstractReferenceAccessor;
import com.mitatia.framework.data.accessor.AccessorAttributeNode;

public class AccessorAttributeDecorator extends AbstractReferenceAccessor
{
	public AccessorAttributeDecorator(IAccessor source, IListMultiMap attributeMap)
	{
		super(source);
		
		mAttributeNode = new AccessorAttributeNode(this, attributeMap);
	}
	
	public AccessorAttributeDecorator(IAccessor source, IDataNode attributeNode)
	{
		super(source);
		
		mAttributeNode = attributeNode;
	}
	
	/**
	 * Works only when mAttributeNode is an AccessorAttributeNode, as the map constructor makes it;
	 * any other node given to the second constructor throws ClassCastException here.
	 */
	public void addAttribute(String name, IAccessor attribute)
	{
		((AccessorAttributeNode)mAttributeNode).addAttribute(name, attribute);
	}
}
