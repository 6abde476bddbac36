package com.mitatia.framework.data.buffer;

import com.mitatia.framework.collections.HashListMultiMap;
import com.mitatia.framework.collections.IListMapIterator;
import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.collections.MapUtils;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IAccessorFactory;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.accessor.AccessorCopyProcessor;
import com.mitatia.framework.data.accessor.AccessorUtils;
import com.mitatia.framework.data.buffer.indexed.IndexedAccessorFactory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Special-purpose class to convert list into arrays of buffers.
 * <p/>
 * All list items are copied into the arrays, a buffer-wrapper
 * node is created for each item, and then an equivalent list
 * is created using the buffer-wrapper nodes.
 */
public class DataBufferListBuilder
{
    /**
     * Built once from the first source node and reused for every later list, so all lists passed
     * in must share that node's accessor layout.
     */
    protected volatile IListMultiMap mAccessorMap = null;
    protected int mNumPerEntry;

    /**
     * Synchronized together with the null check so that concurrent first calls build the map only
     * once.
     */
    protected synchronized void buildAccessorMap(IDataNode sourceLayout) throws DataException
    {
        if (mAccessorMap != null) {
            return;
        }

        int numPerEntry = sourceLayout.getAccessors().size();
        IListMultiMap accessorMap = AccessorUtils.newAccessorMap(numPerEntry);

        IAccessorFactory factory = IndexedAccessorFactory.getInstance();
        Map factoryParams = MapUtils.newSizedHashMap(1);
        IListMapIterator accessorIter = sourceLayout.getAccessors().listMapIterator();
        while (accessorIter.hasNext()) {
            // create a buffer accessor (indexed) using the type information from the passed-in node
            IAccessor sourceAccessor = (IAccessor)accessorIter.next();
            // The dataindex is the 0-based position of the accessor just returned, so each
            // destination accessor reads the matching slot of an entry.
            factoryParams.put("dataindex", new Integer(accessorIter.previousIndex())); //$NON-NLS-1$
            IDataType type = sourceAccessor.getType(sourceLayout);
            // The destination type and default value come from the source accessor, evaluated on
            // the layout node.
            IAccessor destAccessor = type.newAccessor(factory, null, factoryParams, sourceAccessor.getDefaultValue(sourceLayout));
            accessorMap.put(accessorIter.getName(), destAccessor);
        }

        // The count is assigned before the map, so a non-null map always comes with its count.
        mNumPerEntry = numPerEntry;
        mAccessorMap = accessorMap;
    }

    // This function wraps buffer-node into a new node
    /**
     * Takes a single node and creates an DataBufferNode with the same set of accessors.
     * <p/>
     * See the remarks above (in the class description) for more details.
     *
     * @return the node after buffer-wrapping the accessors
     * @see #buildList(com.mitatia.framework.collections.IListMultiMap)
     */
    public IDataNode buildNode(IDataNode source) throws DataException
    {
        IListMultiMap list = new HashListMultiMap(1);
        // The key is irrelevant; a single-entry list reuses the list path.
        list.put("dummy", source); //$NON-NLS-1$
        return (IDataNode)buildList(list).get(0);
    }

    // this function does the wrapping
    // NOTE: all values are copied
    /**
     * Creates a new list in which each node of the source list is
     * replaced by a buffer-wrapped node.
     * <p/>
     * All accessors in all nodes in the list are wrapped and
     * the new nodes will use these new accessors.  The new
     * accessors are created with the <i>dataindex</i>
     * parameter set to the position of the source accessor.
     * <p/>
     * The new accessors are extracted from the <i>first</i>
     * node in the list.
     * @return same set of entries, all with the same accessors; however, all accessors are
     * wrapped with buffer accessors
     * @see #buildNode(com.mitatia.framework.data.IDataNode)
     */
    public IListMultiMap buildList(IListMultiMap source) throws DataException
    {
        IListMultiMap dest;
        // An empty source returns an empty list without building the accessor map.
        if (source.isEmpty()) {
            dest = new HashListMultiMap();
        } else {
            if (mAccessorMap == null) {
                buildAccessorMap((IDataNode)source.get(0));
            }

            // allocate arrays for each source accessor
            int numEntries = source.size();
            // One list backs every entry, with mNumPerEntry values per entry. For example, 3
            // accessors and 4 nodes need 12 slots.
            List dataList = new ArrayList(mNumPerEntry * numEntries);
            ListDataBuffer buffer = new ListDataBuffer(dataList, mNumPerEntry);

            // create a node for each source node
            dest = new HashListMultiMap(source.size());
            IListMapIterator sourceIter = source.listMapIterator();
            int occurrence = 0;
            while (sourceIter.hasNext()) {
                // Nodes get occurrences 0 to n-1 up front; their data is copied in afterwards,
                // accessor by accessor.
                sourceIter.next(); // defer processing until later
                DataBufferNode entry = new DataBufferNode(mAccessorMap, buffer, occurrence++);
                dest.put(sourceIter.getName(), entry);
            }

            // fill in arrays
            // (This algorithm lets the accessors copy over the data, using lists
            //  lets the accessors automatically handle list->array conversions.)
            IListMapIterator accessorIter = mAccessorMap.listMapIterator();
            while (accessorIter.hasNext()) {
                IAccessor destAccessor = (IAccessor)accessorIter.next();
                String accessorName = accessorIter.getName();
                // Both walks restart for each accessor and must visit entries in the same order,
                // so that the n-th source node fills the n-th destination node.
                sourceIter = source.listMapIterator();
                Iterator destIter = dest.values().iterator();
                while (sourceIter.hasNext()) {
                    IDataNode sourceNode = (IDataNode)sourceIter.next();
                    // keep the destination node in step with the source node
                    IDataNode destNode = (IDataNode)destIter.next();
                    IAccessor sourceAccessor = sourceNode.getAccessor(accessorName);
                    // Source nodes that lack the accessor are skipped, leaving that slot unfilled.
                    if (sourceAccessor != null) {
                        AccessorCopyProcessor.copy(destNode, destAccessor,
                                                   sourceNode, sourceAccessor);
                    }
                }
            }
        }
        return dest;
    }
}
