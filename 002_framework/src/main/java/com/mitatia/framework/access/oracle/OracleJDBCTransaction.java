/*
 * Runs named queries over an Oracle JDBC connection. execute(name) looks up an array of build
 * infos and runs them in order, passing each output node on as the next step's parameters, and
 * times the whole chain. Each single step is wrapped in a Jamon monitor and reaches executeBody.
 * executeBody opens the connection and sets the session time zone when the connection is new, then
 * dispatches on statement type 1 (prepared) or 2 (callable). Every failure is wrapped in an
 * AccessException, but first terminateCorruptedConnection closes the connection when the innermost
 * cause's message holds one of two Oracle error codes.
 */
package com.mitatia.framework.access.oracle;

import com.jamonapi.Monitor;
import com.jamonapi.MonitorFactory;
import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.aspect.JamonAspect;
import com.mitatia.framework.access.jdbc.AbstractBuildInfo;
import com.mitatia.framework.access.jdbc.AbstractTransaction;
import com.mitatia.framework.access.jdbc.IBufferBuilder;
import com.mitatia.framework.access.jdbc.IConnectionFactory;
import com.mitatia.framework.access.jdbc.IJDBCUnWrapper;
import com.mitatia.framework.access.jdbc.JDBCConnectionUnWrapperFactory;
import com.mitatia.framework.access.jdbc.ResultSetDataBuffer;
import com.mitatia.framework.access.jdbc.StatementDataBuffer;
import com.mitatia.framework.dao.DatabaseAccessBroker;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.buffer.ArrayDataBuffer;
import com.mitatia.framework.log.LogFacade;
import com.mitatia.framework.util.AutomationLogUtil;
import com.mitatia.framework.util.StringUtils;
import com.mitatia.framework.util.exception.NumberedException;
import com.mitatia.framework.util.performance.IPerformanceTiming;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import oracle.jdbc.OracleConnection;
import oracle.sql.ZONEIDMAP;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * An ITransaction implementation for Oracle-based JDBC data accesses
 */
public class OracleJDBCTransaction extends AbstractTransaction
{
    /**
     * Set by open() and read by executeBody right after it, so the session time zone is set only
     * on a connection this transaction has just opened.
     */
    private boolean isNewConnection;

    // Static join point describing execute(String, AbstractBuildInfo, IDataNode, boolean) for the Jamon monitor
    private static JoinPoint.StaticPart executeJoinPoint;

    static {
        // The static join point has to exist before any execute call, because execute passes it to
        // Factory.makeJP.
        initJoinPoints();
    }

    /**
     * The map must hold OracleJDBCBuildInfo arrays keyed by query name, because execute casts its
     * entries to that type.
     */
    public OracleJDBCTransaction(IConnectionFactory connectionFactory, Map infoMap)
    {
        mConnectionFactory = connectionFactory;
        mInfoMap = infoMap;
    }

    /**
     * Execute a single query using the build-info stored under the given name in the internal map
     *
     * @param queryName the name of the query
     * @param params the set of query parameters associated with the query
     * @param localBuffer an indication of whether the data returned should be held in local memory, rather than referenced off a live resultset
     *
     * @throws AccessException
     */
    @Override
    public IDataNode execute(String queryName, IDataNode params, boolean localBuffer) throws AccessException
    {
        // A value of any other type would fail this cast with a ClassCastException.
        OracleJDBCBuildInfo[] buildInfoArray = (OracleJDBCBuildInfo[]) mInfoMap.get(queryName);

        if (buildInfoArray == null) {
            throw new AccessException("No such query [" + queryName + "]");
        }
        else {
            // Performance stats come from the first element only; an empty array would throw
            // ArrayIndexOutOfBoundsException here.
            IPerformanceTiming timing = buildInfoArray[0].getPerformanceStats().startTiming();

            int count = buildInfoArray.length;
            for (int i = 0; i < count; ++i) {
                // Steps are chained: with a two-element array, the second statement receives the
                // node returned by the first, and the node from the last step is returned.
                params = execute(queryName, buildInfoArray[i], params, localBuffer);
            }

            timing.stopTiming();
        }

        return params;
    }

