package com.mitatia.framework.data.node;

import com.mitatia.framework.collections.IListMapIterator;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.INodeAccessorPair;
import com.mitatia.framework.data.ITreeBuilder;
import com.mitatia.framework.data.accessor.AccessorCopyProcessor;
import com.mitatia.framework.data.accessor.NodeAccessorPair;
import com.mitatia.framework.log.LogFacade;

import java.util.Collections;
import java.util.Map;

/**
 * This builder class explores a builder tree and constructs the associated
 * data nodes. This class keeps no state, so a single instance can be
 * called from any number of threads with no locking.
 */
public class TreeBuilder implements ITreeBuilder
{
	//------------------------------------------------------------------------
	// Statics
	//------------------------------------------------------------------------

	/** Child of the force data whose accessors supply the forced values */
	public static final String kForceSource			= "source";

	/**
	 * Child of the force data whose accessors hold the paths to force, named
	 * after the matching source accessor
	 */
	public static final String kForceDest			= "dest";

	//------------------------------------------------------------------------
	// Members
	//------------------------------------------------------------------------

	/** Singleton access */
	private static final TreeBuilder gInstance = new TreeBuilder();
	
	//------------------------------------------------------------------------
	// Construction
	//------------------------------------------------------------------------
	
	/** Get the private singleton instance */
	public static TreeBuilder getInstance()
	{
		// TreeBuilder has no fields, so one shared instance needs no locking.
		return gInstance;
	}
	
	/** Use getInstance() or the static methods */
	protected TreeBuilder() {}

	//------------------------------------------------------------------------
	// Utility methods
	//------------------------------------------------------------------------

	/**
	 * Build a tree with the builder provided and no parameters.
	 * @param builder
	 * @return A freshly built data tree
	 * @throws DataException
	 */
	public static IDataNode build(IBuilderNode builder)
			throws DataException
	{
		// An empty map rather than null, since prepare implementations look values up in params.
		return gInstance.buildTree(builder, Collections.EMPTY_MAP);
	}

    //------------------------------------------------------------------------

    public static IDataNode build(IBuilderNode builder, Map params)
		throws DataException
	{
		return gInstance.buildTree(builder, params);
	}

	//------------------------------------------------------------------------

	/**
	 * Create a ForceablePairNode using the builder passed in.
	 * @param builder Non-null builder
	 * @return A pair node
	 */
	public static ForceablePairNode buildForceable(IBuilderNode builder)
		throws DataException
	{
		return buildForceable(builder, Collections.EMPTY_MAP);
	}
	
	//------------------------------------------------------------------------

	/**
	 * @param builder Non-null builder
	 * @return A pair node
	 * @throws DataException
	 */
	public static ForceablePairNode buildForceable(	IBuilderNode builder,
	                                                Map params)
		throws DataException
	{
		// Create a forceable builder in the correct position.
        builder
            = (IBuilderNode) builder.getForceableBuilder().newContext(builder.getName(), null);
        
		// Create a type that is forceable.
		builder = new ForceableBuilderNode(builder);

		// The builder has been moved to the forceable position, renamed, and wrapped before the
		// tree is built.
		return (ForceablePairNode)gInstance.buildTree(builder, params);
	}
	
	//------------------------------------------------------------------------

	/**
	 * Transform a forceable tree using the source and dest ParameterNodes
	 * provided in the forceData.
	 * @param builder Non-null builder
	 * @param forceData The parameter node specifying the data sources and
	 * destinations
	 * @return An initialized data root, or the parent of all forced nodes.
	 * @throws DataException if a predefined parameter is not defined.
	 */
	public static IDataNode buildForced(	IBuilderNode builder,
	                                        IDataNode forceData)
		throws DataException
	{
	    return buildForced(builder, Collections.EMPTY_MAP, forceData);
	}
	
    //------------------------------------------------------------------------
	
