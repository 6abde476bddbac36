/*
 * Builder decorator whose nodes report no children and carry a hidechildren attribute set to the
 * constant 1.
 */
package com.mitatia.framework.data.decorator;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;

public class HideChildrenBuilderNode extends DecoratorBuilderNode
{
	public static final String kHideChildrenParam = "hidechildren";
	
	public HideChildrenBuilderNode(IBuilderNode source)
		throws DataException
	{
		super(source);
		
		// Added to the shared attribute map, so every node made by wrapNode sees it.
		mAttributeMap.put(kHideChildrenParam, ConstantAccessorFactory.newAccessor(1));
	}
	
	protected IDataNode wrapNode(IDataNode node, Object context, int index)
		throws DataException
	{
		return new HideChildrenNode(node, mAccessorMap, mAttributeMap);
	}
	
	protected IBuilderNode wrapBuilder(IBuilderNode builder)
		throws DataException
	{
		// Also applied to the forceable builder, so its nodes hide their children too.
		return new HideChildrenBuilderNode(builder);
	}
}
