/*
 * Supplies no real connections: connect and decorateNewConnection both return null, and release
 * and setDecorator do nothing, so callers must cope with a null connection.
 */
package com.mitatia.framework.test.mock;

import com.mitatia.framework.access.jdbc.IConnectionFactory;

import java.sql.Connection;
import java.sql.SQLException;

public class MockConnectionFactory implements IConnectionFactory
{
    public Connection connect() throws SQLException
    {
        return null;
    }

    public void release(Connection con) throws SQLException
    {
	    // Leave the connection open instead of closing it.
    }

    public Connection decorateNewConnection(Connection con) throws SQLException
    {
        return null;
    }

    public void setDecorator(IConnectionFactory decorator)
    {
        
    }
}