	@Override
	protected void open() throws SQLException
	{
		// Captured before super.open so it reflects whether a connection existed before this call.
		isNewConnection = mConnection == null;
		super.open();
	}

    /**
     * Execute a single query using the supplied OracleJDBCBuildInfo object
     *
     * @param queryName the name of the query, to be used in e.g. exceptions
     * @param buildInfo the specific build-info to apply to the given data node
     * @param params the set of query parameters associated with the query
     * @param localBuffer an indication of whether the data returned should be held in local memory, rather than referenced off a live resultset
     *
     * @throws AccessException
     */
    @Override
    public IDataNode execute(String queryName, AbstractBuildInfo buildInfo, IDataNode params, boolean localBuffer) throws AccessException
    {
        // Builds a runtime join point carrying the four arguments, with the boolean boxed, whose
        // static part supplies the monitor label.
        JoinPoint joinPoint = Factory.makeJP(executeJoinPoint, this, this,
                new Object[] { queryName, buildInfo, params, Conversions.booleanObject(localBuffer) });
		return (IDataNode) executeWithMonitor(this, queryName, buildInfo, params, localBuffer, JamonAspect.aspectOf(),
                (ProceedingJoinPoint) joinPoint);
    }

    /**
     * Only the innermost cause's message is inspected; other failures leave the connection open,
     * and if closing fails, the resulting AccessException propagates instead of the caller's
     * query-specific one.
     */
    private void terminateCorruptedConnection(Throwable t) throws AccessException {
        Throwable rootCause = getRootCause(t);
        if (rootCause == null)
            return;

        String message = rootCause.getMessage();
        if (message != null && (message.contains("ORA-28113") || message.contains("ORA-20998"))) {
            // Holds the connection's own lock while closing it.
            synchronized (mConnection) {
                try {
                    LogFacade.logWarning(OracleJDBCTransaction.class, "ORA-28113 or ORA-20998 happens, connection will be closed." + mConnection + "/transaction " + this);
                    mConnection.close();
                } catch (SQLException sql) {
                    throw new AccessException(sql);
                }
            }
        }
    }

    /**
     * Follows the getCause chain recursively and returns the last throwable, which is t itself
     * when it has no cause.
     */
    private Throwable getRootCause(Throwable t) {
        if (t == null)
            return null;
        if (t.getCause() != null)
            return getRootCause(t.getCause());
        return t;
    }

    /**
     * Set the session timezone configured for the database access broker on the oracle connection,
     * if the connection has none yet
     *
     * @throws AccessException
     */
    private void setSessionTimeZone() throws AccessException
    {
        try {
            // The wrapped connection is unwrapped to reach the driver connection, which the cast
            // below requires to be an OracleConnection.
            IJDBCUnWrapper jdbcUnWrapper = JDBCConnectionUnWrapperFactory.getJDBCUnWrapper();
            Connection innerConn = jdbcUnWrapper
                    .getWrappedConnection(mConnection);

            String currentSessionTimeZone = ((OracleConnection) innerConn)
                    .getSessionTimeZone();
            // An already-set session time zone is kept; the broker's region is applied only when
            // the connection has none.
            if (StringUtils.isNullOrEmpty(currentSessionTimeZone)) {
                String region = DatabaseAccessBroker.getInstance()
                        .getSessionTimeZone();
                // A missing region is a configuration error, hence the message pointing at
                // database.xml.
                if (StringUtils.isNullOrEmpty(region)) {
                    throw new AccessException("TimeZone region is not set in the database.xml");
                } else if (ZONEIDMAP.getID(region) < 0) {
                    throw new AccessException(
                            "time zone region is not in list of valid regions in JDBC driver: "
                                    + region);
                }
                ((OracleConnection) innerConn).setSessionTimeZone(region);
            }
        }
        catch (SQLException sql) {
            throw new AccessException("Error happened in query: \"getSessionTimeZone\"", sql);
        }
        catch (NumberedException ne) {
            throw new AccessException("Error happened while setting/getting timezone: \"getSessionTimeZone\"", ne);
        }
    }

