/*
 * Accessor wrapper used by DecoratorNode: each access made through a decorator node is redirected
 * to that node's source node, where the wrapped accessor is applied.
 */
package com.mitatia.framework.data.decorator;

import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.INodeAccessorPair;
import com.mitatia.framework.data.accessor.AbstractReferenceAccessor;
import com.mitatia.framework.data.accessor.NodeAccessorPair;
import com.mitatia.framework.log.LogFacade;

public class DecoratorNodeAccessor extends AbstractReferenceAccessor
{
	public DecoratorNodeAccessor(IAccessor source)
	{
		super(source);
	}

	@Override
	protected INodeAccessorPair resolve(IDataNode node)
	{
		if (node instanceof DecoratorNode)
		{
			return new NodeAccessorPair(((DecoratorNode) node).getSourceNode(), mDefaultAccessor);
		}
		else
		{
			// Any other node is used as is, after a trace message naming its class.
			String msg = new StringBuilder("The node [")
					.append(node.getClass().getName())
					.append("] is not the instanceof DecoratorNode")
					.toString();
			LogFacade.logTrace(DecoratorNodeAccessor.class, msg);
			return new NodeAccessorPair(node, mDefaultAccessor);
		}
	}

	public IDataNode getAttributeNode()
	{
		return mDefaultAccessor.getAttributeNode();
	}
}
