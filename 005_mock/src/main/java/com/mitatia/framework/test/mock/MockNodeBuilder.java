package com.mitatia.framework.test.mock;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.INodeBuilder;
import com.mitatia.framework.access.jdbc.AbstractBuildInfo;
import com.mitatia.framework.access.jdbc.AbstractTransaction;
import com.mitatia.framework.access.jdbc.JDBCBuildInfo;
import com.mitatia.framework.access.jdbc.JDBCStatementBroker;
import com.mitatia.framework.collections.IListMapIterator;
import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.accessor.constant.ConstantDateAccessor;
import com.mitatia.framework.data.node.TreeDataNode;
import com.mitatia.framework.data.text.xml.XMLToDataNode;
import com.mitatia.framework.util.ResourceLocatorUtil;

import java.io.IOException;
import java.sql.Clob;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This is a class for simulating business logic without using
 * any real Database connections.  The mock DB is based on an XML
 * configuration file.
 */
public class MockNodeBuilder implements INodeBuilder {
	private static final String QUERIES_FILENAME = "queries.xml";
	private static final String CONFIG_FILE = "repo.xml";
	
	/**
	 * Maps a query name to its requests in document order. The map is synchronized because
	 * getRequests may fill it on first use.
	 */
	protected final Map<String,JDBCBuildInfo[]> mInfoMap;
	
	private MockDB mockDB;
	
	public MockNodeBuilder() {
		mInfoMap = Collections.synchronizedMap(new HashMap<String,JDBCBuildInfo[]>());
		// The mock DB is built from repo.xml once, when the builder is created, and answers every
		// executeQuery that is not a streaming variant.
		this.mockDB = new MockDB(CONFIG_FILE);
	}
	
	/**
	 * Reads a document of queries and adds them to this object
	 * @param fileName
	 * @throws IOException
	 * @throws AccessException
	 * @throws DataException
	 */
	public void addQueriesFromFile(String fileName) throws IOException, AccessException, DataException {
		IBuilderNode allQueries = XMLToDataNode.getStandardInstance().parseFile(fileName);
		IListMapIterator queryIter = allQueries.getChildren().listMapIterator();
		while (queryIter.hasNext()) {
			IBuilderNode queryNode = (IBuilderNode)queryIter.next();
			addQuery( queryIter.getName(), queryNode );
		}
	}
	
	/**
	 * Adds an IBuilderNode, representing a named query, to this object
	 * @param queryName
	 * @param queryNode
	 * @throws AccessException
	 * @throws DataException
	 */
	public void addQuery(String queryName, IBuilderNode queryNode) throws AccessException, DataException {
		IListMultiMap requestMap = queryNode.getChildren();
		// The array is sized to the child count, and each child becomes one request in iteration
		// order.
		JDBCBuildInfo[] requests = new JDBCBuildInfo[requestMap.size()];
		int requestNum = 0;
		Iterator requestIter = requestMap.values().iterator();
		while (requestIter.hasNext()) {
			IBuilderNode requestNode = (IBuilderNode)requestIter.next();
			
			requests[requestNum++] = JDBCBuildInfo.newInstance( requestNode );
		}
		// A later query with the same name replaces the earlier one, so for duplicate names in a
		// file the last one wins.
		mInfoMap.put(queryName,requests);
	}

	/* (non-Javadoc)
	 *  Streaming variant; not mocked, always returns null.
	 */
	@Override
	public IDataNode executeQuery(String queryName, JDBCStatementBroker broker, IDataNode params, boolean localBuffer)
			throws AccessException {
		return null;
	}
	
	/* (non-Javadoc)
	 *  Returns the result for the query from the mock DB.
	 */
	@Override
	@Deprecated
	public IDataNode executeQuery(String queryName, JDBCStatementBroker broker, IDataNode params) throws AccessException {
		IDataNode result;
		try {
			// Any failure from the mock DB is wrapped, so callers only ever see AccessException.
			result = this.mockDB.getResult(queryName, params);
		} catch (Exception e) {
			throw new AccessException(e);
		}
		return result;
	}

	/* (non-Javadoc)
	 *  The transaction is ignored; the result comes from the mock DB.
	 */
	@Override
	@Deprecated
	public IDataNode executeQueryUserTxn(String queryName,
			JDBCStatementBroker broker, IDataNode params,
			AbstractTransaction transaction)
			throws AccessException {
		IDataNode result;
		try {
			result = this.mockDB.getResult(queryName, params);
		} catch (Exception e) {
			throw new AccessException(e);
		}
		return result;
	}

	/* (non-Javadoc)
	 *  Streaming variant; not mocked, always returns null.
	 */
	@Override
	public IDataNode executeQueryUserTxn(String queryName, JDBCStatementBroker broker, IDataNode params,
			boolean localBuffer, AbstractTransaction transaction) throws AccessException {
		return null;
	}

	@Override
	public AbstractBuildInfo[] getRequests(String queryName) {
		// queries.xml is read from the context class loader only while no query has been added.
		// After any addQuery call the file is never read. A missing resource or a parse error is
		// printed and swallowed, so the lookup then returns null.
		if(null == mInfoMap || 0 ==  mInfoMap.size()) {
			 try {
				 this.addQueriesFromFile(ResourceLocatorUtil.getResourcePath(QUERIES_FILENAME));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Returns null for an unknown query name.
		return (JDBCBuildInfo[]) mInfoMap.get(queryName);
	}

	@Override
	public AbstractTransaction startTransaction(JDBCStatementBroker broker)
			throws AccessException {
		// The broker is ignored. Each call returns a new transaction whose execute methods all
		// return null.
		return new MockeTransaction();
	}
	
	/**
	 * Creates and adds an accessor to the given container with the given
	 * name.
	 * @param queryParams TreeDataNode to which accessor will be added
	 * @param paramName name of the new accessor
	 * @param value of the accessor being added
	 * @throws DataException
	 */
	private void addAccessor( TreeDataNode queryParams, String paramName, Object value ) throws DataException {
		IAccessor accessor = null;
		// Null is checked first and the specific types in this order. A java.sql.Timestamp is a
		// Date, so it takes the Date branch. Any other type falls through to the generic Object
		// overload.
		if( null == value ) {
			accessor = ConstantAccessorFactory.nullAccessor();
		}
		else if( value instanceof String ) {
			accessor = ConstantAccessorFactory.newAccessor( (String)value );
		}
		else if( value instanceof Integer ) {
			accessor = ConstantAccessorFactory.newAccessor( ((Integer)value).intValue() );
		}
		else if( value instanceof Long ) {
			accessor = ConstantAccessorFactory.newAccessor( ((Long)value).longValue() );
		}
		else if( value instanceof Double ) {
			accessor = ConstantAccessorFactory.newAccessor( ((Double)value).doubleValue() );
		}
		else if( value instanceof List ) {
			accessor = ConstantAccessorFactory.newAccessor( (List)value );
		}
		else if( value instanceof Boolean ) {
			accessor = ConstantAccessorFactory.newAccessor( (Boolean)value );
		}
		else if( value instanceof Clob ) {
			accessor = ConstantAccessorFactory.newAccessor( (Clob)value );
		}
		else if( value instanceof Date ) {
			accessor = new ConstantDateAccessor( (Date)value );
		}
		else {
			accessor = ConstantAccessorFactory.newAccessor( value );
		}
		queryParams.addAccessor( paramName, accessor );
	}
}
