/*
 * Builds exactly one CachingNode per build, carrying this builder's accessors and cache index.
 * getForceableBuilder derives a second builder once. That builder's accessors are wrapped by
 * CachingDecoratorFactory, which takes cache slots from a temporary index node. The derived
 * builder starts counting after the last slot used. Each child builder's own forceable builder is
 * attached under the same name, wrapped in ForceableBuilderNode.
 */
package com.mitatia.framework.data.caching;

import com.mitatia.framework.collections.IListMapIterator;
import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.ITreeBuilder;
import com.mitatia.framework.data.node.ForceableBuilderNode;
import com.mitatia.framework.data.node.TreeDataNode;

import java.util.Map;

/**
 * A builder node that builds caching nodes.  Its forceable builder uses caching accessors
 * and wraps the forceable builder of each child builder.
 */
public class CachingBuilderNode extends TreeDataNode
    implements IBuilderNode
{
    /**
     * The next free cache slot. Caching accessors take the current value, and nextCacheIndex then
     * advances it.
     */
    protected int mCacheIndex;
    /**
     * Memo for getForceableBuilder; null until the first call.
     */
    protected IBuilderNode mForceableBuilder; 
    
    public CachingBuilderNode()
    {
        mCacheIndex = 0;
        mForceableBuilder = null;
    }

    public CachingBuilderNode(IListMultiMap accessorMap)
    {
        super(null, accessorMap);
        mCacheIndex = 0;
        mForceableBuilder = null;
    }

    /**
     * Sets the starting slot, so slot numbering can continue from an earlier builder.
     */
    protected CachingBuilderNode(IListMultiMap accessorMap, int cacheIndex)
    {
        super(null, accessorMap);
        mCacheIndex = cacheIndex;
        mForceableBuilder = null;
    }

    @Override
    public Object prepare(Map params)
        throws DataException
    {
        // Returns no context, and getNumNodes and buildNode ignore the context they receive.
        return null;
    }

    @Override
    public int getNumNodes(Object context)
        throws DataException
    {
        return 1;
    }

    @Override
    public IDataNode buildNode(Object context, int occurrenceIndex)
        throws DataException
    {
        // Hands over mCacheIndex as it stands when the node is built.
        return new CachingNode(mContract, mAccessorMap, mCacheIndex);
    }

    @Override
    public final IDataNode decorateNode(IDataNode node, Object context, int occurrenceIndex)
    {
        return node;
    }

    @Override
    public void buildChildren(IDataNode node, Map params, ITreeBuilder treeBuilder)
        throws DataException
    {
        treeBuilder.buildChildren(this, node, params);
    }
    
    @Override
    public void postBuild(IDataNode node, Object context, int occurrenceIndex, Map params)
        throws DataException
    {
    }

    @Override
    public final int getCacheIndex()
    {
        return mCacheIndex;
    }

    @Override
    public final void nextCacheIndex()
    {
        mCacheIndex++;
    }

    /**
     * Determine if we can do anything to help close any resources used
     * during the tree building.
     */
    @Override
    public void postProcess()
        throws DataException
    {
        // Nothing to do
    }

    /**
     * Builds the result only once. Accessors or children added after the first call never reach
     * the returned builder.
     */
    @Override
    public final IBuilderNode getForceableBuilder()
        throws DataException
    {
        // If already generated, just return.
        if ( mForceableBuilder != null )
            return mForceableBuilder;

        // The temporary node has no accessors and only counts slots. Each newXxxAccessor call on
        // the factory takes its index and advances it.
        IBuilderNode indexNode = new CachingBuilderNode(null, mCacheIndex);
        CachingDecoratorFactory factory = CachingDecoratorFactory.getInstance();
        IListMultiMap accessorMap = factory.newAccessorMap(getAccessors(), indexNode);
        // Reads the count after wrapping. For example, if mCacheIndex is 0 and three accessors are
        // each wrapped by a newXxxAccessor method, they take slots 0, 1 and 2, and the forceable
        // builder starts at 3.
        IBuilderNode forceable = newBuilder(indexNode.getCacheIndex(), accessorMap);

        // hook up any children now.
        IListMapIterator builderIter = getChildren().listMapIterator();
        while ( builderIter.hasNext() )
        {
            IBuilderNode builder = (IBuilderNode) builderIter.next();
            // Recurses, so each child numbers its slots from its own mCacheIndex.
            IBuilderNode child = builder.getForceableBuilder();
            forceable.addChild(builderIter.getName(), new ForceableBuilderNode(child));
        }

        mForceableBuilder = forceable;
        return mForceableBuilder;
    }

    /**
     * Subclasses will need to override this if they have a different constructor.
     * 
     * @return a new builder
     */
    protected IBuilderNode newBuilder(int cacheIndex, IListMultiMap accessorMap)
        throws DataException
    {
        // getForceableBuilder calls this, so an override decides the class of the forceable
        // builder.
        return new CachingBuilderNode(accessorMap, cacheIndex);
    }
}
