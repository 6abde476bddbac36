package com.mitatia.framework.data.node;

import com.mitatia.framework.collections.IListMapIterator;
import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;

public class ForceablePairNode extends EmptyDataNode
{
	private IDataNode mForceableNode;
	private final IDataNode mForcingNode;

	/**
	 * Pair a data node with its forcing node.
	 */
	public ForceablePairNode(final IDataNode pDataRoot, final IDataNode pForcingRoot)
	{
		// The contract is null, and the name is taken from the data node when the pair is built.
		super(null, pDataRoot.getName());
		this.mForceableNode = pDataRoot;
		this.mForcingNode = pForcingRoot;
	}

	public final IDataNode getDataRoot()
	{
		return this.mForceableNode;
	}

	public final IDataNode getForcingRoot()
	{
		return this.mForcingNode;
	}

	/**
	 * Update this node's context and move the data node
	 * into the matching context under the parent's data node.
	 *
	 * @param pName The new name reference for the getName() function.
	 */
	protected void updateContext(final String pName, final IDataNode pParent) throws DataException
	{
		super.updateContext(pName, pParent);

		// The parent must also be a ForceablePairNode. Its data root becomes the data node's
		// parent, so the data tree mirrors the pair tree. The forcing node is not re-contexted.
		IDataNode parent = pParent;
		if (pParent != null)
			parent = ((ForceablePairNode) pParent).getDataRoot();

		// newContext may return a different node, so the field is reassigned.
		this.mForceableNode = this.mForceableNode.newContext(pName, parent);
	}

	/**
	 * This will return the same child that gets passed in:
	 * A maping point in the graph or an additive return.
	 *
	 * @param pName The nodes path and name in the graph.
	 * @param pChild The additive payload for the graph.
	 */
	public IDataNode addChild(final String pName, final IDataNode pChild) throws DataException
	{
		// The child must be a ForceablePairNode; each half goes into the matching tree. The pair
		// itself is returned, not what the halves return.
		final ForceablePairNode pair = (ForceablePairNode) pChild;
		this.mForceableNode.addChild(pName, pair.getDataRoot());
		this.mForcingNode.addChild(pName, pair.getForcingRoot());
		return pChild;
	}

	/**
	 * Add the pass-in children as references in this nodes branches.
	 *
	 * @param pChildren All children to be added using their defined names.
	 */
	public void addChildren(final IListMultiMap pChildren) throws DataException 
	{
		// Each entry is added under its own map name, so several children under one name are all
		// added.
		final IListMapIterator nodeIter = pChildren.listMapIterator();
		while (nodeIter.hasNext())
		{
			final IDataNode child = (IDataNode) nodeIter.next();
			this.addChild(nodeIter.getName(), child);
		}
	}
}
