package com.mitatia.framework.data.node;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IBuilderFactory;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.accessor.AccessorUtils;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;

import java.util.Map;

/**
 * Creates empty nodes who's accessors are created dynamically.
 */
public class AutoCreateBuilderFactory implements IBuilderFactory
{
	public static final String kFactoryName = "autocreate";

	/**
	 * The only instance, since the constructor is private; getInstance returns it.
	 */
	public static final IBuilderFactory gInstance = new AutoCreateBuilderFactory();

	/**
	 * Shared by AutoCreateBuilderNode and AutoCreateNode through getAttributes. It is a static
	 * map, so anything put into it is seen by every such node.
	 */
	public static final IListMultiMap gNodeAttributes = AccessorUtils.newAccessorMap(1);
	static
	{
		// The single attribute: node = "autocreate".
		gNodeAttributes.put("node", ConstantAccessorFactory.newAccessor(kFactoryName));
	}

	public static final IBuilderFactory getInstance()
	{
		return gInstance;
	}

	/**
	 * Private constructor to prevent multiple instatiations.
	 */
	private AutoCreateBuilderFactory()
	{
	}

	/**
	 * Return the factory name: AutoCreateBuilderFactory.kFactoryName
	 */
	public final String getName()
	{
		return kFactoryName;
	}

	/**
	 * Create the empty node builder.
	 *
	 *  Example: {@code node="autocreate"} ...
	 *
	 * @param pParams All configuration parameters.
	 */
	public IBuilderNode newBuilder(final Map pParams) throws DataException
	{
		// The parameters are ignored; every builder starts out the same.
		return new AutoCreateBuilderNode();
	}
}
