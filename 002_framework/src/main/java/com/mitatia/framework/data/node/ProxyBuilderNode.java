package com.mitatia.framework.data.node;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.collections.MultiMapListAdapter;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataSet;
import com.mitatia.framework.data.ITreeBuilder;
import com.mitatia.framework.data.accessor.proxy.ProxyAccessor;
import com.mitatia.framework.data.accessor.proxy.ProxyAccessorFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Builder node that feeds List data taken from a build parameter into
 * hierarchies of builders. The subtree below this node is built once for
 * each IDataNode in the List of data you depend on.
 * <br><br>
 * Note: This code will loop over the ENTIRE subtree once for each element in
 * the list.
 * <br><br>
 * See ProxyBuilderFactory for usage details.
 */
public class ProxyBuilderNode extends EmptyDataNode implements IBuilderNode
{
	//------------------------------------------------------------------------
	// Constants
	//------------------------------------------------------------------------

	/** Empty node List */
	protected static final IDataNode[] gEmptyNodeArray = new IDataNode[0];

	//------------------------------------------------------------------------
	// Members
	//------------------------------------------------------------------------

	/**
	 * Full proxy path: the parameter name, optionally followed by '/' and a
	 * data set path into the parameter's nodes
	 */
	protected final String mNodePath;

	/** Name of the input parameter to grab */
	protected final String mParamName;

	/** Accessor to a named DataSet */
	protected final ProxyAccessor mDataSetAccessor;

	/** Is the Proxy node optional */
	protected final boolean mNodeOptional;

	/** Should every input element be duplicated */
	protected final boolean mDuplicate;

	//------------------------------------------------------------------------

	/**
	 * Construct a ProxyBuilderNode
	 * @param nodePath Name of the node path to work with
	 * @param optional If true, an empty List will be produced when the
	 * parameter is not found in the params.
	 * @param duplicate If true, each IDataNode referenced should be duplicated
	 * before building a tree. If the State refrences the same node twice, this
	 * ensures that the hierarchy is in place twice, not just the first one.
	 * @throws DataException if fails to create the data set proxy accessor
	 */
	public ProxyBuilderNode(	String nodePath,
                                boolean optional,
                                boolean duplicate)
	    throws DataException
	{
		// The node has no contract of its own. Its attributes come from getAttributes.
		super(null);
		
		// Only the first '/' splits the path. For example, "Games/a/b" gives parameter "Games" and
		// data set path "a/b". With no '/', the whole path is the parameter name and no data set
		// is resolved.
		int pathStart = nodePath.indexOf('/');
		
		if (pathStart != -1)
		{
			mParamName			= nodePath.substring(0, pathStart);
			
			mDataSetAccessor
			    = ProxyAccessorFactory.newProxy(
                                        nodePath.substring(pathStart + 1),
                                        (IAccessor) null);
		}
		else
		{
			mParamName		= nodePath;
			mDataSetAccessor= null;
		}
		
		mNodePath		= nodePath;
		mNodeOptional	= optional;
		mDuplicate		= duplicate;
	}

	//------------------------------------------------------------------------
	// ProxyParamAttribute
	//------------------------------------------------------------------------

	/** Access to mNodePath */
	public final String getNodeParamName()
	{
		return mNodePath;
	}

	//------------------------------------------------------------------------
	// OptionalParameterAttribute
	//------------------------------------------------------------------------

	/** Access to mNodeOptional */
	public final boolean isNodeOptional()
	{
		return mNodeOptional;
	}

	//------------------------------------------------------------------------

	public final boolean isDuplicate()
	{
		return mDuplicate;
	}

	//------------------------------------------------------------------------
	// IBuilderNode
	//------------------------------------------------------------------------

	/**
	 * Get the attributes for this node specified in ProxyBuilderFactory.
	 * @see IBuilderNode#getAttributes()
	 */
	public IListMultiMap getAttributes()
	{
		// Both maps are static and shared. Only the copy flag chooses between them.
		return mDuplicate
		    ? ProxyBuilderFactory.gCopyAttributes
		    : ProxyBuilderFactory.gNodeAttributes;
	}

	//------------------------------------------------------------------------

