package com.mitatia.framework.access.oracle;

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
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Query definitions are cached by name. The map is synchronized so that adding and looking up
 * queries from several threads cannot corrupt it. Every transaction is handed this same map.
 */
public class OracleNodeBuilder implements INodeBuilder{
    protected final Map mInfoMap = Collections.synchronizedMap(new HashMap());
    public IPerformanceStats mSummaryStats;

    /**
     * Registers a single summary under "OracleNodeBuilder". Each query added later hangs its own
     * stats beneath it.
     */
    public OracleNodeBuilder() throws DataException{
        mSummaryStats = PerformanceManager.newSummary();
        PerformanceManager.addStats("OracleNodeBuilder", mSummaryStats);
    } // public OracleNodeBuilder() throws DataException{

    /**
     * These three entry points always throw AccessException and never reach the database.
     */
    public IDataBuffer executeStoredFunction(JDBCStatementBroker broker, String xml, String builderName) throws AccessException{
        throw new AccessException("Needs to be updated to the latest JDBCNodeBuilder code");
    } // public IDataBuffer executeStoredFunction(JDBCStatementBroker broker, String xml, String builderName) throws AccessException{

    public IDataNode getStoredStruct(JDBCStatementBroker broker, String xml, String builderName) throws AccessException{
        throw new AccessException("Needs to be updated to the latest JDBCNodeBuilder code");
    } // public IDataNode getStoredStruct(JDBCStatementBroker broker, String xml, String builderName) throws AccessException{

    public IListMultiMap getStoredArray(JDBCStatementBroker broker, String xml, String builderName) throws AccessException{
        throw new AccessException("Needs to be updated to the latest JDBCNodeBuilder code");
    } // public IListMultiMap getStoredArray(JDBCStatementBroker broker, String xml, String builderName) throws AccessException{

    /**
     * Each top-level child of the parsed file becomes one query, keyed by its child name. A later
     * child with the same name replaces the earlier entry.
     */
    public void addQueriesFromFile(String file) throws IOException, AccessException, DataException{
        IBuilderNode node;

        node = XMLToDataNode.getStandardInstance().parseFile(file);
        IListMapIterator iter = node.getChildren().listMapIterator();
        while(iter.hasNext()){
            node = (IBuilderNode) iter.next();
            addQuery(iter.getName(), node);
        } // while(iter.hasNext()){        
    } // public void addQueriesFromFile(String file) throws IOException, AccessException, DataException{

    /**
     * Precompiles the tree structure and caches it internally so it doesn't have to be recompiled again
     *
     * @param name the name of the query, used to retrieve the query in the map
     * @param queryNode the precompiled tree
     */
    public void addQuery(String name, IBuilderNode queryNode) throws AccessException, DataException{
        IListMultiMap requestsMap;
        Iterator iter;
        OracleJDBCBuildInfo[] requestsList;
        int idx;
        IBuilderNode node;
        IPerformanceStats stats;

        requestsMap = queryNode.getChildren();
        // Holds one build info per child request, kept in the children's iteration order.
        requestsList = new OracleJDBCBuildInfo[requestsMap.size()];
        for(idx = 0, iter=requestsMap.values().iterator(); iter.hasNext(); ){
            node = (IBuilderNode) iter.next();
            requestsList[idx++] = OracleJDBCBuildInfo.newInstance(node);
        } // for(idx = 0, iter=requestsMap.values().iterator(); iter.hasNext(); ){

        stats = PerformanceManager.newStats(name);
        mSummaryStats.addChildStats(name, stats);
        // Stats are attached only to the first request. A query with no children therefore throws
        // ArrayIndexOutOfBoundsException here, after its stats are already registered.
        requestsList[0].setPerformanceStats(stats);

        // Adding a name again replaces the earlier array.
        mInfoMap.put(name, requestsList);
    } // public void addQuery(String name, IBuilderNode queryNode) throws AccessException, DataException{

    /**
     * @FIXME this should return an immutable copy of the original getRequestInfo, else this is not thread safe
     */
    public AbstractBuildInfo[] getRequests(String name){
        if(mInfoMap == null){return null;}
        
        // The stored array itself is returned, so a caller's changes are seen by every later
        // lookup.
        return (OracleJDBCBuildInfo[]) mInfoMap.get(name);

    } // public AbstractBuildInfo[] getRequests(String name){

    public AbstractTransaction startTransaction(JDBCStatementBroker broker) throws AccessException{
            // The transaction gets the shared map, so it resolves names against whatever queries
            // have been added by then.
            return new OracleJDBCTransaction(broker.getFactory(), mInfoMap);
    } // public AbstractTransaction startTransaction(JDBCStatementBroker broker) throws AccessException{

    public IDataNode executeQuery(final String queryName, final JDBCStatementBroker broker, final IDataNode node, boolean hasInputBuffer)
    throws AccessException{
        // Each call runs in its own new transaction on the broker's factory.
        OracleJDBCTransaction transaction = new OracleJDBCTransaction(broker.getFactory(), mInfoMap);
        IDataNode results = null;

        boolean isQuery = false;

        try{
            try{

                results = transaction.execute(queryName, node, hasInputBuffer);

                OracleJDBCBuildInfo[] requests = (OracleJDBCBuildInfo[]) mInfoMap.get(queryName);
                int count = requests.length;

                // The loop leaves isQuery set from the last request, and that flag alone chooses
                // between close and commit.
                for(int idx = 0; idx<count; idx++){
                    OracleJDBCBuildInfo requestInfo = requests[idx];
                    isQuery = requestInfo.isQuery();
                } // for(int idx = 0; idx<count; idx++){

                // close transactions which are Query type
                // commit transactions which are not
                if(isQuery){
                    transaction.close();
                }else{
                    transaction.commit();
                }
            }catch(SQLException e){
                // An SQLException from execute, close or commit is wrapped as AccessException.
                throw new AccessException("Error in transaction close. ",e);
            }

        } catch(Throwable e) {

            // Any failure triggers a rollback. Errors from the rollback are dropped, so the
            // original exception is the one rethrown.
            try{
                transaction.rollback();
            } catch(Exception ex){

            }
            throw e;
        }
        try
        {
            // Rollback also runs on the success path, after close or commit, and any exception it
            // throws is ignored.
            transaction.rollback();
        }
        catch(Exception ex) {}
        return results;
    } // public IDataNode executeQuery(String queryName, JDBCStatementBroker broker, IDataNode node, boolean hasInputBuffer)

    /**
     * Runs on a caller-owned transaction and never commits, closes or rolls it back. Any failure
     * is wrapped as AccessException.
     */
    public IDataNode executeQueryUserTxn(final String queryName, final JDBCStatementBroker broker, final IDataNode node, boolean hasInputBuffer, AbstractTransaction oracle)
    throws AccessException{
        try {
            IDataNode results = oracle.execute(queryName, node, hasInputBuffer);
            return results;
        } catch (Exception e) {
            throw new AccessException(e);
        }
    } // public IDataNode executeQueryUserTxn(String queryName, JDBCStatementBroker broker, IDataNode node, boolean hasInputBuffer, AbstractTransaction oracle)
    
    public IDataNode executeQuery(String queryName, JDBCStatementBroker broker, IDataNode node) throws AccessException{
        // hasInputBuffer defaults to true.
        return executeQuery(queryName, broker, node, true);
    }

    public IDataNode executeQueryUserTxn(String queryName, JDBCStatementBroker broker, IDataNode node, AbstractTransaction oracle) throws AccessException{
        return executeQueryUserTxn(queryName, broker, node, true, oracle);
    }
} // public class OracleNodeBuilder implements INodeBuilder{
