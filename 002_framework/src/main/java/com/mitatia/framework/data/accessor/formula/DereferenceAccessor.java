package com.mitatia.framework.data.accessor.formula;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.INodeAccessorPair;
import com.mitatia.framework.data.accessor.AbstractReferenceAccessor;
import com.mitatia.framework.data.accessor.NodeAccessorPair;

/**
 * Dereference an accessor based on a path to it.
 */
public class DereferenceAccessor extends AbstractReferenceAccessor
{
    /// Accessor that resolves to the path to the accessor
    protected final IAccessor mPathAccessor;

    /**
     * Construct a DereferenceAccessor
     * 
     * @param pathAccessor Resolves to the path to the accessor
     * @param defaultAccessor Default accessor passed to the reference accessor
     */
    public DereferenceAccessor(IAccessor pathAccessor, IAccessor defaultAccessor)
    {
        super(defaultAccessor);
        mPathAccessor = pathAccessor;
    }

    /**
     * @see AbstractReferenceAccessor#resolve(IDataNode)
     */
    protected INodeAccessorPair resolve(IDataNode node) throws DataException
    {
        // The path is recomputed from the node on every resolve, so the target can differ per node
        // and per call.
        return NodeAccessorPair.resolvePath(node, mPathAccessor.getString(node));
    }

    /**
     * @see IAccessor#getType()
     */
    public IDataType getType()
    {
        // Type is dependent on the runtime path
        return null;
    }
}