	/**
	 * Given a parameter called this node's name, retrieve the List or single
	 * data node from the Map.
	 * @param params
	 * @return A List of IDataNode(s).
	 * @throws DataException Thrown if a required parameter is missing or
	 * resolving the data set or duplicating a node fails
	 * @see IBuilderNode#prepare(Map)
	 */
	public Object prepare(Map params) throws DataException
	{
		// Only mParamName, not the full path, is looked up in params.
		Object proxy = params.get(mParamName);

		List proxyList;
		if (proxy == null)
		{
			// Is this input node optional?
			if (mNodeOptional == false)
				throw new DataException("Proxy ["	+ mParamName
										  			+ "] doesn't exist");

			// Create an empty list if the list doesn't exist.
			proxyList = Collections.EMPTY_LIST;
		}
		else if (proxy instanceof IDataNode)
		{
			// Make a list of the single node provided.
			proxyList = Collections.singletonList(proxy);
		}
		else
		{
			// Create a ListMultiMap -> List adapter
			proxyList = new MultiMapListAdapter((IListMultiMap)proxy);
		}

		// Derive the new list of nodes to use from the path the user specified
		// into an incoming node.
		if (mDataSetAccessor != null)
		{
			// Each input node is replaced by the nodes its data set resolves to, flattened in
			// order. For example, two inputs yielding three nodes each give six.
			int resultSize = proxyList.size();		
			List foundDataSets = new ArrayList(resultSize);
			for (int nodeNum = 0; nodeNum < resultSize; ++nodeNum)
			{
				IDataNode proxyNode = (IDataNode)proxyList.get(nodeNum);
				
				// Resolve the data set path against this node.
				IDataSet ds = mDataSetAccessor.getDataSet(proxyNode);
				
				// Loop over all nodes in the new proxy data set.
				int setSize = ds.size();
				for (int i = 0; i < setSize; ++i)
				{
					// Only add the nodes in the new result, not the
					// accessors.
					if (ds.getAccessor(i) == null)
					{
						foundDataSets.add(ds.getNode(i));	
					}
				}
			}
			
			proxyList = foundDataSets;			
		}
		
		// If we're duplicating the nodes, make the copies now.
		if (mDuplicate)
		{
			// Duplication runs after path resolution, so it copies the resolved nodes. Their
			// accessors become constants.
			int resultSize = proxyList.size();
			List nodeList = new ArrayList(resultSize);
			
			for (int nodeNum = 0; nodeNum < resultSize; ++nodeNum)
			{
				IDataNode orig = (IDataNode)proxyList.get(nodeNum);
				
				// Duplicate each element in the list.
				nodeList.add(NodeUtils.duplicateNoName(orig));
			}
			
			proxyList = nodeList;
		}
		// This list is the context passed to getNumNodes and buildNode.
		return proxyList;
	}

	//------------------------------------------------------------------------

	/**
	 * Returns the number of nodes in the List provided
	 * @param context List of IDataNode(s) to build
	 * @return List size
	 */
	public int getNumNodes(Object context) throws DataException
	{
		return ((List)context).size();
	}

	//------------------------------------------------------------------------

	/**
	 * Return the element in the List at the index provided.
	 * @param context A List of IDataNode(s)
	 * @param index Index of node to return
	 * @return The element at index in context.
	 */
	public IDataNode buildNode(Object context, int index) throws DataException
	{
		// The list element itself becomes the built node, and TreeBuilder adds this builder's
		// children to it. Without mDuplicate, a node listed twice receives children from both
		// passes.
		return (IDataNode)((List)context).get(index);
	}

	//------------------------------------------------------------------------

	/**
	 * Do nothing. The node is returned undecorated.
	 * @see IBuilderNode#decorateNode(IDataNode, Object, int)
	 */
	public final IDataNode decorateNode(IDataNode node,
										Object context,
										int index)
	{
		// Leaving the node unchanged keeps the identity that buildNode returned.
		return node;
	}

	//------------------------------------------------------------------------

	/**
	 * Construct the entire subtree rooted at this builder by delegating to
	 * the tree builder.
	 * @see ITreeBuilder#buildChildren(IBuilderNode, IDataNode, Map)
	 * @see IBuilderNode#buildChildren(IDataNode, Map, ITreeBuilder)
	 */
	public void buildChildren(	IDataNode parent,
	                            Map params,
	                            ITreeBuilder treeBuilder)
	    throws DataException
	{
		// Delegating back to the tree builder makes every child builder run once per list element.
		treeBuilder.buildChildren(this, parent, params);
	}

	//------------------------------------------------------------------------

	/**
	 * Do nothing.
	 * @see IBuilderNode#postBuild(IDataNode, Object, int, Map)
	 */
	public void postBuild(IDataNode node, Object context, int index, Map params)
	{}

	//------------------------------------------------------------------------

	/**
	 * Accessor caching is not supported by this builder node. This builder
	 * depends on another builder for state.
	 * @see IBuilderNode#getCacheIndex()
	 */
	public int getCacheIndex() throws DataException
	{
		// Always throws. This builder holds no cache slots.
		throw new DataException("Doesn't support cached accessors");
	}

	//------------------------------------------------------------------------

	/**
	 * Accessor caching is not supported by this builder node. This builder
	 * depends on another builder for state.
	 * @see IBuilderNode#nextCacheIndex()
	 */
	public void nextCacheIndex() throws DataException
	{
		// Always throws, matching getCacheIndex.
		throw new DataException("Doesn't support cached accessors");
	}

	//------------------------------------------------------------------------

	/**
	 * Accessors can't be added to this builder.
	 * @param name
	 * @param accessor
	 * @see IBuilderNode#addAccessor(String, IAccessor)
	 */
	public void addAccessor(String name, IAccessor accessor)
	{
		// Always throws, because the attributes come only from ProxyBuilderFactory.
		throw new UnsupportedOperationException(
		        "Can't add accessors to this builder");
	}

	//------------------------------------------------------------------------

	/**
	 * Do nothing.
	 * @throws DataException
	 * @see IBuilderNode#postProcess()
	 */
	public void postProcess() throws DataException
	{}

	//------------------------------------------------------------------------

	/**
	 * This builder is the leaf-ish node in this tree. We never need to insert
	 * another builder in between this node and its parents.
	 * @see IBuilderNode#getForceableBuilder()
	 */
	public IBuilderNode getForceableBuilder() throws DataException
	{
		// buildForceable builds from this node directly, with nothing inserted above it.
		return this;
	}
}
