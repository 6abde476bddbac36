package com.mitatia.framework.data.accessor.commandline;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.collections.MapUtils;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IAccessorFactory;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.accessor.AbstractAccessorFactory;
import com.mitatia.framework.data.accessor.AccessorUtils;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;

import java.util.Map;

/**
 * This class is responsible for creating data accessors that will look up data
 * from the command line.
 */
public class CommandLineAccessorFactory extends AbstractAccessorFactory
{
	/**
	 * This is the name of this factory.
	 */
	public static final String kFactoryName = "commandline";

	/**
	 * Parameter that is used to define the index in the data params used to lookup data.
	 */
	public static final String kParamIndexParam = "dataindex";

	/**
	 * This is the singleton factory instance that can build data accessors that will look up data from the command line.
	 */
	public static final IAccessorFactory gInstance = new CommandLineAccessorFactory();

	/**
	 * This is the singleton attributes map that data accessors in this factory will provide to help define their contents.
	 */
	static final IListMultiMap gAccessorAttributes = AccessorUtils.newAccessorMap(2);
	/**
	 * Every command line accessor reports source "commandline" and its dataindex, which
	 * ParamIndexAttribute reads back from the accessor itself.
	 */
	static
	{
		gAccessorAttributes.put("source", ConstantAccessorFactory.newAccessor(kFactoryName));
		gAccessorAttributes.put(kParamIndexParam, ParamIndexAttribute.getInstance());
	}

	/**
	 * This is the list of arguments to get the command line data from.
	 */
	protected static String gArgs[];
	static
	{
		// Starts empty rather than null, so accessors return their defaults until setArgs is
		// called.
		gArgs = new String[0];
	}

	/**
	 * @return This factory in its singleton instance.
	 */
	public static final IAccessorFactory getInstance()
	{
		return gInstance;
	}

	/**
	 * This is private to enforce the singleton pattern on this class.
	 */
	private CommandLineAccessorFactory()
	{
	}

	/**
	 * Sets the command line args. These are used by the accessors defined here.
	 * NOT THREAD SAFE
	 * 
	 * @param args
	 */
	public static void setArgs(String[] args)
	{
		// The array is kept as given, so later changes to it are seen by all accessors; passing
		// null makes every later getString throw.
		gArgs = args;
	}

	/**
	 * @return The array of command line args.
	 */
	public static String[] getArgs()
	{
		// Returns the shared array itself, not a copy.
		return gArgs;
	}

	/**
	 * @return This accessor's name.
	 */
	public final String getName()
	{
		return kFactoryName;
	}

	/**
	 * @param params
	 *            Are the parameters that configure this accessor factory.
	 * @return An accessor that looks up data from the command line.
	 */
	public final IAccessor newAccessor(final IBuilderNode owner, final Map params, final String defaultValue)
	{
		// dataindex is required. Example: dataindex=2 with args {"a","b","c"} reads "c", and with
		// args {"a"} returns the default.
		return new CommandLineAccessor(MapUtils.getRequiredInt(params, kParamIndexParam), defaultValue);
	}
}
