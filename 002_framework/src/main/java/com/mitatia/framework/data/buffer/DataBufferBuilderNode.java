package com.mitatia.framework.data.buffer;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.formula.FormulaAccessorFactory;
import com.mitatia.framework.data.caching.CachingBuilderNode;

import java.util.Map;

/**
 * A node which builds <i>named</i> buffers, <i>indexed</i> buffers, and
 * <i>auto-indexed</i> buffers.
 *
 * The three types of nodes are selected by the builder parameters:
 * <ul>
 * <li><i>named</i> - When the buffer exists in the parameter map, then the
 * builder is named</li>
 * <li><i>indexed</i> - When the buffer doesn't exist in the parameter map, then
 * a new buffer is created.  The number of buffers available is determined by the
 * <code>buffersize</code> class attribute.</li>
 * <li><i>auto-indexed</i> - This is special case of <i>indexed</i> nodes that
 * automatically increment the <code>buffersize</code> every time another buffer
 * is returned.</li>
 * </ul>
 */
public class DataBufferBuilderNode extends CachingBuilderNode implements IBufferNodeInfo
{
    /** Thrown (as a string) when next..() or getAutoIndex functions are used for
     * non-auto-indexed nodes **/
    public static final String kNotAutoIndexed = "Node isn't auto-indexed"; //$NON-NLS-1$
    /** Formula that resolves to <code>1</code>.  Used for the default array size **/
    protected static IAccessor gArraySizeOne;
    /** Formula used to count the number of auto-indexed entries **/
    protected static IAccessor gAutoIndexedSize;
    /** Returned when an error occurs initializing static members **/
    private static Throwable gInitException = null;

    static {
        // Formula errors are stored instead of thrown so that class loading still succeeds; every
        // constructor rethrows the stored error wrapped in a DataException.
        try {
            gArraySizeOne = FormulaAccessorFactory.getStandardInstance().newAccessor("1"); //$NON-NLS-1$
            // Default array size for auto-indexed nodes. It relies on countIndexedDatum being
            // known to the standard formula factory.
            gAutoIndexedSize = FormulaAccessorFactory.getStandardInstance().newAccessor("(countIndexedDatum(0))"); //$NON-NLS-1$
        } catch (DataException e) {
            gInitException = e;
        }
    }

    /**
     * Null if creating the first static formula failed; the factory passes this value on to the
     * constructor unchecked.
     */
    public static IAccessor getArraySizeOne() { return gArraySizeOne; }

    /** true if this node if auto-indexed **/
    protected final boolean mIsAutoIndexed;
    /** Size of the list of buffers **/
    protected int mBufferSize;
    /** Name of the buffer to use (or null if not a named node) **/
    protected final String mBufferName;
    /** Accessor to compute the number of entries in the returned node **/
    protected final IAccessor mArraySizeAccessor;

    /**
     * Constructor.  Creates an auto-indexed node.
     * @throws DataException if unable to initialize this object
     */
    public DataBufferBuilderNode() throws DataException {
        // If static initialization failed, the delegated constructor throws before the accessor
        // passed here is stored.
        this(gAutoIndexedSize);
    }

    /**
     * Constructor.  Creates an auto-indexed node with
     * an array size.
     * @param accessor accessor that resolves to the number of entries in the returned node
     * @throws DataException if unable to initialize this object
     */
    public DataBufferBuilderNode(IAccessor accessor) throws DataException {
        if (gInitException != null) {
            throw new DataException(gInitException);
        }
        mBufferName = null;
        // Auto-index numbering starts at 0. getAutoIndex returns this value and nextAutoIndex
        // increments it.
        mBufferSize = 0;
        mIsAutoIndexed = true;
        mArraySizeAccessor = accessor;
    }

    /**
     * Constructor.  Creates an indexed node with one entry.
     * @param bufferSize size of the buffer set
     * @throws DataException if unable to initialize this object
     */
    public DataBufferBuilderNode(int bufferSize) throws DataException {
        this(bufferSize, gArraySizeOne);
    }

    /**
     * Constructor.  Creates an indexed node.
     * @param bufferSize size of the buffer set
     * @param accessor accessor that resolves to the number of entries in the returned node
     * @throws DataException if unable to initialize this object
     */
    public DataBufferBuilderNode(int bufferSize, IAccessor accessor) throws DataException {
        if (gInitException != null) {
            throw new DataException(gInitException);
        }
        mIsAutoIndexed = false;
        mBufferName = null;
        mBufferSize = bufferSize;
        mArraySizeAccessor = accessor;
    }

    /**
     * Constructor.  Creates a <i>named</i> node with one entry.
     * @param bufferName name of the buffer to use
     * @throws DataException if unable to initialize this object
     */
    public DataBufferBuilderNode(String bufferName) throws DataException {
        this(bufferName, gArraySizeOne);
    }

