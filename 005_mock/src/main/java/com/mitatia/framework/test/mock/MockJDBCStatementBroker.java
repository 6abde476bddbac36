package com.mitatia.framework.test.mock;

/**
 * Placeholder for a mock of JDBCStatementBroker.
 */
public class MockJDBCStatementBroker {

}