	public static IDataNode buildForced(	IBuilderNode builder,
											Map params,
	                                        IDataNode forceData)
		throws DataException
	{
	    ForceablePairNode pair = buildForceable(builder, params);
	    
	    // Forced values are written under the forcing root, while the caller gets the data root
	    // back.
	    IDataNode forcing = pair.getForcingRoot();

		// Get the source and dest parameter nodes
		IDataNode source = forceData.getChild(kForceSource);
		// forceData must have both a "source" and a "dest" child.
		IDataNode dest	 = forceData.getChild(kForceDest);

		// Loop over the dest nodes and get the matching accessor from the
		// source node.
		IListMapIterator iter = dest.getAccessors().listMapIterator();
		
		AccessorCopyProcessor copier = AccessorCopyProcessor.getInstance();

		while (iter.hasNext())
		{
			// The dest accessor contains a path to resolve from a node that
			// has been forced.
			String destName = ((IAccessor)iter.next()).getString(dest);
			
			// The name of the accessor to fetch from the 'source' parameter.
			String sourceName = iter.getName();
			// The path is resolved before the source check, so an unresolvable path is still
			// attempted even when the source accessor is missing.
			IAccessor sourceAccessor = source.getAccessor(sourceName);
			
			// This pair is a node resolved from the root forcing node.
			// This pair will contain either a node or a
			// node->accessor.
			INodeAccessorPair destPair
				= NodeAccessorPair.resolvePath(	forcing,
												destName);

			// If we can't find the source accessor
			if (sourceAccessor == null)
			{
				// Logged, not an exception, since this source accessor may
				// have been removed from the source ParameterNode.
				LogFacade.logTrace(	TreeBuilder.class,
									"Couldn't find "
									+ sourceName);
				// A missing source entry is skipped so the remaining entries are still forced.
				continue;
			}
			
			if (destPair.isValid() == false)
			{
				// Logged, not an exception, since this dest path may not
				// resolve in the forced tree.
				LogFacade.logTrace(	TreeBuilder.class,
									destPair.getReason());
				// An unresolvable path is skipped too, and the reason is logged.
				continue;
			}

			copier.processAccessor(source, sourceAccessor, destPair);
		} // while
		
		// The data root is returned, not the forcing root that received the copies.
		return pair.getDataRoot();
	}

	//------------------------------------------------------------------------
	// ITreeBuilder
	//------------------------------------------------------------------------

	/**
	 * Construct a tree of IDataNode(s) using the rootBuilder provided.
	 * 
	 * @param builder
	 * @param params may be empty, not null
	 * @return An IDataNode
	 * @throws DataException
	 */
	public IDataNode buildTree(IBuilderNode builder, Map params)
	    throws DataException
	{
		// Only index 0 of the root context is built. Any further elements prepared for the root
		// are ignored.
		Object context	= builder.prepare(params);

		// Allow the root node built to maintain the correct name
		return buildNode(builder, context, 0, params)
		           .newContext(builder.getName(), null);
	}

	//------------------------------------------------------------------------

	/**
	 * Construct a node in the tree provided by builder into context on position
	 * index.
	 * @param builder The builder that builds the node
	 * @param context Context, or list of nodes to build
	 * @param index Index of the node to build
	 * @param params Build parameters
	 * @return A fully defined and decorated IDataNode.
	 */
	public IDataNode buildNode(	IBuilderNode builder,
	                            Object context,
	                            int index,
	                            Map params)
		throws DataException
	{
		// Build the node
		IDataNode node = builder.buildNode(context, index);

		// Order matters: decorate before the children are built, and postBuild last, so postBuild
		// sees the node's full subtree.
		node = builder.decorateNode(node, context, index);
		builder.buildChildren(node, params, this);
		builder.postBuild(node, context, index, params);

		return node;
	}

	//------------------------------------------------------------------------
	
	/**
	 * Build and parent's children with the builders provided in the parent.
	 * @param parentBuilder Parent's builder
	 * @param parent Parent to attach all of the children to
	 * @param params Build parameters
	 * @throws DataException
	 */
	public void buildChildren(	IBuilderNode parentBuilder,
	                            IDataNode parent,
	                            Map params)
		throws DataException
	{
		// Iterate over all of this node's children
		IListMapIterator iter = parentBuilder.getChildren().listMapIterator();
		// Each child builder is prepared again for every parent node built. A nested proxy
		// re-reads its parameter, and copies again when copy is set, once per parent.
		while (iter.hasNext())	// Iterate over all children
		{
			// Grab the builder for this child
			IBuilderNode builder = (IBuilderNode)iter.next();
            
			// Prepare the child for building
			Object context = builder.prepare(params);
			
			String childName = iter.getName();
			int numNodes = builder.getNumNodes(context);
			for (int index = 0; index < numNodes; ++index)
			{
				IDataNode child = buildNode(builder, context, index, params);
				// All nodes from one builder share childName and keep index order. Zero nodes adds
				// nothing.
				parent.addChild(childName, child);
			}
		}
	}
}
