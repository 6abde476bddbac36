package com.mitatia.framework.data.buffer;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.collections.MapUtils;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IBuilderFactory;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.accessor.AccessorUtils;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.accessor.formula.FormulaAccessorFactory;

import java.util.Map;

/**
 * Factory for <code>DataBufferBuilderNode</code>s.
 * @see DataBufferBuilderNode
 */
public class DataBufferBuilderFactory implements IBuilderFactory
{
    public static final String kFactoryName = "buffer"; //$NON-NLS-1$

    // constructor params
    public static final String kAutoIndexParam = "autoindex"; //$NON-NLS-1$
    /**
     * This is the same text as kFactoryName, but it is used as a parameter key, not as the "node"
     * value.
     */
    public static final String kBufferNameParam = "buffer"; //$NON-NLS-1$
    public static final String kBufferSizeParam = "buffersize"; //$NON-NLS-1$
    public static final String kArraySizeParam = "arraysize"; //$NON-NLS-1$

    // A singleton instance
    public static final IBuilderFactory gInstance = new DataBufferBuilderFactory();
    // Map of attributes for a node using a buffer name
    public static final IListMultiMap gNamedNodeAttributes;
    // Map of attributes for a node using a buffer size
    public static final IListMultiMap gIndexedNodeAttributes;
    // Map of attributes for a built node
    public static final IListMultiMap gBuiltNodeAttributes;

    public final static IBuilderFactory getInstance() { return gInstance; }

    /**
     * Constructor.
     */
    private DataBufferBuilderFactory() {
    }

    /**
     * {@inheritDoc}
     */
    public final String getName() { return kFactoryName; }

    /**
     * Creates a new builder node.  The node will be either an auto-indexed
     * node, a singly-indexed node, or a named node, depending on the parameters:
     *
     * <ul>
     *	<li>If the &quot;autoindex&quot; attribute is true, then an auto-indexed node
     *	    will be created.  In this case, the &quot;buffer&quot; and &quot;buffersize&quot;
     *	    attribute <i>must</i> not be set.</li>
     *	<li>If the &quot;buffer&quot; attribute is set, then a named node will be
     *	    created.  In that case, the &quot;buffersize&quot; attribute <i>must</i>
     *	    not be set.</li>
     *	<li>If the &quot;buffersize&quot; attribute is set, then an indexed node
     *	    will be created.  In that case, the &quot;buffer&quot; attribute <i>must</i>
     *	    not be set.</li>
     *	<li>If none of the &quot;autoindex&quot;, &quot;buffer&quot;, or &quot;buffersize&quot;
     *	    attributes are set, then a simple indexed node with one entry will be created</li>
     *	<li>The &quot;arraysize&quot; attribute sets the number of entries in the node.  If
     *	    this attribute isn't set, then the produced node will have one entry.</li>
     * </ul>
     */
    public IBuilderNode newBuilder(Map params) throws DataException
    {
        IBuilderNode builder;
        // Auto-indexing is checked first, so it takes precedence and the buffer name and size
        // parameters are then rejected outright.
        boolean isAutoIndex = MapUtils.getBoolean(params, kAutoIndexParam, false);
        // Parsed as a formula by the standard factory; null when the parameter is absent, so each
        // mode can pick its own default.
        IAccessor arraySize = MapUtils.getFormula(FormulaAccessorFactory.getStandardInstance(), params, kArraySizeParam, null);
        if (isAutoIndex) {
            // containsKey treats a key that is present with a null value as set, so such a key is
            // rejected too.
            if (params.containsKey(kBufferNameParam) || params.containsKey(kBufferSizeParam)) {
                throw new DataException("Extra parameters not allowed with auto-indexing"); //$NON-NLS-1$
            }
            // Without an arraysize, the auto-indexed constructor counts entries with the
            // countIndexedDatum(0) formula instead of a fixed one.
            builder = (arraySize == null) ?
                      new DataBufferBuilderNode() :
                      new DataBufferBuilderNode(arraySize);
        } else {
            String bufferName = (String)params.get(kBufferNameParam);
            // -1 stands for an absent buffersize, so an explicit value of -1 is treated the same
            // as no value.
            int bufferSize = MapUtils.getInt(params, kBufferSizeParam, -1);
            if (bufferName != null && bufferSize != -1) {
                throw new DataException("Cannot have '" + kBufferNameParam + "' and " + kBufferSizeParam + '\''); //$NON-NLS-1$ //$NON-NLS-2$
            }
            // Named and indexed nodes default to exactly one entry.
            if (arraySize == null) {
                arraySize = DataBufferBuilderNode.getArraySizeOne();
            }
            builder = (bufferName != null) ?
                      new DataBufferBuilderNode(bufferName, arraySize) :
                      new DataBufferBuilderNode(bufferSize, arraySize);
        }
        return builder;
    }

    static {
        // Set up the name-based builder map
        gNamedNodeAttributes = AccessorUtils.newAccessorMap(3);
        // Every map reports the factory name under "node". The named map adds the buffer name, the
        // indexed map adds the buffer size, and both add the array-size formula. The maps are
        // shared by all builders, so a change here affects every node.
        gNamedNodeAttributes.put("node", ConstantAccessorFactory.newAccessor(kFactoryName)); //$NON-NLS-1$
        gNamedNodeAttributes.put(kBufferNameParam, BufferNameAttribute.getInstance());
        gNamedNodeAttributes.put(kArraySizeParam, ArraySizeAttribute.getInstance());

        // Set up the index-based builder map
        gIndexedNodeAttributes = AccessorUtils.newAccessorMap(3);
        gIndexedNodeAttributes.put("node", ConstantAccessorFactory.newAccessor(kFactoryName)); //$NON-NLS-1$
        gIndexedNodeAttributes.put(kBufferSizeParam, BufferSizeAttribute.getInstance());
        gIndexedNodeAttributes.put(kArraySizeParam, ArraySizeAttribute.getInstance());

        // Set up the built node map
        gBuiltNodeAttributes = AccessorUtils.newAccessorMap(1);
        // Built nodes expose only the node type.
        gBuiltNodeAttributes.put("node", ConstantAccessorFactory.newAccessor(kFactoryName)); //$NON-NLS-1$
    }
}
