/*
 * Filters a data set by evaluating one accessor against each plain node and keeping the node when
 * the integer result is non-zero. Kept nodes keep their input order, including duplicates, and the
 * result holds nodes only.
 */
package com.mitatia.framework.data.accessor.proxy;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataSet;
import com.mitatia.framework.data.set.ArrayDataSet;
import com.mitatia.framework.data.set.EmptyDataSet;

/**
 * The FormulaSelector selects all the data nodes for which the
 * formula evaluates to true (non-zero).
 *
 * Only plain node entries are tested; entries that refer to an
 * accessor are skipped.
 */
public final class FormulaSelector implements ISelector
{
    /**
     * Read with getInt for each node; a DataException it throws stops the selection and propagates
     * from select.
     */
    private final IAccessor mAccessor;

    public FormulaSelector(IAccessor accessor)
    {
        mAccessor = accessor;
    }

    @Override
    public IDataSet select(IDataSet nodeSet) throws DataException
    {
        IDataSet result;

        int setSize = nodeSet.size();

        if (setSize == 0) {
            // The shared empty set avoids allocating for empty input.
            result = EmptyDataSet.getInstance();
        } else {
            // Sized for the case where every entry passes, then trimmed below; 5 entries with 2
            // passing end as a 2-element array.
            IDataNode[] resultNodes = new IDataNode[setSize];
            int numResults = 0;

            for (int entryNum = 0; entryNum < setSize; entryNum++) {
                if (nodeSet.getAccessor(entryNum) == null) {
                    IDataNode node = nodeSet.getNode(entryNum);
                    if (mAccessor.getInt(node) != 0) {
                        resultNodes[numResults++] = node;
                    }
                }
            }
            if (resultNodes.length != numResults) {
                IDataNode[] trimmed = new IDataNode[numResults];
                for (int nodeNum = 0; nodeNum < numResults; nodeNum++) {
                    trimmed[nodeNum] = resultNodes[nodeNum];
                }
                resultNodes = trimmed;
            }
            // A null accessor array makes every result entry a plain node.
            result = new ArrayDataSet(resultNodes, null);
        }
        return result;
    }
}
