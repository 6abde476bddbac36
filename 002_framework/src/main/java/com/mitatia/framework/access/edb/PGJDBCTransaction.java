/*
 * Runs named chains of SQL requests on a PostgreSQL-style connection that it gets from a
 * connection factory. The query-level execute looks up the request array in the shared info map
 * and times the whole chain on the first request. It feeds each request's result node into the
 * next request as that request's parameters. Each request passes through executeWithMonitor, which
 * wraps runExecute in a JAMon monitor. runExecute opens the connection, sets up the session search
 * path on a newly opened connection, then dispatches to the prepared or callable path by statement
 * type. When a failure's root cause message carries either of two EDB codes, the connection is
 * closed before the error is rethrown as an AccessException.
 */
package com.mitatia.framework.access.edb;

import com.jamonapi.Monitor;
import com.jamonapi.MonitorFactory;
import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.XMLConfigLoader;
import com.mitatia.framework.access.jdbc.AbstractBuildInfo;
import com.mitatia.framework.access.jdbc.AbstractTransaction;
import com.mitatia.framework.access.jdbc.IBufferBuilder;
import com.mitatia.framework.access.jdbc.IConnectionFactory;
import com.mitatia.framework.access.jdbc.ResultSetDataBuffer;
import com.mitatia.framework.access.jdbc.StatementDataBuffer;
import com.mitatia.framework.access.oracle.OracleJDBCTransaction;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.buffer.ArrayDataBuffer;
import com.mitatia.framework.log.LogFacade;
import com.mitatia.framework.util.Config;
import com.mitatia.framework.util.performance.IPerformanceTiming;

