/*
 * Loads named query definitions from XML into a shared map of PGJDBCBuildInfo arrays and runs them
 * through PGJDBCTransaction. addQueriesFromFile parses a file and passes each top-level child to
 * addQuery. addQuery turns each child of that node into one request and attaches per-query stats,
 * nested under the builder's summary, to the first request. executeQuery runs a query in a
 * transaction of its own and commits it, while executeQueryUserTxn runs it inside a transaction
 * the caller supplies, without committing.
 */
package com.mitatia.framework.access.edb;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.INodeBuilder;
import com.mitatia.framework.access.jdbc.AbstractBuildInfo;
import com.mitatia.framework.access.jdbc.AbstractTransaction;
import com.mitatia.framework.access.jdbc.JDBCStatementBroker;
import com.mitatia.framework.collections.IListMapIterator;
import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.text.xml.XMLToDataNode;
import com.mitatia.framework.util.performance.IPerformanceStats;
import com.mitatia.framework.util.performance.PerformanceManager;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Node builder that runs its queries through PGJDBCBuildInfo requests
 * and PGJDBCTransaction.
 */
public class PGNodeBuilder implements INodeBuilder {
    /**
     *  Holds the PGJDBCBuildInfo requests of this builder, keyed by query name
     */
    protected final Map mInfoMap;

    /**
     *  Holds the summary performance stats of this builder's queries
     */
    public IPerformanceStats mSummaryStats;


    public PGNodeBuilder() throws DataException {
        super();
        // The map is wrapped as synchronized, and every transaction this builder creates shares it
        // by reference.
        mInfoMap = Collections.synchronizedMap(new HashMap());

        // Performance stuff
        mSummaryStats = PerformanceManager.newSummary();
        // Each new builder registers its own summary under this same fixed name.
        PerformanceManager.addStats("PGNodeBuilder", mSummaryStats);
    }


    public IDataBuffer executeStoredFunction(JDBCStatementBroker broker, String query, String builderName)
        throws AccessException
    {
        throw new AccessException("Needs to be updated to the latest JDBCNodeBuilder code");
    }

    public IDataNode getStoredStruct( JDBCStatementBroker broker, String query, String builderName )
        throws AccessException
    {
        throw new AccessException("Needs to be updated to the latest JDBCNodeBuilder code");
    }

    public com.mitatia.framework.collections.IListMultiMap getStoredArray( JDBCStatementBroker broker, String query, String builderName )
        throws AccessException
    {
        throw new AccessException("Needs to be updated to the latest JDBCNodeBuilder code");
    }


    public void addQueriesFromFile(String fileName) throws IOException, AccessException, DataException
    {
        IBuilderNode queries;
        IListMapIterator it;
        IBuilderNode child;

        // Each child of the parsed root is one query, and its element name becomes the query name.
        queries = XMLToDataNode.getStandardInstance().parseFile(fileName);
        for (it = queries.getChildren().listMapIterator(); it.hasNext(); )
        {
            child = (IBuilderNode) it.next();
            addQuery(it.getName(), child);
        }
    }

    public void addQuery(String queryName, IBuilderNode info)
        throws AccessException, DataException
    {
        IListMultiMap list = info.getChildren();
        PGJDBCBuildInfo requests[];
        int i = 0;

        // One request per child, in the child list's order, which is also the order in which
        // execute runs them.
        requests = new PGJDBCBuildInfo[list.size()];
        for (Iterator it = list.values().iterator(); it.hasNext();)
        {
            IBuilderNode build = (IBuilderNode) it.next();
            requests[i++] = PGJDBCBuildInfo.newInstance(build);
        }

        // Performance stuff
        IPerformanceStats stats;
        stats = PerformanceManager.newStats(queryName);
        mSummaryStats.addChildStats(queryName, stats);
        // Stats go only on the first request, which execute uses to time the whole chain; a
        // definition with no children fails here before anything is stored.
        requests[0].setPerformanceStats(stats);

        // Adding a query under an existing name replaces the earlier request array.
        mInfoMap.put(queryName, requests);
    }

    public AbstractBuildInfo[] getRequests(String queryName) {
        return mInfoMap == null ? null : (PGJDBCBuildInfo[])mInfoMap.get(queryName);
    }

    public AbstractTransaction startTransaction(JDBCStatementBroker broker) throws AccessException
    {
        // The returned transaction shares this builder's map by reference.
        return new PGJDBCTransaction(broker.getFactory(), mInfoMap);
    }

    public IDataNode executeQuery(String queryName, JDBCStatementBroker JDBCBroker, IDataNode queryParams, boolean useLocalBuffer) throws AccessException {
        AbstractTransaction transaction = new PGJDBCTransaction(JDBCBroker.getFactory(), mInfoMap);
        IDataNode result;
        try
        {
                // If execute or commit throws, the rest of the try block is skipped and only the
                // rollback in finally runs; that rollback also runs after a successful commit.
                result = transaction.execute(queryName, queryParams, useLocalBuffer);
                transaction.commit();
                return result;
        }
        finally
        {
                // always roll back whatever was not committed; failures here are ignored
                try
                        {
                        transaction.rollback();
                        }
                catch(Exception e)
                        {
                        }
        }

    }

    /**
     * The caller owns the transaction: nothing is committed or rolled back here.
     */
    public IDataNode executeQueryUserTxn(String queryName, JDBCStatementBroker JDBCBroker, IDataNode queryParams, boolean useLocalBuffer, AbstractTransaction transaction)
        throws AccessException
    {
        IDataNode result;
        try{
            result = transaction.execute(queryName, queryParams, useLocalBuffer);
            return result;
        }
        // any failure is passed on as an AccessException
        catch(Exception e){
            // An AccessException from execute is wrapped again, so the original sits one cause
            // deeper.
            throw new AccessException(e);
        }
    }

    public IDataNode executeQuery(String queryName, JDBCStatementBroker JDBCBroker, IDataNode queryParams) throws AccessException {
        // Defaults to a local buffer, so query rows are copied and their result sets closed before
        // the transaction commits.
        return executeQuery(queryName, JDBCBroker, queryParams, true);
    }

    public IDataNode executeQueryUserTxn(String queryName, JDBCStatementBroker JDBCBroker, IDataNode queryParams, AbstractTransaction transaction) throws AccessException {
        return executeQueryUserTxn(queryName, JDBCBroker, queryParams, true, transaction);
    }


}
