/*
 * Supplies JDBC connections from a DataSource that JNDIUtils looked up by pool name during its
 * static setup. Each new connection can be passed through a decorator factory, and release closes
 * it. newBroker wraps a new instance in a JDBCStatementBroker.
 */
package com.mitatia.framework.util;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.jdbc.IConnectionFactory;
import com.mitatia.framework.access.jdbc.JDBCStatementBroker;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

/**
 * Factory which pulls a connection from a JNDI connection pool 
 * 
 */
public class JNDIConnectionFactory implements IConnectionFactory
{
	public static JDBCStatementBroker newBroker(String poolname)
		throws AccessException
	{
		return new JDBCStatementBroker(new JNDIConnectionFactory(poolname));
	}

	protected IConnectionFactory mDecorator = null;
	protected DataSource         mDataSource;


	public JNDIConnectionFactory(String poolname)
		throws AccessException
	{
		try
		{
			// JNDIUtils rethrows its stored startup error here if its static setup failed; a pool
			// name absent from its map gives null rather than an exception.
			mDataSource = JNDIUtils.getDataSource(poolname);
		}
		catch (JNDIUtilException e)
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
		Connection connection = mDataSource.getConnection();
		if (mDecorator != null)
		{
			// isError stays true unless decoration returns normally, so if the decorator throws,
			// the finally block closes the raw connection before the exception propagates.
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
		throws SQLException
	{
		// Any exception from close is swallowed, so release does not actually throw despite its
		// declared SQLException.
		try
		{
			connection.close();
		}
		catch (Exception ignore) {}
		
		return;
	}
}
