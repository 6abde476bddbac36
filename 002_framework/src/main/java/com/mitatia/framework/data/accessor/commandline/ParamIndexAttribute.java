package com.mitatia.framework.data.accessor.commandline;

import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.AccessorAttributeNode;
import com.mitatia.framework.data.accessor.basetype.IntAccessor;

/**
 * This is the definition of the param index attribute that is provided by command line accessors.
 * This class is a singleton.
 */
public class ParamIndexAttribute extends IntAccessor
{
	/**
	 *  This is the singleton instance of this accessor.
	 */
	private static final ParamIndexAttribute gInstance = new ParamIndexAttribute();

	/**
	 * @return This attribute accessor in its singleton instance.
	 */
	public static ParamIndexAttribute getInstance()
	{
		return gInstance;
	}

	/**
	 * This is private to enforce the singleton pattern on this class.
	 */
	private ParamIndexAttribute()
	{
		// getInt never reads this default; the index always comes from the accessor the node
		// wraps.
		super(null);
	}

	/**
	 * @see com.mitatia.framework.data.accessor.basetype.IntAccessor#getInt(com.mitatia.framework.data.IDataNode)
	 */
	public final int getInt(final IDataNode node)
	{
		// The node must be an AccessorAttributeNode wrapping a CommandLineAccessor; anything else
		// throws ClassCastException.
		final AccessorAttributeNode attributeNode = (AccessorAttributeNode) node;
		final CommandLineAccessor targetAccessor = (CommandLineAccessor) attributeNode.getAccessor();
		return targetAccessor.getParamIndex();
	}
}
