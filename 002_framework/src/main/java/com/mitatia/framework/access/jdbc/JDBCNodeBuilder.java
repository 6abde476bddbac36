/*
 * Keeps a registry of named queries, each an ordered array of request descriptions built from XML
 * nodes, and runs them through JDBCTransaction. Queries are loaded with addQueriesFromFile or
 * addQuery and looked up by name with getRequests. They run either in a transaction this class
 * opens, commits and closes, or in one the caller supplies. Each query gets its own performance
 * stats, registered under this builder's summary.
 */
package com.mitatia.framework.access.jdbc;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.INodeBuilder;
import com.mitatia.framework.collections.IListMapIterator;
import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.text.xml.XMLToDataNode;
import com.mitatia.framework.util.performance.IPerformanceStats;
import com.mitatia.framework.util.performance.PerformanceManager;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JDBCNodeBuilder implements INodeBuilder {

	/**
	 * Synchronized so loading and lookups from several threads can share the map; a name added
	 * twice keeps only the last array.
	 */
	protected final Map<String, JDBCBuildInfo[]> mInfoMap = Collections.synchronizedMap(new HashMap<String, JDBCBuildInfo[]>());
	public IPerformanceStats mSummaryStats = PerformanceManager.newSummary();

	public JDBCNodeBuilder() throws DataException {

		PerformanceManager.addStats("JDBCNodeBuilder", mSummaryStats);

	}

	@Override
	public void addQueriesFromFile(String aFileName) throws IOException, AccessException, DataException {

		IBuilderNode tAllQueries = (IBuilderNode) XMLToDataNode.getStandardInstance().parseFile(aFileName);

		// Each top-level child of the parsed document is one query, named by its child name.
		IListMapIterator tIter = tAllQueries.getChildren().listMapIterator();
		while (tIter.hasNext()) {

			IBuilderNode tQueryNode = (IBuilderNode) tIter.next();
			this.addQuery(tIter.getName(), tQueryNode);

		}

	}

	@Override
	public void addQuery(String aName, IBuilderNode aQueryNode) throws AccessException, DataException {

		IListMultiMap tRequestMap = aQueryNode.getChildren();
		// One request per child of the query node, kept in child order.
		JDBCBuildInfo[] tRequests = new JDBCBuildInfo[tRequestMap.size()];
		int idx = 0;
		Iterator<IDataNode> tIter = tRequestMap.values().iterator();

		while (tIter.hasNext()) {

			IBuilderNode tNextNode = (IBuilderNode) tIter.next();

			tRequests[idx++] = JDBCBuildInfo.newInstance(tNextNode);

		}

		IPerformanceStats tStats = PerformanceManager.newStats(aName);
		mSummaryStats.addChildStats(aName, tStats);
		// Stats are attached only to the first request, so the query node needs at least one
		// child.
		tRequests[0].setPerformanceStats(tStats);

		this.mInfoMap.put(aName, tRequests);
	}

	@Override
	public AbstractBuildInfo[] getRequests(String aQueryName) {

		if (this.mInfoMap == null) return null;

		return this.mInfoMap.get(aQueryName);
	}

	@Override
	public JDBCTransaction startTransaction(JDBCStatementBroker aBroker) throws AccessException {

		return new JDBCTransaction(aBroker.getFactory(), this.mInfoMap);
	}

	@Override
	public IDataNode executeQuery(String aQueryName, JDBCStatementBroker aBroker, IDataNode aParams, boolean aLocalBuffer) throws AccessException {

		// Start a transaction for this query.
		JDBCTransaction tTrans = new JDBCTransaction(aBroker.getFactory(), this.mInfoMap);
		try {

			IDataNode tResultNode = tTrans.execute(aQueryName, aParams, aLocalBuffer);
			// Commit runs only if execute returns normally. The close in the finally block runs
			// either way and its exceptions are ignored, so they never replace the result or the
			// original error.
			tTrans.commit();

			return tResultNode;
		} finally {

			try {

				tTrans.close();
			} catch (Exception e) {

			}
		}
	}

	@Override
	public IDataNode executeQuery(String aQueryName, JDBCStatementBroker aBroker, IDataNode aParams) throws AccessException {

		return this.executeQuery(aQueryName, aBroker, aParams, true);
	}

	@Override
	public IDataNode executeQueryUserTxn(String aQueryName, JDBCStatementBroker aBroker, IDataNode aParams, AbstractTransaction aTrans) throws AccessException {

		return this.executeQueryUserTxn(aQueryName, aBroker, aParams, true, aTrans);
	}
	
	@Override
	public IDataNode executeQueryUserTxn(String aQueryName, JDBCStatementBroker aBroker, IDataNode aParams,boolean aLocalBuffer, AbstractTransaction aTrans) throws AccessException {

		try {
			// The caller owns this transaction: it is neither committed nor closed here, and any
			// exception becomes an AccessException.
			return aTrans.execute(aQueryName, aParams, aLocalBuffer);
			
		} catch (Exception e) {
			
			throw new AccessException(e);
		}

	}

}
