/*
 * Opens plain DriverManager connections from a fixed URL, user and password. When a decorator
 * factory is set, each new connection passes through it before it is handed out. release closes
 * the connection and ignores any failure, and newBroker wraps a new factory in a
 * JDBCStatementBroker.
 */
package com.mitatia.framework.access.jdbc;

import com.mitatia.framework.log.LogFacade;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class JDBCConnectionFactory implements IConnectionFactory {

	protected IConnectionFactory mDecorator = null;
	protected final String mURL;
	protected final String mUser;
	protected final String mPassword;

	public static JDBCStatementBroker newBroker(String aDriver, String aURL, String aUser, String aPassword) throws ClassNotFoundException {

		return new JDBCStatementBroker(new JDBCConnectionFactory(aDriver, aURL, aUser, aPassword));
	}

	public JDBCConnectionFactory(String aDriver, String aURL, String aUser, String aPassword) throws ClassNotFoundException {

		LogFacade.logTrace(JDBCConnectionFactory.class, "Create factory with [" + aDriver + "], [" + aURL + "], [" + aUser + "], [" + "****" + "]");
		// Loading the driver class by name lets it register with DriverManager before connect is
		// called; a missing class fails here with ClassNotFoundException.
		Class.forName(aDriver);
		this.mURL = aURL;
		this.mUser = aUser;
		this.mPassword = aPassword;
	}

	@Override
	public void setDecorator(IConnectionFactory aDecorator) {

		this.mDecorator = aDecorator;
	}

	@Override
	public Connection connect() throws SQLException {

		Connection tConnection = DriverManager.getConnection(this.mURL, this.mUser, this.mPassword);
		LogFacade.logTrace(JDBCConnectionFactory.class, "Set connection mode to wait 57 with statement");

		if (this.mDecorator != null) {
			// Stays true if decorateNewConnection throws, so the undecorated connection is closed
			// before the exception propagates.
			boolean isError = true;
			try {

				tConnection = this.mDecorator.decorateNewConnection(tConnection);
				isError = false;

			} finally {
				if (isError) {
					this.release(tConnection);

				}
			}
		}
		return tConnection;
	}

	@Override
	public Connection decorateNewConnection(Connection aConnection) {

		// This factory only opens connections and cannot act as another factory's decorator.
		throw new UnsupportedOperationException("Not a decorator");
	}

	@Override
	public void release(Connection aConnection) throws SQLException {

		try {
			// Any exception from close is swallowed, so release never passes on a failure to
			// close.
			aConnection.close();

		} catch (Exception e) {

		}
	}

}