    /**
     * Execute a single query using the supplied OracleJDBCBuildInfo object
     *
     * @param buildInfo the specific build-info to apply to the given data node
     * @param queryParams the set of query parameters associated with the query
     * @param localBuffer an indication of whether the data returned should be held in local memory, rather than referenced off a live resultset
     *
     * @throws SQLException
     * @throws DataException
     * @throws AccessException
     */
    @Override
    public IDataNode executePreparedQuery(AbstractBuildInfo buildInfo, IDataNode queryParams, boolean localBuffer) throws SQLException, DataException, AccessException
    {
        PreparedStatement preparedStatement;

        String sql = buildInfo.getSql();
        LogFacade.logTrace(OracleJDBCTransaction.class, sql);

        ResultSet rs = null;
        try {
            int scrollType;
            int updateType;
            // A local buffer is copied once and then closed, so a forward-only cursor is enough;
            // otherwise the live result set handed to ResultSetDataBuffer is scroll-insensitive so
            // it can be moved over.
            if (localBuffer) {
                scrollType = ResultSet.TYPE_FORWARD_ONLY;
                updateType = ResultSet.CONCUR_READ_ONLY;
            }
            else {
                scrollType = ResultSet.TYPE_SCROLL_INSENSITIVE;
                updateType = ResultSet.CONCUR_READ_ONLY;
            }

            preparedStatement = mConnection.prepareStatement(sql, scrollType, updateType);
            // The statement is registered with the transaction before binding, so it stays tracked
            // even when binding or execution fails.
            mStatements.add(preparedStatement);
            buildInfo.setInParams(preparedStatement, queryParams, mConnection);

            IDataBuffer dataBuffer;
            if (buildInfo.isQuery()) {
                rs = preparedStatement.executeQuery();

                if (localBuffer) {
                    // The builder is null when the build info has no result buffer type, and a
                    // null data buffer then goes to buildNode.
                    IBufferBuilder builder = buildInfo.getBufferBuilder(rs);

                    if (builder != null) {
                        dataBuffer = builder.buildDataBuffer(rs);
                    }
                    else {
                        dataBuffer = null;
                    }
                    // Closed as soon as the rows are copied; the second close in the finally block
                    // is a no-op on a closed JDBC result set.
                    rs.close();
                    LogFacade.logTrace(OracleJDBCTransaction.class, "Closed Resultset for localBuffer");
                }
                else {
                    // Not closed here: the returned buffer reads the live result set.
                    dataBuffer = new ResultSetDataBuffer(rs);
                }
            }
            else {
                // Non-queries return a 1x1 buffer holding the update count; e.g. an UPDATE
                // touching 3 rows puts 3 in cell (0,0).
                dataBuffer = new ArrayDataBuffer(1, 1);
                int count = preparedStatement.executeUpdate();
                dataBuffer.setInt(0, 0, count);
            }

            // buildNode combines the data buffer with the incoming parameters to form the node
            // returned to execute.
            return buildInfo.buildNode(dataBuffer, queryParams);
        }
        finally {
            try {
                // Closes only local-buffer result sets, which also covers exceptions thrown after
                // executeQuery; live result sets must stay open for the returned buffer.
                if (rs != null && localBuffer) {
                    rs.close();
                }
            }
            catch (Exception e)
            {
                // A failure while closing is printed rather than thrown, so it cannot replace the
                // return value or the original exception.
                e.printStackTrace();
            }
        }
    }

