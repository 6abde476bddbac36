package com.mitatia.framework.test.mock;

import com.mitatia.framework.access.INodeBuilder;
import com.mitatia.framework.access.jdbc.JDBCStatementBroker;
import com.mitatia.framework.dao.IDatabaseService;
import com.mitatia.framework.services.ServiceInitException;
import com.mitatia.framework.util.exception.NumberedException;

/**
 * Implementation of IDatabaseService without using database connections
 * and database pools.
 */
public class MockDatabaseAccess implements IDatabaseService {
	
	/**
	 * Both stay null until init() runs, and the getters below return them as they are, so calls
	 * made before init() get null.
	 */
	private JDBCStatementBroker broker_ = null;
	private INodeBuilder nodeBuilder_ = null;
	
	/**
	 * Get the node builder for accessing data.
	 * @return INodeBuilder instance
	 */
	@Override
	@Deprecated
	public INodeBuilder getNodeBuilder() throws NumberedException {
		return nodeBuilder_;
	}

	/**
	 * Get the default statement broker
	 * @return JDBCStatementBroker instance
	 */
	@Override
	@Deprecated
	public JDBCStatementBroker getStatementBroker() throws NumberedException {
		return broker_;
	}

	/**
	 * Get the statement broker; the credentials are ignored and the
	 * default mock broker is returned.
	 * @param dbuser the database user
	 * @param password the database password
	 * @return JDBCStatementBroker instance
	 */
	@Override
	@Deprecated
	public JDBCStatementBroker getStatementBrokerByUserPassword(
			String dbuser, String password) throws NumberedException {
		return broker_;
	}

	/**
	 * Every call replaces the broker, but a node builder created earlier is kept, so repeated
	 * calls do not rebuild the mock DB or drop queries already added.
	 */
	@Override
	public void init() throws ServiceInitException {
		broker_ = new JDBCStatementBroker(new MockConnectionFactory());
		if (null == nodeBuilder_) {
			nodeBuilder_ = new MockNodeBuilder();
		}
	}

}
