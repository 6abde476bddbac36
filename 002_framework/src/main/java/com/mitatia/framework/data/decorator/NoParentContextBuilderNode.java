/*
 * Builder decorator that wraps each built node in a NoParentContextNode, which drops the node's
 * parent and passes a null parent on every later newContext call. Builders derived through
 * wrapBuilder are decorated the same way, so the whole builder chain keeps this behaviour.
 */
package com.mitatia.framework.data.decorator;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;

/**
 * This prevents the parent from refering back to itself.
 * <p>
 * It only sets the parent of the root to null.
 */
public class NoParentContextBuilderNode extends DecoratorBuilderNode
{
	public static final String kNoParentParam = "noparent";

	/**
	 * Puts a constant accessor under the noparent attribute of pNode: 1 when active and 0
	 * otherwise.
	 */
	public static void addAttribute(final IDataNode pNode, final boolean pActive)
	{
		IAccessor wrapperAccessor;
		if (pActive)
			wrapperAccessor = ConstantAccessorFactory.newAccessor(1);
		else
			wrapperAccessor = ConstantAccessorFactory.newAccessor(0);
		pNode.getAttributes().put(kNoParentParam, wrapperAccessor);
	}

	public NoParentContextBuilderNode(final IBuilderNode pBuilder) throws DataException
	{
		super(pBuilder);
		// Marks every instance active, including the ones that wrapBuilder creates.
		addAttribute(this, true);
	}

	@Override
	protected IDataNode wrapNode(final IDataNode pNode, final Object pContext, final int pOccur) throws DataException
	{
		return new NoParentContextNode(pNode, mAccessorMap, mAttributeMap);
	}

	@Override
	protected IBuilderNode wrapBuilder(final IBuilderNode pBuilder) throws DataException
	{
		return new NoParentContextBuilderNode(pBuilder);
	}
}