    /**
     * Execute a single query using the supplied OracleJDBCBuildInfo object
     *
     * @param buildInfo the specific build-info to apply to the given data node
     * @param queryParams the set of query parameters associated with the query
     * @param localBuffer an indication of whether the data returned should be held in local memory, rather than referenced off a live resultset
     *
     * @throws SQLException
     * @throws DataException
     * @throws AccessException
     */
    @Override
    public IDataNode executeCallableQuery(AbstractBuildInfo buildInfo, IDataNode queryParams, boolean localBuffer) throws SQLException, DataException, AccessException
    {
        CallableStatement callableStatement = null;

        String sql = buildInfo.getSql();
        LogFacade.logTrace(OracleJDBCTransaction.class, sql);

        ResultSet rs = null;
        try
        {
            int scrollType;
            int updateType;
            if (localBuffer) {
                scrollType = ResultSet.TYPE_FORWARD_ONLY;
                updateType = ResultSet.CONCUR_READ_ONLY;
            }
            else {
                scrollType = ResultSet.TYPE_SCROLL_INSENSITIVE;
                updateType = ResultSet.CONCUR_READ_ONLY;
            }

            callableStatement = mConnection.prepareCall(sql, scrollType, updateType);
            mStatements.add(callableStatement);
            buildInfo.setInParams(callableStatement, queryParams, mConnection);
            // Out parameters are registered after binding the in parameters and before execution,
            // so their values can be read afterwards.
            buildInfo.setOutParams(callableStatement);

            IDataBuffer dataBuffer;
            // The kinds are tested in order (query, function, procedure, procedure with cursor)
            // and the first match wins; anything else falls through to the update-count branch.
            if (buildInfo.isQuery()) {
                rs = callableStatement.executeQuery();

                if (localBuffer) {
                    IBufferBuilder builder = buildInfo.getBufferBuilder(rs);

                    if (builder != null) {
                        dataBuffer = builder.buildDataBuffer(rs);
                    }
                    else {
                        dataBuffer = null;
                    }
                    rs.close();
                    LogFacade.logTrace(OracleJDBCTransaction.class, "Closed Resultset for localBuffer");
                }
                else {
                    dataBuffer = new ResultSetDataBuffer(rs);
                }
            }
            else if (buildInfo.isFunction()) {
                // After execution, out values are read from the statement itself: locally through
                // a builder given the out setters, or live through StatementDataBuffer.
                callableStatement.executeUpdate();
                if (localBuffer) {
                    IBufferBuilder builder = buildInfo.getBufferBuilder(callableStatement, buildInfo.getOutParameters());

                    if (builder != null) {
                        dataBuffer = builder.buildDataBuffer(callableStatement);
                    }
                    else {
                        dataBuffer = null;
                    }
                }
                else {
                    dataBuffer = new StatementDataBuffer(callableStatement);
                }
            }
            else if (buildInfo.isProc()) {
                // Handled the same way as the function branch.
                callableStatement.executeUpdate();
                if (localBuffer) {
                    IBufferBuilder builder = buildInfo.getBufferBuilder(callableStatement, buildInfo.getOutParameters());

                    if (builder != null) {
                        dataBuffer = builder.buildDataBuffer(callableStatement);
                    }
                    else {
                        dataBuffer = null;
                    }
                }
                else {
                    dataBuffer = new StatementDataBuffer(callableStatement);
                }
            }
            else if (buildInfo.isProcCursor()) { // procedure style with cursor
                // After execution, the cursor comes from an out parameter; an OracleJDBCBuildInfo
                // supplies it only when exactly one out setter is defined.
                callableStatement.executeUpdate();
                // get the result set
                rs = buildInfo.getResultSet(callableStatement);
                // next part of this method is copied from isQuery()
                if (localBuffer) {
                    // The buffer builder is cached, so a cursor read here reuses whatever builder
                    // the first call created.
                    IBufferBuilder builder = buildInfo.getBufferBuilder(rs);

                    if (builder != null) {
                        dataBuffer = builder.buildDataBuffer(rs);
                    }
                    else {
                        dataBuffer = null;
                    }
                    rs.close();
                    LogFacade.logTrace(OracleJDBCTransaction.class, "Closed Resultset for localBuffer");
                }
                else {
                    dataBuffer = new ResultSetDataBuffer(rs);
                }
            }
            else {
                // Same update-count buffer as for prepared statements.
                dataBuffer = new ArrayDataBuffer(1,1);
                int count = callableStatement.executeUpdate();
                dataBuffer.setInt(0, 0, count);
            }

            return buildInfo.buildNode(dataBuffer, queryParams);
        }
        finally
        {
            try
            {
                // Same closing rule as for prepared statements, but errors here are silently
                // ignored.
                if (rs != null && localBuffer)
                {
                    rs.close();
                }
            }
            catch (Exception e)
            {
                // Let's ignore any exception that happens here...
            }
        }
    }

