package com.mitatia.framework.data.text.query;

import com.mitatia.framework.collections.IListMapIterator;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.INodeFormatter;
import com.mitatia.framework.data.text.AbstractNodeFormatter;
import com.mitatia.framework.log.LogFacade;

import java.io.IOException;
import java.io.Writer;
import java.util.Map;

/** formatter to write query arguments from a IDataNode. Values are written as
"name=value" pairs separated by '&amp;'. Children are flattened into the same
query, the names of their values suffixed with the index of the child among
consecutive children of the same name plus the offset.
 */

public class DataNodeToQuery extends AbstractNodeFormatter
{
    public static final char kPairSeparator     = '&';
    public static final char kKeyValueSeparator = '=';

    //internal marker for formatting without a nodeNum suffix
    protected static final int kNoListCount     = -1;

    /**
     * Fields are final and these instances have no name map, so one instance serves all callers of
     * each offset.
     */
    protected static INodeFormatter gZeroOffsetInstance = new DataNodeToQuery (0); //suffixes start at 0
    protected static INodeFormatter gOneOffsetInstance  = new DataNodeToQuery (1); //suffixes start at 1

    /** fetch a shared instance of DataNodeToQuery. Shared instances exist
    for offset 0 and 1, other offsets create a new instance.
    @param offset value added to the child index to form the name suffix */
    public static INodeFormatter
    getInstance (int offset)
    {
        if (offset == 0) {
            return gZeroOffsetInstance;
        } else if (offset == 1) {
            return gOneOffsetInstance;
        } else {
            LogFacade.logTrace (DataNodeToQuery.class
            , "Creating DataNodeToQuery with offset [" + offset + "]");
            return new DataNodeToQuery (offset);
        }
    }

    protected final int    mSuffixOffset;
    protected final Map    mNameMap;
    protected final boolean mOnlyInMap;
    /**
    create a formatter without name mapping.

    @param offset value added to the child index to form the name suffix
     */
    public DataNodeToQuery (int offset)
    {
        this (offset, null, false);
    }

    /**
    create a formatter with an optional table of name to name for name mapping.
    If several names map to the same value, that is a compression selection.

    @param offset value added to the child index to form the name suffix
    @param nameMap a map mapping from a name, to a new name to use in its place
    @param onlyInMap if the nameMap is non null, with true, only names in the map
                    are formatted, the rest are ignored.
     */
    public DataNodeToQuery (int offset, Map nameMap, boolean onlyInMap)
    {
        mSuffixOffset = offset;
        mNameMap      = nameMap;
        mOnlyInMap    = onlyInMap;
    }

    /** format implementing {@link INodeFormatter} */
    public void
    format (IDataNode node, Writer output)   throws IOException
    {
        // The top node's names get no suffix; only the values of children are numbered.
        format (node, output, kNoListCount, true);
    }

    protected boolean
    format (IDataNode node, Writer output, int listCount, boolean first)
            throws IOException
    {
        IListMapIterator accessorIter = node.getAccessors ().listMapIterator ();
        while (accessorIter.hasNext ()) {
            IAccessor accessor = (IAccessor) accessorIter.next ();
            String name = accessorIter.getName ();
            if (mNameMap != null) {
                //we have a name map, so first check if the name is mapped in the name map
                String mappedName = (String) mNameMap.get (name);
                // A name missing from the map keeps its own name. With onlyInMap it is skipped
                // before any separator is written, so no empty pair appears.
                if (mappedName != null)
                    name = mappedName;
                else if (mOnlyInMap)
                    continue; //do not write this name
            }
            // The suffix is added after mapping. With offset 1, "id" in the second consecutive
            // child becomes "id2".
            if (listCount >= 0)
                name += (listCount + mSuffixOffset);
            // The first flag is passed through the recursion and returned, so '&' goes only
            // between pairs across the whole tree.
            if (!first) {
                output.write (kPairSeparator);
            } else {
                first = false;
            }
            try {
                // The value is fetched before the name is written, so a failing accessor leaves no
                // partial pair and "_EX_=name" is written instead. A null value gives "name=".
                String value = accessor.getString (node);
                output.write (name);
                output.write (kKeyValueSeparator);
                if (value != null)
                    output.write (value);
            } catch (DataException e) {
                output.write ("_EX_");
                output.write (kKeyValueSeparator);
                output.write (name);
            }
        }
        int    nodeNum      = 0;
        String lastChildName = "";
        IListMapIterator childIter = node.getChildren ().listMapIterator ();
        while (childIter.hasNext ()) {
            IDataNode child = (IDataNode) childIter.next ();
            String name = childIter.getName ();
            // Only consecutive children of the same name count up, so children a, a, b, a get 0,
            // 1, 0, 0. A child's own children restart at 0, with no parent index in their names.
            if (name.equals (lastChildName))
                nodeNum++;
            else
                nodeNum = 0;
            first = format (child, output, nodeNum, first);
            lastChildName = name;
        }
        return first;
    }
}
