/*
 * Runs named database queries over JDBC. execute(String, IDataNode, boolean) looks up the build
 * infos registered under a name and runs each one in turn, passing each step's output node to the
 * next as its parameters. Each step goes through a JAMon timing wrapper, then opens the
 * transaction and uses a prepared or callable statement depending on the build info's statement
 * type. Statements are created on the shared mConnection and kept in mStatements. Query results
 * are either built into a local buffer, with the ResultSet closed at once, or left open and
 * wrapped in a ResultSetDataBuffer; updates return their row count in a one-cell buffer.
 */
package com.mitatia.framework.access.jdbc;

import com.jamonapi.Monitor;
import com.jamonapi.MonitorFactory;
import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.aspect.JamonAspect;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.buffer.ArrayDataBuffer;
import com.mitatia.framework.log.LogFacade;
import com.mitatia.framework.util.performance.IPerformanceTiming;

import java.sql.CallableStatement;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class JDBCTransaction extends AbstractTransaction {

    // Static join point of execute(String, AbstractBuildInfo, IDataNode, boolean), used by the Jamon advice
    private static JoinPoint.StaticPart executeStaticPart;

    static {
        // Built once when the class loads; every call to the four-argument execute shares this
        // static part, and only the per-call join point is made fresh.
        Factory factory = new Factory("JDBCTransaction.java", JDBCTransaction.class);
        // Describes the public execute(String, AbstractBuildInfo, IDataNode, boolean) with its
        // parameter names, exception and return type; its signature text becomes the prefix of the
        // JAMon monitor label in executeAdvice.
        executeStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("1", "execute", "com.mitatia.framework.access.jdbc.JDBCTransaction",
                "java.lang.String:com.mitatia.framework.access.jdbc.AbstractBuildInfo:com.mitatia.framework.data.IDataNode:boolean",
                "queryName:info:params:localBuffer", "com.mitatia.framework.access.AccessException",
                "com.mitatia.framework.data.IDataNode"), 97);
    }

    /**
     * Stores the factory and the map from query name to JDBCBuildInfo arrays in fields inherited
     * from AbstractTransaction; the map is kept by reference and read on every execute.
     */
    public JDBCTransaction(IConnectionFactory pConnectionFactory, Map pInfoMap) {
        mConnectionFactory = pConnectionFactory;
        mInfoMap = pInfoMap;
    }

    /**
     * Chains every build info registered for queryName: the node returned by one step is the
     * params of the next, so with two entries the second runs on the first one's output, and the
     * last output is returned. The whole chain is timed against the first entry's performance
     * stats.
     */
    public IDataNode execute(String queryName, IDataNode pParams, boolean localBuffer) throws AccessException {
        // Get the BuildInfo
        JDBCBuildInfo[] buildInfoArray = (JDBCBuildInfo[]) mInfoMap.get(queryName);
        // An unregistered name fails before any timer or statement is started.
        if(buildInfoArray == null) {
            throw new AccessException("No such query ["+queryName+"]");
        }

        IPerformanceTiming timer = buildInfoArray[0].getPerformanceStats().startTiming();
        int buildInfoSize = buildInfoArray.length;

        for(int i = 0; i < buildInfoSize; i++) {
            pParams = execute(queryName, buildInfoArray[i], pParams, localBuffer);
        }

        timer.stopTiming();

        return pParams;
    }

    /**
     * Packs the four arguments, with localBuffer boxed, into a join point so the JAMon advice can
     * time this single step; the advice then runs executeBody with the same arguments.
     */
    public IDataNode execute(String queryName, AbstractBuildInfo buildInfo, IDataNode pParams, boolean localBuffer) throws AccessException {
        // Run through the Jamon advice, which times the execution
        Object[] args = new Object[4];
        args[0] = queryName;
        args[1] = buildInfo;
        args[2] = pParams;
        args[3] = Conversions.booleanObject(localBuffer);
        JoinPoint joinPoint = Factory.makeJP(executeStaticPart, this, this, args);
        return (IDataNode) executeAdvice(this, queryName, buildInfo, pParams, localBuffer, joinPoint, JamonAspect.aspectOf(),
                (ProceedingJoinPoint) joinPoint, queryName, buildInfo, pParams, localBuffer);
    }

