package com.mitatia.framework.access;

import com.mitatia.framework.access.jdbc.AbstractBuildInfo;
import com.mitatia.framework.access.jdbc.AbstractTransaction;
import com.mitatia.framework.access.jdbc.JDBCStatementBroker;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.IDataNode;

import java.io.IOException;

/**
 * This is the primary interface for objects that accept BuilderNode requests
 * and convert them into query statements against databases.  The three primary
 * responsibilities of this interface are:
 *
 * <ul>
 * <li>Store query requests as compiled <tt>BuildInfo</tt> objects.
 * <li>Start transactions with {@link AbstractTransaction} objects.
 * <li>Execute queries against the database.
 * </ul>
 *
 * @see AbstractBuildInfo
 * @see AbstractTransaction
 */
public interface INodeBuilder
{
	/**
	 * This method adds the queries represented in the DataNode XMLFile, to be executed by this builder.
	 *
	 * @param pFileName The path to the configuration file to parse
	 *
	 * @throws DataException If data couldn't be parsed from the given source.
	 * @throws AccessException If the access couldn't be built.
	 * @throws IOException If the XML couldn't be parsed from the given source
	 */

	void addQueriesFromFile(String pFileName) throws IOException, AccessException, DataException;

	/**
	 * This method compiles and stores the given builder node as a
	 * {@link AbstractBuildInfo} object with the given name.
	 *
	 * @param pCtxId The context identifier representing the location of the builder.
	 * @param pRequest The builder node to add.
	 * @throws AccessException If the access couldn't be built.
	 */

	void addQuery(String pCtxId, IBuilderNode pRequest) throws AccessException, DataException;

	/**
	 * This method returns the stored {@link AbstractBuildInfo} requests
	 * with the given context id.
	 *
	 * @param pCtxId The query identifier.
	 * @return The list of registered requests for the given query identifier.
	 */

	AbstractBuildInfo[] getRequests(String pCtxId);

	/**
	 * This method starts a new transaction that will use the given connection
	 * broker for all of its queries.
	 *
	 * @param pConnection The broker used to get connections to the database.
	 * @return The newly created transaction.
	 */

	AbstractTransaction startTransaction(JDBCStatementBroker pConnection) throws AccessException;

	/**
	 * This method executes the <tt>BuildInfo</tt> queries with the given query
	 * identifier against the database, using the given connection broker and
	 * applying the data parameters to the query parameters.
	 *
	 * Different from the method below in that it has an extra parameter, the boolean for using a localbuffer for the returned, or not.
	 *
	 * @param pCtxId The query identifier.
	 * @param pConnection The broker used to get connections to the database.
	 * @param pDataNode The list of data parameters requested by the queries.
	 * @param pUseLocalBuffer Whether to use a local buffer for the results
	 * @return The results of the query.
	 * @throws AccessException if the query couldn't be executed (the message is set to the query error string).
	 */

	IDataNode executeQuery(String pCtxId, JDBCStatementBroker pConnection, IDataNode pDataNode, boolean pUseLocalBuffer) throws AccessException;

	/**
	 * This method executes the <tt>BuildInfo</tt> queries with the given query
	 * identifier against the database, using the given connection broker and
	 * applying the data parameters to the query parameters.
	 *
	 * @param pCtxId The query identifier.
	 * @param pConnection The broker used to get connections to the database.
	 * @param pDataNode The list of data parameters requested by the queries.
	 * @return The results of the query.
	 * @throws AccessException if the query couldn't be executed (the message is set to the query error string).
	 * @deprecated use executeQuery(String, JDBCStatementBroker, IDataNode, boolean) instead.
	 */
	@Deprecated
	IDataNode executeQuery(String pCtxId, JDBCStatementBroker pConnection, IDataNode pDataNode) throws AccessException;

	/**
	 * This method executes the <tt>BuildInfo</tt> queries with the given query
	 * identifier against the database, using the given connection broker and
	 * applying the data parameters to the query parameters.  It uses the
	 * given transaction to persistently save, or force that all execute
	 * operations be in the same transaction.
	 *
	 * @param pCtxId The query identifier.
	 * @param pConnection The broker used to get connections to the database.
	 * @param pDataNode The list of data parameters requested by the queries.
	 * @param transaction The transaction if in direct JDBC mode, else null if default indirect
	 * @return The results of the query.
	 * @throws AccessException if the query couldn't be executed (the message is set to the query error string).
	 * @deprecated use executeQueryUserTxn(String, JDBCStatementBroker, IDataNode, boolean, AbstractTransaction) instead.
	 */
	@Deprecated
	IDataNode executeQueryUserTxn(String pCtxId, JDBCStatementBroker pConnection, IDataNode pDataNode, AbstractTransaction transaction) throws AccessException;

	/**
	 * This method executes the <tt>BuildInfo</tt> queries with the given query
	 * identifier against the database, using the given connection broker and
	 * applying the data parameters to the query parameters.  It uses the
	 * given transaction to persistently save, or force that all execute
	 * operations be in the same transaction.
	 *
	 * Different from the method above in that it has an extra parameter, the boolean for using a localbuffer for the returned, or not.
	 *
	 * @param pCtxId The query identifier.
	 * @param pConnection The broker used to get connections to the database.
	 * @param pDataNode The list of data parameters requested by the queries.
	 * @param pUseLocalBuffer Whether to use a local buffer for the results
	 * @param transaction The transaction if in direct JDBC mode, else null if default indirect
	 * @return The results of the query.
	 * @throws AccessException if the query couldn't be executed (the message is set to the query error string).
	 */

	IDataNode executeQueryUserTxn(String pCtxId, JDBCStatementBroker pConnection, IDataNode pDataNode, boolean pUseLocalBuffer, AbstractTransaction transaction) throws AccessException;
}
