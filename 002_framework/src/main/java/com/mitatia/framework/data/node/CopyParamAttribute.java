package com.mitatia.framework.data.node;

import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.IntAccessor;

/**
 * Reports whether a proxy builder node is a duplicate.
 */
public class CopyParamAttribute extends IntAccessor
{
    /**
     * Holds no state, so one shared instance serves every node.
     */
    private static final CopyParamAttribute gInstance = new CopyParamAttribute(); 

    public static CopyParamAttribute getInstance()
    {
        return gInstance;
    }

    private CopyParamAttribute()
    {
        super(null);
    }

    /**
     * Get the duplicate state of the pass-in node.
     *
     *  @param pNode A ProxyBuilderNode.
     *  @return 1 if the node is a duplicate, otherwise 0.
     */
    public final int getInt(final IDataNode pNode)
    {
        // Only valid on a ProxyBuilderNode; any other node throws ClassCastException.
        final ProxyBuilderNode builderNode = (ProxyBuilderNode) pNode;
    	return builderNode.isDuplicate() ? 1 : 0;
    }
}