    /**
     * Constructor.  Creates a <i>named</i> node.
     * @param bufferName name of the buffer to use
     * @param accessor accessor that resolves to the number of entries in the returned node
     * @throws DataException if unable to initialize this object
     */
    public DataBufferBuilderNode(String bufferName, IAccessor accessor) throws DataException {
        if (gInitException != null) {
            throw new DataException(gInitException);
        }
        mIsAutoIndexed = false;
        // -1 marks a named node, matching the contract of IBufferNodeInfo.getBufferSize.
        mBufferSize = -1;
        mBufferName = bufferName;
        mArraySizeAccessor = accessor;
    }

    /**
     * Used by newBuilder to produce a caching copy. The buffer size is copied by value, so a later
     * nextAutoIndex on one node does not change the other.
     */
    protected DataBufferBuilderNode(IListMultiMap accessorMap, int cacheIndex, DataBufferBuilderNode source) throws DataException {
        super(accessorMap, cacheIndex);
        if (gInitException != null) {
            throw new DataException(gInitException);
        }
        mIsAutoIndexed = source.isAutoIndexed();
        mBufferSize = source.getBufferSize();
        mBufferName = source.getBufferName();
        mArraySizeAccessor = source.getArraySizeAccessor();
    }

    //
    // IBuilderNode implementation
    //

    /**
     * Returns the accessors used by this node.
     */
    public IListMultiMap getAttributes() {
        // Auto-indexed and indexed nodes both get the indexed map, since only named nodes have a
        // buffer name.
        return (mBufferName != null) ?
               DataBufferBuilderFactory.gNamedNodeAttributes :
               DataBufferBuilderFactory.gIndexedNodeAttributes;
    }

    /**
     * Fetches the array of data buffers
     * @param params parameter map containing the buffer objects
     * @return an array of <code>DataBuffer</code>s; a single named buffer is
     * wrapped in an array of one
     */
    public Object prepare(Map params) throws DataException
    {
        Object bufferParam;
        if (mBufferName == null) {
            // A new buffer is created on every call from the current mBufferSize, so nothing is
            // shared between calls. For auto-indexed nodes this is the current counter value.
            bufferParam = new IDataBuffer[] { new ArrayDataBuffer(mBufferSize, 1) };
        } else {
            bufferParam = params.get(mBufferName);
            // A key that is missing and a key present with a null value both raise the same error.
            if (bufferParam == null) {
                throw new DataException("Buffer [" + mBufferName + "] doesn't exist"); //$NON-NLS-1$ //$NON-NLS-2$
            }
            // A single buffer is wrapped in an array. Any other value, such as an existing
            // IDataBuffer[], is returned unchanged, and buildNode casts it to IDataBuffer[].
            if (bufferParam instanceof IDataBuffer) {
                bufferParam = new IDataBuffer[] { (IDataBuffer)bufferParam };
            }
        }
        return bufferParam;
    }

    /**
     * Creates a single node using the data buffer at the <i>index</i> position.
     * @param context data buffer or array of data buffers
     * @param index index of the buffer within the array of buffers
     * @return a <code>DataBufferNode</code>
     */
    public IDataNode buildNode(Object context, int index) {
        // The context must be the array returned by prepare; anything else throws
        // ClassCastException.
        return new DataBufferNode(mAccessorMap, (IDataBuffer[])context, index, mCacheIndex);
    }

    /**
     * Returns the number of nodes this builder will produce.  Since
     * nodes are created by index number, this value will be determined
     * by the <code>arraysize</code> attribute.
     * @param context data buffer or array of data buffers
     * @return the value of the <code>arraysize</code> property.
    */
    public int getNumNodes(Object context) throws DataException
    {
        // The array-size formula is evaluated against the node at index 0, so it sees the first
        // entry's buffers. For example, the default formula "1" yields one node.
        return mArraySizeAccessor.getInt(buildNode(context, 0));
    }

    /**
     * @return true if this node uses auto-indexing
     */
    public boolean isAutoIndexed() { return mIsAutoIndexed; }

    /**
     * Returns the <i>next</i> index to use.
     * @throws DataException if this node is not auto-indexed
     */
    public int getAutoIndex() throws DataException {
        if (!mIsAutoIndexed) {
            throw new DataException(kNotAutoIndexed);
        }
        return mBufferSize;
    }

    /**
     * Updates the <i>buffersize</i> attribute
     * @throws DataException if this node is not auto-indexed
     */
    public void nextAutoIndex() throws DataException {
        if (!mIsAutoIndexed) {
            throw new DataException(kNotAutoIndexed);
        }
        // After two calls on a new node, getAutoIndex returns 2 and prepare builds its buffer with
        // a size of 2.
        ++mBufferSize;
    }


    //
    // IBufferNodeInfo implementation
    //

    /* javadoc inherited */
    public int getBufferSize() { return mBufferSize; }

    /* javadoc inherited */
    public String getBufferName() { return mBufferName; }

    /* javadoc inherited */
    public IAccessor getArraySizeAccessor() { return mArraySizeAccessor; }


    //
    // CachingBuilderNode implementation
    //

    /* javadoc inherited */
    protected IBuilderNode newBuilder(int numCacheEntries, IListMultiMap accessorMap) throws DataException {
        // numCacheEntries is passed as the cache index of the copy.
        return new DataBufferBuilderNode(accessorMap, numCacheEntries, this);
    }
}
