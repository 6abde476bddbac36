/*
 * Holds everything needed to run one statement: its SQL, whether it runs prepared or callable, its
 * code kind, the setters that bind input parameters and register output ones, and an optional node
 * that reshapes results. Callers bind parameters through setInParams and setOutParams, get an
 * IBufferBuilder from a subclass to turn a ResultSet or callable outputs into an IDataBuffer, then
 * call buildNode to wrap that buffer and the request parameters into the returned tree. The
 * methods here use mInSetters, mOutSetters and mCodeValue, which are assigned only by subclasses,
 * so those fields must be filled before use.
 */
package com.mitatia.framework.access.jdbc;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.collections.MapUtils;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.node.TreeBuilder;
import com.mitatia.framework.log.LogFacade;
import com.mitatia.framework.util.performance.IPerformanceStats;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public abstract class AbstractBuildInfo {
    public static final int kPrepared = 1;
    public static final int kCallable = 2;
    
    public static final int kBufferNone = 0;
    public static final int kBufferNamed = 1;
    public static final int kBufferIndexed = 2;
    
    public static final String kRequestNode = "request";
    
    // query params
    public static final String kStatementTypeParam = "statementtype";
    public static final String kPreparedValue = "prepared";
    public static final String kCallableValue = "callable";
    /**
     * The accepted code-type values follow. isQuery, isFunction, isProc and isProcCursor compare
     * mCodeValue against them with String.equals, so case must match exactly.
     */
    public static final String kCodeTypeParam = "codetype";
    public static final String kQueryValue = "query";
    public static final String kFunctionValue = "func";
    public static final String kProcValue = "proc";
    public static final String kProcCursorValue = "proccursor";
    public static final String kSQLParam = "sql";
    
    // param params
    public static final String kParamNode = "param";
    public static final String kInParam = "in";
    public static final String kOutParam = "out";
    public static final String kSQLTypeParam = "sqltype";
    public static final String kSQLTypeName = "sqltypename";
    public static final String kSQLKeyType = "sqlkeytype";
    public static final String kPrecisionParam = "precision";
    public static final String kScaleParam = "scale";
    public static final String kJavaTypeParam = "javatype";
    
    // buffer params
    public static final String kBufferNode = "resultbuffer";
    public static final String kBufferTypeParam = "type";
    public static final String kNamedValue = "named";
    public static final String kIndexedValue = "indexed";
    
    public static final String kBuilderNode = "result";
    
    /**
     * These are the two map keys under which buildNode hands the result buffer and the request
     * parameters to TreeBuilder.
     */
    public static final String kBufferName = "result";
    public static final String kQueryParamsName = "request";
    
    protected int mStatementType;
    protected int mBufferType;
    
    // Query info
    protected String mCodeValue;
    protected String mSQL;
    protected IBufferBuilder mBufferBuilder = null;
    
    protected AbstractInParamSetter[] mInSetters;
    protected AbstractOutParamSetter[] mOutSetters;
    
    protected IBuilderNode mBuilderNode;
    
    protected IPerformanceStats mStats = null;
    
    /**
     * The builder can be set only once, and a second call throws IllegalStateException. Passing
     * null leaves the field unset, so a later call still succeeds.
     */
    public void setBufferBuilder(IBufferBuilder bufferBuilder) {
        if (mBufferBuilder != null)
            throw new IllegalStateException("Buffer builder is already set");
        mBufferBuilder = bufferBuilder;
    }
    
    public void setPerformanceStats(IPerformanceStats stats) {
        if (mStats != null)
            throw new IllegalStateException("Performance stats already set");
        mStats = stats;
    }
    
    public int getStatementType() {
        return mStatementType;
    }
    
    /**
     * mCodeValue must be non-null here; if it is null, this check and the three below throw
     * NullPointerException.
     */
    public boolean isQuery() {
        return mCodeValue.equals(kQueryValue);
    }
    
    public boolean isFunction() {
        return mCodeValue.equals(kFunctionValue);
    }
    
    public boolean isProc() {
        return mCodeValue.equals(kProcValue);
    }
    
    public boolean isProcCursor() {
        return mCodeValue.equals(kProcCursorValue);
    }
    
    public String getSql() {
        return mSQL;
    }
    
    /**
     * Runs each input setter in array order against the statement, and each setter reads its own
     * value from queryParams. An empty array binds nothing.
     */
    public void setInParams(PreparedStatement stmt, IDataNode queryParams)
    throws DataException, SQLException {
        LogFacade.logTrace(AbstractBuildInfo.class, queryParams);
        AbstractInParamSetter setters[] = mInSetters;
        int len = setters.length;
        for (int pos = 0;pos < len;pos++)
            setters[pos].setParamValue(stmt, queryParams);
    }
    
    /**
     * A CallableStatement is a PreparedStatement, so each setter's PreparedStatement overload
     * binds the callable's input parameters in the same way.
     */
    public void setInParams(CallableStatement stmt, IDataNode queryParams)
    throws DataException, SQLException {
        LogFacade.logTrace(AbstractBuildInfo.class, queryParams);
        AbstractInParamSetter setters[] = mInSetters;
        int len = setters.length;
        for (int pos = 0;pos < len;pos++)
            setters[pos].setParamValue(stmt, queryParams);
    }
    
    /**
     * In this variant each setter also receives the connection, and passes its SQL type name and
     * accessor name through ISQLType's extended setParamValue.
     */
    public void setInParams(PreparedStatement stmt, IDataNode queryParams, Connection conn)
    throws DataException, SQLException {
        LogFacade.logTrace(AbstractBuildInfo.class, queryParams);
        AbstractInParamSetter setters[] = mInSetters;
        int len = setters.length;
        for (int pos = 0;pos < len;pos++)
            setters[pos].setParamValue(stmt, queryParams, conn);
    }
    
    /**
     * Registers every output parameter on the callable statement. Under JDBC this has to happen
     * before the statement is executed.
     */
    public void setOutParams(CallableStatement stmt)
    throws DataException, SQLException {
        AbstractOutParamSetter setters[] = mOutSetters;
        int len = setters.length;
        for (int pos = 0;pos < len;pos++)
            setters[pos].registerOutParam(stmt);
    }
    
    public AbstractOutParamSetter[] getOutParameters() {
        return mOutSetters;
    }
    
    public abstract IBufferBuilder getBufferBuilder(ResultSet rs)
    throws SQLException, AccessException, DataException;

    public abstract IBufferBuilder getBufferBuilder(
        CallableStatement stmt, AbstractOutParamSetter outs[])
    throws SQLException, AccessException, DataException;

    public static final String kBadAccessError = "Access method not supported";
    
    /**
     * Without a builder node, the request parameters come back unchanged and buf is dropped.
     * Otherwise a map holds the buffer under "result" and the parameters under "request", each
     * only when non-null, and TreeBuilder builds the node from that map. For example, a null buf
     * with non-null params gives a one-entry map.
     */
    public IDataNode buildNode(IDataBuffer buf, IDataNode queryParams)
    throws DataException {
        if (mBuilderNode == null)
            return queryParams;

        Map<String,Object> params = MapUtils.newSizedHashMap(2);
        if (buf != null) params.put(kBufferName, buf);
        if (queryParams != null) params.put(kQueryParamsName, queryParams);
        return TreeBuilder.build(mBuilderNode, params);
    }
    
    public abstract ResultSet getResultSet(CallableStatement stmt)
    throws SQLException, AccessException, DataException;

    public IPerformanceStats getPerformanceStats() {
        return mStats;
    }

    public AbstractInParamSetter[] getInSetters() {
    	return mInSetters;
    }

    public IBuilderNode getResultMetaNode() {
    	return mBuilderNode;
    }
}
