package com.mitatia.framework.util;

import com.mitatia.framework.access.jdbc.ConnectionDecorator;
import com.mitatia.framework.access.jdbc.IConnectionFactory;
import com.mitatia.framework.access.jdbc.JDBCStatementBroker;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * LockWaitConnectionFactory is a decorator for a JDBCStatementBroker.
 * New connections are passed on to the ConnectionDecorator unchanged.
 * 
 * Example:
 * <pre>
 *    LockWaitConnectionFactory.install(broker);
 * </pre> 
 * 
 */
public class LockWaitConnectionFactory extends ConnectionDecorator
{
	public static final String kSql = "SET LOCK MODE TO WAIT";
		
	/**
	 * Decorate the specified connection factory
	 * 
	 * @param broker - connection source
	 */
	public static void install(JDBCStatementBroker broker)
	{
		// Wraps whatever factory the broker currently has, so calling this twice wraps it twice.
		broker.setFactory(new LockWaitConnectionFactory(broker.getFactory()));
	}
	
	
	/**
	 *  Constructs new instance of LockWaitConnectionFactory 
	 * 
	 * @param source - connection source
	 */
	public LockWaitConnectionFactory(IConnectionFactory source)
	{
		// source becomes the factory that supplies the connections this decorator receives.
		super(source);
	}


	/**
	 * @see ConnectionDecorator#decorateNewConnection(Connection)
	 */
	public Connection decorateNewConnection(Connection connection)
		throws SQLException
	{
		// Delegates straight to ConnectionDecorator. Nothing else is done to the connection here.
		return super.decorateNewConnection(connection);
	}
}