    /**
     * open() must run first, both to get a connection and to set isNewConnection, which is read
     * just below.
     */
    private static IDataNode executeBody(OracleJDBCTransaction transaction, String queryName, AbstractBuildInfo buildInfo,
            IDataNode params, boolean localBuffer) throws AccessException
    {
        try {
            transaction.open();
        }
        catch (SQLException e) {
            throw new AccessException(e);
        }

        // A time zone failure propagates directly and skips the connection check done for query
        // failures.
        if (transaction.isNewConnection) {
            LogFacade.logTrace(OracleJDBCTransaction.class, "Initializing connection " + transaction.mConnection
                    + " for transaction " + transaction);
            transaction.setSessionTimeZone();
        }

        // SQL and inputs are logged before execution; outputs are logged only when execution
        // succeeds.
        AutomationLogUtil logUtil = new AutomationLogUtil();
        // The codes 1 and 2 are the values OracleJDBCBuildInfo.newInstance assigns for "prepared"
        // and "callable".
        switch (buildInfo.getStatementType()) {
            case 1: // prepared
                try {
                    logUtil.logSQLInfo(buildInfo.getSql());
                    logUtil.logInputParameters(params);
                    IDataNode outputData = transaction.executePreparedQuery(buildInfo, params, localBuffer);
                    logUtil.logOutputParameters(outputData);
                    return outputData;
                }
                catch (DataException e) {
                    // Every caught exception first goes through the connection check, then is
                    // rewrapped with the query name for context.
                    transaction.terminateCorruptedConnection(e);
                    throw new AccessException("DataException happened in query: \"" + queryName + "\"", e);
                }
                catch (AccessException e) {
                    transaction.terminateCorruptedConnection(e);
                    throw new AccessException("AccessException happened in query: \"" + queryName + "\"", e);
                }
                catch (SQLException e) {
                    transaction.terminateCorruptedConnection(e);
                    throw new AccessException("SQLException happened in query: \"" + queryName + "\"", e);
                }
            // No fall-through can occur, because every path in the previous case returns or
            // throws.
            case 2: // callable
                try {
                    logUtil.logSQLInfo(buildInfo.getSql());
                    logUtil.logInputParameters(params);
                    IDataNode outputData = transaction.executeCallableQuery(buildInfo, params, localBuffer);
                    logUtil.logOutputParameters(outputData);
                    return outputData;
                }
                catch (DataException e) {
                    transaction.terminateCorruptedConnection(e);
                    throw new AccessException("DataException happened in query: \"" + queryName + "\"", e);
                }
                catch (AccessException e) {
                    transaction.terminateCorruptedConnection(e);
                    throw new AccessException("AccessException happened in query: \"" + queryName + "\"", e);
                }
                catch (SQLException e) {
                    transaction.terminateCorruptedConnection(e);
                    throw new AccessException("SQLException happened in query: \"" + queryName + "\"", e);
                }
            // Any other code, such as 0, is rejected.
            default:
                throw new AccessException("Invalid query type [" + buildInfo.getStatementType() + "]");
        }
    }

    // Wraps the query execution in a Jamon monitor named after the join point signature and the query name
    private static Object executeWithMonitor(OracleJDBCTransaction transaction, String queryName,
            AbstractBuildInfo buildInfo, IDataNode params, boolean localBuffer, JamonAspect aspectInstance,
            ProceedingJoinPoint joinPoint) throws AccessException
    {
        // The label is the join point signature text plus ":" plus the query name, so Jamon keeps
        // separate stats for each query.
        Monitor monitor = MonitorFactory.start(joinPoint.getStaticPart().getSignature().toString() + ":" + queryName);
        try {
            return executeBody(transaction, queryName, buildInfo, params, localBuffer);
        }
        finally {
            // Stopped in finally so failed executions are also counted in the monitor.
            monitor.stop();
        }
    }

    private static void initJoinPoints()
    {
        // Builds the static join point describing the public execute(String, AbstractBuildInfo,
        // IDataNode, boolean) method, including its parameter names, declared exception and return
        // type.
        Factory factory = new Factory("OracleJDBCTransaction.java", OracleJDBCTransaction.class);
        executeJoinPoint = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "execute", "com.mitatia.framework.access.oracle.OracleJDBCTransaction",
                "java.lang.String:com.mitatia.framework.access.jdbc.AbstractBuildInfo:com.mitatia.framework.data.IDataNode:boolean",
                "queryName:info:params:localBuffer", "com.mitatia.framework.access.AccessException",
                "com.mitatia.framework.data.IDataNode"), 119);
    }
}