import java.io.IOException;
import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class PGJDBCTransaction extends AbstractTransaction {
    /**
     * Set by open() before the superclass opens, so it is true only when no connection was held
     * before that call; runExecute uses it to set up each new connection's session exactly once.
     */
    private boolean isNewConnection;

    // Describes execute(String, AbstractBuildInfo, IDataNode, boolean); its signature names the JAMon monitor
    private static final JoinPoint.StaticPart EXECUTE_JOIN_POINT;

    static {
        Factory factory = new Factory("PGJDBCTransaction.java", PGJDBCTransaction.class);
        // The descriptor records the four-argument execute's name, declaring class, parameter
        // types and names, declared exception and return type; it is built once when the class
        // loads.
        EXECUTE_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "execute", "com.mitatia.framework.access.edb.PGJDBCTransaction",
                "java.lang.String:com.mitatia.framework.access.jdbc.AbstractBuildInfo:com.mitatia.framework.data.IDataNode:boolean",
                "queryName:info:params:localBuffer", "com.mitatia.framework.access.AccessException",
                "com.mitatia.framework.data.IDataNode"), 124);
    }

    /**
     * The info map is kept by reference, not copied, so queries added to the builder afterwards
     * are visible to this transaction.
     */
    public PGJDBCTransaction(IConnectionFactory factory, Map infoMap) {
        super();
        mConnectionFactory = factory;
        mInfoMap = infoMap;
    }


    @Override
    public IDataNode execute(String queryName, IDataNode queryParams, boolean useLocalBuffer) throws AccessException {
        IPerformanceTiming timing;
        // The cast relies on the map holding PGJDBCBuildInfo arrays, which is how
        // PGNodeBuilder.addQuery stores them.
        PGJDBCBuildInfo requests[] = (PGJDBCBuildInfo[]) mInfoMap.get(queryName);
        IDataNode retNode = queryParams;
        int i;

        // An unknown query name fails here, before any timing starts or any connection is opened.
        if (requests == null)
        {
            throw new AccessException("No such query [" + queryName + "]");
        }

        // Only the first request carries stats (addQuery attaches them there), so the whole chain
        // is timed as one.
        timing = requests[0].getPerformanceStats().startTiming();

        for (i=0; i < requests.length; i++)
        {
            retNode = execute(queryName, requests[i], retNode, useLocalBuffer);
        }

        // There is no finally, so stopTiming is not reached when any request throws.
        timing.stopTiming();

        return retNode;
    }

    protected void open() throws SQLException {
        // The check runs before super.open() so that it reflects whether a connection existed
        // before this call.
        isNewConnection = (mConnection == null);
        super.open();
    }

    @Override
    public IDataNode execute(String queryName, AbstractBuildInfo info, IDataNode queryParams, boolean useLocalBuffer) throws AccessException {
        // The cast only undoes the Object return type of executeWithMonitor; runExecute returns
        // IDataNode.
        return (IDataNode) executeWithMonitor(this, queryName, info, queryParams, useLocalBuffer);
    }

    /**
     * Closes the connection only when the innermost cause's message contains one of the two EDB
     * codes; a null cause message leaves the connection open. If close itself fails, the thrown
     * AccessException wraps that SQLException, and the caller's own wrapping of the original error
     * is never reached.
     */
    private void terminateCorruptedConnection(Throwable exception) throws AccessException {
        Throwable rootCause = getRootCause(exception);
        if (rootCause == null){
            return;
        }
        String message = rootCause.getMessage();
        if (message == null){
            return;
        }
        if (message.contains("EDB-28113") || message.contains("EDB-20998")) {
            synchronized (mConnection){
                try {
                    LogFacade.logWarning(OracleJDBCTransaction.class, "EDB-28113 or EDB-20998 happens, connection will be closed."
                            + mConnection + "/transaction " + this);
                    mConnection.close();
                } catch (SQLException e) {
                    throw new AccessException(e);
                }
            }
        }
    }

    /**
     * Follows getCause() recursively down to the last link. For example, an AccessException caused
     * by a SQLException caused by an IOException yields the IOException, and an exception with no
     * cause is returned as it is.
     */
    private Throwable getRootCause(Throwable exception) {
        if (exception == null){
            return null;
        }
        if (exception.getCause() != null){
            return getRootCause(exception.getCause());
        }
        return exception;
    }

    /**
     * Points the session's search_path at the configured JDBCUser schema, then public, and loads
     * the dbconfig bundle first if the Database section is absent.
     */
    private void setLabel() throws AccessException {
        try {
            IDataNode mDbConfig = Config.getSectionNode("Database");
            if (mDbConfig == null) {
                try {
                    XMLConfigLoader.loadBundle("dbconfig");
                    mDbConfig = Config.getSectionNode("Database");
                } catch (IOException e) {
                    throw new DataException(e);
                }
            }
            String schemaName = mDbConfig.getString("JDBCUser");
            // The schema name is bound as a parameter and joined in SQL, so JDBCUser 'app' gives
            // search_path 'app,public'. The false flag makes the setting last for the session
            // rather than the current transaction, which is why it runs only once per new
            // connection.
            String query = "select set_config('search_path', ? || ',public', false)";
            PreparedStatement prep = mConnection.prepareStatement(query);
            try {
                prep.setString(1, schemaName);
                prep.execute();
            } finally {
                prep.close();
            }
        } catch (Exception exception) {
            // Any failure, including a Database section still missing after the load, surfaces as
            // an AccessException with the original as cause.
            throw new AccessException("Error happened in query: SET search_path TO rgsbj,public", exception);
        }
    }


    private void setSessionTimeZone() throws AccessException {
    }


    /**
     * Prepares the SQL, binds inputs, runs it as a query or an update, then lets info turn the
     * buffer into the result node. With a local buffer, the rows are copied by a builder and the
     * result set is closed at once, so forward-only suffices. Otherwise the live result set is
     * wrapped in ResultSetDataBuffer, and scroll-insensitive lets the buffer move over it later.
     */
    public IDataNode executePreparedQuery(AbstractBuildInfo info, IDataNode queryParams, boolean useLocalBuffer) throws SQLException, DataException, AccessException {
        PreparedStatement prep;
        ResultSet results = null;
        IDataBuffer buffer;
        String queryString;
        try {
            queryString = info.getSql();
            LogFacade.logTrace(PGJDBCTransaction.class, queryString);

            int resultSetType;
            int resultSetConcurrency;
            if (useLocalBuffer) {
                resultSetType = ResultSet.TYPE_FORWARD_ONLY;
                resultSetConcurrency = ResultSet.CONCUR_READ_ONLY;
            } else {
                resultSetType = ResultSet.TYPE_SCROLL_INSENSITIVE;
                resultSetConcurrency = ResultSet.CONCUR_READ_ONLY;
            }

            prep = mConnection.prepareStatement(queryString, resultSetType, resultSetConcurrency);
            // The statement is recorded in mStatements and is not closed in this method.
            mStatements.add(prep);

            info.setInParams(prep,queryParams, mConnection);

            if(info.isQuery()) {
                //Query
                results = prep.executeQuery();
                if (useLocalBuffer) {
                    IBufferBuilder builder = info.getBufferBuilder(results);
                    // When info has no builder for these columns, buildNode receives a null
                    // buffer.
                    if (builder != null) {
                        buffer = builder.buildDataBuffer(results);
                    } else {
                        buffer = null;
                    }
                    results.close();
                    LogFacade.logTrace(PGJDBCTransaction.class, "Closed Resultset for localBuffer");
                } else {
                    buffer = new ResultSetDataBuffer(results);
                }
            } else {
                //Update
                buffer = new ArrayDataBuffer(1,1);
                // An update yields a 1x1 buffer whose only cell holds the affected row count; for
                // example, 3 updated rows give cell (0,0) = 3.
                int retVal = prep.executeUpdate();
                buffer.setInt(0,0,retVal);
            }

            IDataNode node = info.buildNode(buffer, queryParams);
            if (buffer instanceof ResultSetDataBuffer) {
                // The buffer now owns the result set, so clearing results keeps the finally block
                // from closing it.
                results = null;
            }
            return node;

        } finally {
            // Closes the result set on every exit but one, including errors that happen before
            // the local-buffer close: a result set wrapped by ResultSetDataBuffer stays open while
            // the buffer is read. Closing an already closed ResultSet is a no-op in JDBC, and
            // close errors are only printed.
            try{
                if (results != null){
                    results.close();
                }
                } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Works like executePreparedQuery for calls, but registers output parameters after the inputs
     * and checks five kinds in order: query, function, procedure, cursor-returning procedure, and
     * plain update.
     */
    public IDataNode executeCallableQuery(AbstractBuildInfo info, IDataNode queryParams, boolean useLocalBuffer) throws SQLException, DataException, AccessException {
        CallableStatement call;
        ResultSet results = null;
        IDataBuffer buffer;
        String queryString;
        try {
            queryString = info.getSql();
            LogFacade.logTrace(PGJDBCTransaction.class, queryString);

            int resultSetType;
            int resultSetConcurrency;
            if (useLocalBuffer) {
                resultSetType = ResultSet.TYPE_FORWARD_ONLY;
                resultSetConcurrency = ResultSet.CONCUR_READ_ONLY;
            } else {
                resultSetType = ResultSet.TYPE_SCROLL_INSENSITIVE;
                resultSetConcurrency = ResultSet.CONCUR_READ_ONLY;
            }

            call = mConnection.prepareCall(queryString, resultSetType, resultSetConcurrency);
            mStatements.add(call);

            info.setInParams(call,queryParams, mConnection);
            info.setOutParams(call);

            if(info.isQuery()) {
                //Query
                results = call.executeQuery();
                if (useLocalBuffer) {
                    IBufferBuilder builder = info.getBufferBuilder(results);
                    if (builder != null) {
                        buffer = builder.buildDataBuffer(results);
                    } else {
                        buffer = null;
                    }
                    results.close();
                    LogFacade.logTrace(PGJDBCTransaction.class, "Closed Resultset for localBuffer");
                } else {
                    buffer = new ResultSetDataBuffer(results);
                }
            } else if(info.isFunction()) {
                // Functions and procedures take their results from output parameters. The local
                // path copies them through a builder chosen from the out-parameter list, and the
                // other path wraps the live statement in StatementDataBuffer.
                call.executeUpdate();
                if (useLocalBuffer) {
                    IBufferBuilder builder = info.getBufferBuilder(call, info.getOutParameters());
                    if (builder != null) {
                        buffer = builder.buildDataBuffer(call);
                    } else {
                        buffer = null;
                    }
                } else {
                    buffer = new StatementDataBuffer(call);
                }
            } else if(info.isProc()) {
                call.executeUpdate();
                if (useLocalBuffer) {
                    IBufferBuilder builder = info.getBufferBuilder(call, info.getOutParameters());
                    if (builder != null) {
                        buffer = builder.buildDataBuffer(call);
                    } else {
                        buffer = null;
                    }
                } else {
                    buffer = new StatementDataBuffer(call);
                }
            } else if(info.isProcCursor()) {
                call.executeUpdate();
                // A cursor-returning procedure yields its rows through the result set that info
                // extracts from the call. From here on it is handled exactly like a query.
                results = info.getResultSet(call);
                if (useLocalBuffer) {
                    IBufferBuilder builder = info.getBufferBuilder(results);
                    if (builder != null) {
                        buffer = builder.buildDataBuffer(results);
                    } else {
                        buffer = null;
                    }
                    results.close();
                    LogFacade.logTrace(PGJDBCTransaction.class, "Closed Resultset for localBuffer");
                } else {
                    buffer = new ResultSetDataBuffer(results);
                }
            } else {
                //Update
                buffer = new ArrayDataBuffer(1,1);
                int retVal = call.executeUpdate();
                buffer.setInt(0,0,retVal);
            }

            IDataNode node = info.buildNode(buffer, queryParams);
            if (buffer instanceof ResultSetDataBuffer) {
                // The wrapped result set stays open while the buffer is read.
                results = null;
            }
            return node;

        } finally {
            // When results is null (update, function, procedure, or handed to the buffer), close
            // throws NullPointerException. The empty catch absorbs that along with any real close
            // error.
            try{results.close();}catch(Exception e){}
        }
    }

    /**
     * Opens the connection, sets up a new connection's session, then dispatches on statement type.
     * Every failure reaching the caller is an AccessException naming the query; before it is
     * rethrown, terminateCorruptedConnection may close the connection.
     */
    private static final IDataNode runExecute(PGJDBCTransaction me, String queryName, AbstractBuildInfo info, IDataNode queryParams, boolean useLocalBuffer) throws AccessException {
        LogFacade.logBusinessError(me.getClass(), "[HEX::SQL] " + info.getSql());
        try {
            me.open();
        } catch (SQLException sqle) {
            throw new AccessException(sqle);
        }

        // Setup happens only on the first use of a connection, because the search path it sets
        // persists for the session.
        if (me.isNewConnection) {
            LogFacade.logTrace(PGJDBCTransaction.class, "Initializing connection " + me.mConnection + " for transaction " + me);
            me.setSessionTimeZone();
            me.setLabel();
        }

        // 1: prepared statement, 2: callable statement
        switch (info.getStatementType()) {
        case 1:
            try {
                return me.executePreparedQuery(info, queryParams, useLocalBuffer);
            } catch (DataException de) {
                me.terminateCorruptedConnection(de);
                throw new AccessException("DataException happened in query: \"" + queryName + "\"", de);
            } catch (AccessException ae) {
                me.terminateCorruptedConnection(ae);
                throw new AccessException("AccessException happened in query: \"" + queryName + "\"", ae);
            } catch (SQLException se) {
                me.terminateCorruptedConnection(se);
                throw new AccessException("SQLException happened in query: \"" + queryName + "\"", se);
            }
        case 2:
            try {
                return me.executeCallableQuery(info, queryParams, useLocalBuffer);
            } catch (DataException de) {
                me.terminateCorruptedConnection(de);
                throw new AccessException("DataException happened in query: \"" + queryName + "\"", de);
            } catch (AccessException ae) {
                me.terminateCorruptedConnection(ae);
                throw new AccessException("AccessException happened in query: \"" + queryName + "\"", ae);
            } catch (SQLException se) {
                me.terminateCorruptedConnection(se);
                throw new AccessException("SQLException happened in query: \"" + queryName + "\"", se);
            }
        default:
            // Any other statement type fails after the connection has already been opened and, if
            // new, set up.
            throw new AccessException("Invalid query type [" + info.getStatementType() + "]");
        }
    }

    private static Object executeWithMonitor(PGJDBCTransaction me, String queryName, AbstractBuildInfo info, IDataNode queryParams, boolean useLocalBuffer) throws AccessException {
        // The monitor key appends the query name to the fixed signature text, so each query name
        // is timed under its own monitor. The finally block stops it on success and failure alike.
        Monitor mon = MonitorFactory.start(EXECUTE_JOIN_POINT.getSignature().toString() + ":" + queryName);
        try {
            return runExecute(me, queryName, info, queryParams, useLocalBuffer);
        } finally{
            mon.stop();
        }
    }


}