// Public Implementations

    public IDataNode executePreparedQuery(AbstractBuildInfo pBuildInfo, IDataNode queryParams, boolean pLocalBuffer) throws SQLException, DataException, AccessException {

        IDataBuffer buffer;
        ResultSet resultSet;
        PreparedStatement statement;
        String sql = pBuildInfo.getSql();

        // Log Sql
        LogFacade.logTrace(JDBCTransaction.class, sql);

        // Prepare Statement
        int resultSetType = ResultSet.TYPE_SCROLL_INSENSITIVE;
        int concurrent = ResultSet.CONCUR_READ_ONLY;
        // Only pLocalBuffer changes the cursor type; read-only concurrency is used on both paths.
        if(pLocalBuffer) {
            resultSetType = ResultSet.TYPE_FORWARD_ONLY;
            concurrent = ResultSet.CONCUR_READ_ONLY;
        }

        // Local buffers read the ResultSet once, so a forward only ResultSet is enough;
        // otherwise the ResultSet is wrapped as a buffer and needs to be scrollable
        statement = mConnection.prepareStatement(sql, resultSetType, concurrent);
        // The statement is recorded and not closed here, so a ResultSet left open for a
        // ResultSetDataBuffer stays readable after this method returns.
        mStatements.add(statement);                     // Save Statement

        // Set input params
        pBuildInfo.setInParams(statement, queryParams);

        // If it's a query
        if(pBuildInfo.isQuery()) {
            // Execute
            resultSet = statement.executeQuery();
            if(pLocalBuffer) {
                    // The build info picks a builder from the open ResultSet; with no builder the
                    // buffer is null, and buildNode receives null.
                    IBufferBuilder bufferBuilder = pBuildInfo.getBufferBuilder(resultSet);
                    if(bufferBuilder!=null) {
                        buffer = bufferBuilder.buildDataBuffer(resultSet);
                    } else {
                        buffer = null;
                    }
                // Closed only after the buffer is built, because the builder reads from this
                // ResultSet.
                resultSet.close();
                LogFacade.logTrace(JDBCTransaction.class, "Closed Resultset for localBuffer");
            } else {
                // Wrap as Data Buffer
                buffer = new ResultSetDataBuffer(resultSet);
            }

        }
        else {
            // Non-query statements yield a 1x1 buffer whose cell (0,0) holds the update count, for
            // example 3 after an UPDATE that touches three rows.
            buffer = new ArrayDataBuffer(1, 1);
            buffer.setInt(0, 0, statement.executeUpdate());
        }

        // Build Output Node
        return (pBuildInfo.buildNode(buffer, queryParams));
    }

    /**
     * Same flow as executePreparedQuery but on a CallableStatement, with output parameters
     * registered after the inputs and before execution.
     */
    public IDataNode executeCallableQuery(AbstractBuildInfo pBuildInfo, IDataNode queryParams, boolean pLocalBuffer) throws SQLException, DataException, AccessException {

        IDataBuffer buffer;
        ResultSet resultSet;
        CallableStatement statement;
        String sql = pBuildInfo.getSql();

        // Log Sql
        LogFacade.logTrace(JDBCTransaction.class, sql);

        // Prepare Statement
        int resultSetType = ResultSet.TYPE_SCROLL_INSENSITIVE;
        int concurrent = ResultSet.CONCUR_READ_ONLY;
        if(pLocalBuffer) {
            resultSetType = ResultSet.TYPE_FORWARD_ONLY;
            concurrent = ResultSet.CONCUR_READ_ONLY;
        }

        // Local buffers read the ResultSet once, so a forward only ResultSet is enough;
        // otherwise the ResultSet is wrapped as a buffer and needs to be scrollable
        statement = mConnection.prepareCall(sql, resultSetType, concurrent);
        mStatements.add(statement);                     // Save Statement

        // Set input params
        pBuildInfo.setInParams(statement, queryParams);

        // Set output params
        pBuildInfo.setOutParams(statement);

        // If it's a query
        if(pBuildInfo.isQuery()) {
            // Execute
            resultSet = statement.executeQuery();
            // Query results are handled as in executePreparedQuery: built and closed when local,
            // otherwise wrapped while still open.
            if(pLocalBuffer) {
                IBufferBuilder bufferBuilder = pBuildInfo.getBufferBuilder(resultSet);
                if(bufferBuilder!=null) {
                    buffer = bufferBuilder.buildDataBuffer(resultSet);
                } else {
                    buffer = null;
                }
                resultSet.close();
                LogFacade.logTrace(JDBCTransaction.class, "Closed Resultset for localBuffer");
            } else {
                // Wrap as Data Buffer
                buffer = new ResultSetDataBuffer(resultSet);
            }
        }
        // If it's a function
        else if (pBuildInfo.isFunction()) {
            throw new UnsupportedOperationException("Not yet implemented");
        }
        // IF it's a procedure
        else if (pBuildInfo.isProc()) {
            throw new UnsupportedOperationException("Not yet implemented");
        }
        // If it's a cursor-returning procedure
        else if (pBuildInfo.isProcCursor()) {
            throw new UnsupportedOperationException("Not yet implemented");
        }
        // Else it must be a vanilla old update or delete
        else {
            // Reached only when the build info is none of query, function, proc or cursor proc;
            // the update count goes into cell (0,0), as for prepared updates.
            buffer = new ArrayDataBuffer(1, 1);
            buffer.setInt(0, 0, statement.executeUpdate());
        }

        // Build Output Node
        return (pBuildInfo.buildNode(buffer, queryParams));
    }

    /**
     * Opens the transaction before any statement is prepared, then dispatches on the statement
     * type: 1 goes to executePreparedQuery, 2 to executeCallableQuery, and any other value raises
     * AccessException. DataException and SQLException are wrapped in AccessException, while an
     * AccessException already thrown passes through unchanged.
     */
    private static final IDataNode executeBody(JDBCTransaction transaction_, String queryName_, AbstractBuildInfo buildInfo_, IDataNode pParams_, boolean localBuffer_, JoinPoint thisJoinPoint_) throws AccessException {
        IDataNode retVal = null;

        // Execute
        try {
            transaction_.open();
            switch(buildInfo_.getStatementType()) {
                // Prepared statement
                case 1:
                    retVal = transaction_.executePreparedQuery(buildInfo_, pParams_, localBuffer_);
                    break;

                // Callable statement
                case 2:
                    retVal = transaction_.executeCallableQuery(buildInfo_, pParams_, localBuffer_);
                    break;

                default:
                    throw new AccessException("Invalid query type [" + buildInfo_.getStatementType() + "]");
            }
        }

        // Wrap SQL Exceptions
        catch(DataException dataException) {
            throw new AccessException(dataException);
        }
        catch(SQLException sqlException) {
            throw new AccessException(sqlException);
        }
        return (retVal);
    }


    // Advice
    private static final Object executeAdvice(JDBCTransaction transaction_, String queryName_, AbstractBuildInfo buildInfo_, IDataNode pParams_, boolean localBuffer_, JoinPoint thisJoinPoint_, JamonAspect aspect, ProceedingJoinPoint thisProceedingJoinPoint_, String queryName, AbstractBuildInfo buildInfo, IDataNode pParams, boolean localBuffer) throws AccessException {
        // The label joins the signature text, a colon and the query name, so JAMon keeps separate
        // statistics for each query name.
        Monitor mon = MonitorFactory.start(thisProceedingJoinPoint_.getStaticPart().getSignature().toString() + ":" + queryName);
        try {
            Object retObj = executeBody(transaction_,queryName, buildInfo, pParams, localBuffer, thisProceedingJoinPoint_);
            return retObj;
        } finally {
            // Stopping in finally records the elapsed time even when executeBody throws.
            mon.stop();
        }
    }

}
