package com.mitatia.framework.data.node;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.collections.MapUtils;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IBuilderFactory;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.accessor.AccessorUtils;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;

import java.util.Map;

/**
 * Factory to build a IBuilderNode the points to a parameter (aka 'proxy').
 * <pre>
 * &lt;!-- Example Config --&gt;
 *    &lt;prototype
 *      name = "MyObject" ...&gt;
 *    ... (accessors)
 *
 *    &lt;!-- Deserialize /config/_operators/MyList.xml into a IListMultiMap and
 *         save it in __proxy_MyList, then feed the resulting List of
 *         DataNodes into __proxy_MyObject. MyObject.xml will get a NodeList
 *         (List of IDataNodes) --&gt;
 *    &lt;list
 *      name = "__proxy_MyList"
 *      node = "FileSource.MyObject"
 *      deserialize = "true" /&gt;
 *
 *    &lt;!-- Call MyObject 0..100 times, once for each element in
 *         __proxy_MyObject. If that list has 27 DataNodes, call MyObject 27
 *         times. --&gt;
 *      &lt;object
 *        name = "MyObject"
 *        ref = "MyObject"
 *        proxy = "__proxy_MyObject" /&gt;
 *
 *    &lt;!-- Auto generated object, node "FileSource.__proxy_MyObject" is
 *         created automatically. Creates a tree like this:
 *         (FileSource.__proxy_MyObject
 *            (Child1)
 *            (Child2)
 *            (Child3)
 *         ) --&gt;
 *      &lt;object
 *        name = "FileSource"
 *        compile = "config/_operator/MyList.xml"
 *        ref = "__proxy_MyObject" /&gt;
 *  &lt;prototype&gt;
 * </pre>
 */
public class ProxyBuilderFactory implements IBuilderFactory
{
	//------------------------------------------------------------------------
	// Constants
	//------------------------------------------------------------------------

	public static final String kFactoryName			= "proxy";

	/**
	 * The builder parameter key "proxy" is the same string as kFactoryName.
	 */
	public static final String kProxyNameParam		= "proxy";
	public static final String kOptionalParam		= "optional";
	public static final String kCopyParam			= "copy";

	//------------------------------------------------------------------------
	// Members
	//------------------------------------------------------------------------

	public static final IBuilderFactory gInstance
	    = new ProxyBuilderFactory();

	/**
	 * Both maps are built once and shared by every ProxyBuilderNode, so changing one affects all
	 * builders.
	 */
	public static final IListMultiMap gNodeAttributes;
	public static final IListMultiMap gCopyAttributes;

	//------------------------------------------------------------------------

	static
	{
		// Build the node Attributes, we always need a proxy parameter and allow
		// the optional attribute.
		gNodeAttributes = AccessorUtils.newAccessorMap(3);

		// A constant "node" attribute names this factory as the builder's source.
		gNodeAttributes.put(
				"node",
				ConstantAccessorFactory.newAccessor(kFactoryName));

		// These attribute singletons read their values from the ProxyBuilderNode they are given,
		// so one shared map serves every instance.
		gNodeAttributes.put(
				kProxyNameParam,
				ProxyParamAttribute.getInstance());
		gNodeAttributes.put(
				kOptionalParam,
				OptionalParamAttribute.getInstance());

		// Create another set of attributes with the copy flag. If a single
		// object is referenced multiple times, copies have to be used, or only
		// the most recent version will get changed.
		gCopyAttributes = AccessorUtils.newAccessorMap(4);

		// This map matches gNodeAttributes, plus a constant copy attribute of 1.
		gCopyAttributes.put(
				"node",
				ConstantAccessorFactory.newAccessor(kFactoryName));

		gCopyAttributes.put(
				kProxyNameParam,
				ProxyParamAttribute.getInstance());
		gCopyAttributes.put(
				kOptionalParam,
				OptionalParamAttribute.getInstance());

		// A builder created with copy set reports this constant 1 through getAttributes.
		gCopyAttributes.put(
				kCopyParam,
				ConstantAccessorFactory.newAccessor(1));
	}

	//------------------------------------------------------------------------

	/** Singleton access */
	public static final IBuilderFactory getInstance()
	{
		return gInstance;
	}

	private ProxyBuilderFactory()
	{}

	//------------------------------------------------------------------------

	/**
	 * Key used to register this factory.
	 */
	public final String getName()
	{
		return kFactoryName;
	}

	/**
	 * Create a ProxyBuilderNode using the parameters in the Map provided.
	 * @param params Builder parameters
	 * @return An initialized ProxyBuilderNode
	 * @throws DataException if the builder node cannot be created
	 */
	public IBuilderNode newBuilder(Map params)
	    throws DataException
	{
		// Only the proxy path is required. optional and copy both default to false when absent.
		String nodeName    = MapUtils.getRequiredString(params, kProxyNameParam);
		boolean optional   = MapUtils.getBoolean(params, kOptionalParam, false);
		boolean duplicate  = MapUtils.getBoolean(params, kCopyParam, false);

		// nodeName may hold a '/' followed by a data set path. ProxyBuilderNode splits it.
		return new ProxyBuilderNode(nodeName, optional, duplicate);
	}
}
