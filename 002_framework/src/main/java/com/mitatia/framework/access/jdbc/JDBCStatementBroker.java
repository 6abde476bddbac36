/*
 * Hands out JDBC statements, each on a fresh connection from its connection factory, and takes
 * them back through close. Once a statement is returned, nothing else holds its connection, so it
 * must come back through close(Statement), which hands the connection to the factory's release. If
 * creating the statement fails, the connection is released at once and the SQLException passes on.
 */
package com.mitatia.framework.access.jdbc;

import com.mitatia.framework.log.LogFacade;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

public class JDBCStatementBroker {

	/**
	 * Can be swapped through setFactory; statements already handed out are released to whichever
	 * factory is set when close runs.
	 */
	protected IConnectionFactory mFactory;

	public JDBCStatementBroker(IConnectionFactory aFactory) {
        this.mFactory = aFactory;
	}

	public final IConnectionFactory getFactory() {
        return mFactory;
	}

	public final void setFactory(IConnectionFactory aFactory) {
        this.mFactory = aFactory;
	}

	public final Statement createStatement() throws SQLException {
		Connection tConnection = mFactory.connect();
		Statement tStatement = null;

		try {

			tStatement = tConnection.createStatement();
		} finally {
			// Null here means the create call threw, so the connection would otherwise be left
			// open.
			if (tStatement == null) {

				this.mFactory.release(tConnection);
			}

		}
		return tStatement;
	}

	public final Statement createStatement(int aResultSetType,
			int aResultSetConcurrency) throws SQLException {
		Connection tConnection = mFactory.connect();
		Statement tStatement = null;
		try {
			tStatement = tConnection.createStatement(aResultSetType,
					aResultSetConcurrency);
		} finally {
			if (tStatement == null) {

				this.mFactory.release(tConnection);
			}
		}
		return tStatement;
	}

	public final PreparedStatement prepareStatement(String aSql)
			throws SQLException {
		Connection tConnection = mFactory.connect();
		// The SQL text is logged at trace level before it is prepared.
		LogFacade.logTrace(JDBCStatementBroker.class, aSql);
		PreparedStatement tStatement = null;
		try {
			tStatement = tConnection.prepareStatement(aSql);
		} finally {
			if (tStatement == null) {

				this.mFactory.release(tConnection);
			}
		}
		return tStatement;
	}

	public final PreparedStatement prepareStatement(String aSql,
			int aResultSetType, int aResultSetConcurrency) throws SQLException {
		Connection tConnection = mFactory.connect();
		LogFacade.logTrace(JDBCStatementBroker.class, aSql);

		PreparedStatement tStatement = null;
		try {
			tStatement = tConnection.prepareStatement(aSql, aResultSetType,
					aResultSetConcurrency);
		} finally {

			if (tStatement == null) {

				this.mFactory.release(tConnection);
			}
		}
		return tStatement;
	}

	public final CallableStatement prepareCall(String aSql)
			throws SQLException {
		Connection tConnection = mFactory.connect();
		LogFacade.logTrace(JDBCStatementBroker.class, aSql);
		CallableStatement tStatement = null;
		try {
			tStatement = tConnection.prepareCall(aSql);
		} finally {
			if (tStatement == null) {

				this.mFactory.release(tConnection);
			}
		}
		return tStatement;
	}

	public final CallableStatement prepareCall(String aSql,
			int aResultSetType, int aResultSetConcurrency) throws SQLException {
		Connection tConnection = mFactory.connect();
		LogFacade.logTrace(JDBCStatementBroker.class, aSql);

		CallableStatement tStatement = null;
		try {
			tStatement = tConnection.prepareCall(aSql, aResultSetType,
					aResultSetConcurrency);
		} finally {

			// Same release-on-failure rule as the other methods; on success the callable statement
			// keeps its connection until close.
			if (tStatement == null) {

				this.mFactory.release(tConnection);
			}
		}
		return tStatement;
	}

	public final void close(Statement aStatement) throws SQLException {
		Connection tConn = null;

		// No need to check for previous close, JDBC spec says it
		// is safe to close twice.
		tConn = aStatement.getConnection();

		try {
			// A failure while closing the statement is ignored, so the connection below it is
			// still released.
			aStatement.close();
		} catch (Exception e) {

		}

		if (tConn != null) {

			this.mFactory.release(tConn);
		}

	}

}
