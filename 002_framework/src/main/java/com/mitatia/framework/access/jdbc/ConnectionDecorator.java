/*
 * Wraps another connection factory. connect and release go straight to the wrapped factory, and
 * the constructor registers this object as that factory's decorator.
 */
package com.mitatia.framework.access.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

public class ConnectionDecorator implements IConnectionFactory {
    protected IConnectionFactory mDecorator = null;
    protected final IConnectionFactory mSource;
    
    public ConnectionDecorator(IConnectionFactory factory) {
        mSource = factory;
        factory.setDecorator(this);
    }
    
    public void setDecorator(IConnectionFactory decoratedFactory) {
        mDecorator = decoratedFactory;
    }
    
    public Connection connect()
    throws SQLException {
        return mSource.connect();
    }
    
    /**
     * Passes the connection on to the decorator registered on this object, if there is one, so
     * stacked decorators form a chain. With no decorator it returns the connection unchanged.
     */
    public Connection decorateNewConnection(Connection newConn)
    throws SQLException {
        if (mDecorator != null) 
            newConn = mDecorator.decorateNewConnection(newConn);
        return newConn;
    }
  
    public void release(Connection conn)
    throws SQLException {
        mSource.release(conn);
    }
}
