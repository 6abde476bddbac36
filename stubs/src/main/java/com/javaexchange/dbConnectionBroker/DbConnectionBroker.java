package com.javaexchange.dbConnectionBroker;

import java.beans.PropertyVetoException;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import com.mchange.v2.c3p0.ComboPooledDataSource;

/**
 * Stand-in for the javaexchange connection pool, which no registry serves: the members the
 * project calls, handing on to a c3p0 pool. The log file is not written: c3p0 logs through its
 * own logging.
 */
public class DbConnectionBroker {

    private final ComboPooledDataSource mPool = new ComboPooledDataSource();

    /**
     * @param maxConnTime days after which a pooled connection is recycled
     */
    public DbConnectionBroker(String driver, String url, String user, String password, int minConns,
            int maxConns, String logFile, double maxConnTime) throws IOException {
        try {
            mPool.setDriverClass(driver);
        } catch (PropertyVetoException e) {
            throw new IOException(e);
        }
        mPool.setJdbcUrl(url);
        mPool.setUser(user);
        mPool.setPassword(password);
        mPool.setMinPoolSize(minConns);
        mPool.setInitialPoolSize(minConns);
        mPool.setMaxPoolSize(maxConns);
        mPool.setMaxConnectionAge((int) (maxConnTime * 24 * 60 * 60));
    }

    public Connection getConnection() throws SQLException {
        return mPool.getConnection();
    }

    /**
     * Hands the connection back to the pool.
     */
    public void freeConnection(Connection connection) {
        try {
            connection.close();
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }
}
