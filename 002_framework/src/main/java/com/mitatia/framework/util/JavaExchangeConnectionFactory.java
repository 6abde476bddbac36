/*
 * Supplies JDBC connections from a DbConnectionBroker pool built from driver, URL, credentials,
 * pool bounds, timeout and log file. Each new connection can be passed through a decorator
 * factory. Release clears the connection's warnings and then hands it back to the pool rather than
 * closing it. newBroker wraps a new instance in a JDBCStatementBroker.
 */
package com.mitatia.framework.util;

import com.javaexchange.dbConnectionBroker.DbConnectionBroker;
import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.jdbc.IConnectionFactory;
import com.mitatia.framework.access.jdbc.JDBCStatementBroker;
import com.mitatia.framework.log.LogFacade;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

/**
 * JavaExchange JDBC connection factory.
 *  
 * @see JNDIConnectionFactory
 */
public class JavaExchangeConnectionFactory implements IConnectionFactory
{
	public static JDBCStatementBroker newBroker(String driver,
												String url,
												String user,
												String password,
												int minConnections,
												int maxConnections,
											 	double timeoutSeconds,
												String logFileName)
		throws AccessException
	{
		return new JDBCStatementBroker(new JavaExchangeConnectionFactory(driver, url, user, password, minConnections, maxConnections, timeoutSeconds, logFileName));
	}


	protected IConnectionFactory mDecorator = null;
	/**
	 * Final and assigned once in the constructor; every connect and release goes through this one
	 * pool instance.
	 */
	protected final DbConnectionBroker mConnectionPool;



	public JavaExchangeConnectionFactory(String driver,
										 String url,
										 String user,
										 String password,
										 int minConnections,
										 int maxConnections,
									 	 double timeoutSeconds,
									 	 String logFileName)
		throws AccessException
	{
		try
		{
			// Parameter order differs from this constructor: the log file name comes before the
			// timeout in the DbConnectionBroker call. An IOException from pool creation becomes an
			// AccessException.
			mConnectionPool = new DbConnectionBroker(driver,
													 url,
													 user,
													 password,
													 minConnections,
													 maxConnections,
													 logFileName,
													 timeoutSeconds);
		}
		catch (IOException e)
		{
			throw new AccessException(e);
		}
	}


	/**
	 * @see IConnectionFactory#setDecorator(IConnectionFactory)
	 */
	public void setDecorator(IConnectionFactory decorator)
	{
		mDecorator = decorator;
	}


	/**
	 * @see IConnectionFactory#connect()
	 */
	public Connection connect()
		throws SQLException
	{
		Connection connection = mConnectionPool.getConnection();
		if (mDecorator != null)
		{
			// If the decorator throws, isError is still true and the finally block returns the
			// undecorated connection to the pool before the exception propagates.
			boolean isError = true;

			try
			{
				connection = mDecorator.decorateNewConnection(connection);
				isError    = false;
			}
			finally
			{
				if (isError)
					release(connection);
			}
		}

		return connection;
	}


	/**
	 * Not a decorator
	 */
	public Connection decorateNewConnection(Connection connection)
	{
		throw new UnsupportedOperationException("Not a decorator");
	}


	/**
	 * @see IConnectionFactory#release(java.sql.Connection)
	 */
	public void release(Connection connection)
	{
		// Failures while clearing warnings are only logged at trace level, so the connection is
		// still freed back to the pool below.
		try
		{
			// Clear any warnings before returning the connection to the pool
			connection.clearWarnings();
		}
		catch (Throwable e)
		{
			LogFacade.logTrace(
								JavaExchangeConnectionFactory.class,
								"Error clearing warnings: " + e.getMessage()
							  );
		}

		mConnectionPool.freeConnection(connection);
	}
}
