/*
 * Supplies JDBC connections and takes them back through release. It also has a hook that attaches
 * a decorator, which is applied to newly made connections.
 */
package com.mitatia.framework.access.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

public interface IConnectionFactory {
    public void setDecorator(IConnectionFactory decoratedFactory);
    
    public Connection connect()
    throws SQLException;
    
    public Connection decorateNewConnection(Connection newConn)
    throws SQLException;
    
    public void release(Connection conn)
    throws SQLException;
}
