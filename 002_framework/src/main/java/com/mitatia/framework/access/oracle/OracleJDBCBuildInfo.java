/*
 * Turns a request node's configuration into an Oracle build info that the transaction later runs.
 * The factory maps the statement type and result-buffer type to integer codes and builds one in
 * and/or out parameter setter per "param" child. It also keeps the SQL text, the optional code
 * type and the "result" builder node. Both getBufferBuilder overloads create one
 * OracleBufferBuilder on first use and cache it under this object's lock, so the first call fixes
 * the builder for all later calls. getResultSet reads a cursor result set from the single out
 * parameter.
 */
package com.mitatia.framework.access.oracle;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.jdbc.AbstractBuildInfo;
import com.mitatia.framework.access.jdbc.AbstractInParamSetter;
import com.mitatia.framework.access.jdbc.AbstractOutParamSetter;
import com.mitatia.framework.access.jdbc.IBufferBuilder;
import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.log.LogFacade;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An IBuildInfo instance for use with Oracle-based JDBC data accessors
 */

public class OracleJDBCBuildInfo extends AbstractBuildInfo
{

    /**
     * Any DataException raised while reading the node is rethrown as an AccessException, so
     * callers see a single exception type.
     */
    public static OracleJDBCBuildInfo newInstance(IBuilderNode requestNode)
        throws AccessException
    {
        try {
            String value = requestNode.getString("statementtype");
            int statementType;

            // Only the exact strings "prepared" (code 1) and "callable" (code 2) are accepted; any
            // other value, such as "Prepared", throws.
            if (value.equals("prepared")) {
                statementType = 1;
            }
            else if (value.equals("callable")) {
                statementType = 2;
            }
            else {
                throw new AccessException("Invalid statement type [" + value + "]");
            }

            // The code type is optional and defaults to null when the attribute is absent.
            String codeType = requestNode.getString("codetype", null);

            String sql = requestNode.getString("sql");

            IListMultiMap children = requestNode.getChildren("param");

            // Both lists are sized to the number of param children; a child with both an "in" and
            // an "out" accessor adds an entry to each list.
            List inlist = new ArrayList(children.size());
            List outlist = new ArrayList(children.size());

            // JDBC parameter indices start at 1 and advance once per param child, so the in and
            // out setters of one child share an index; e.g. if the third child is out-only, its
            // setter gets index 3 even though the in list holds only two setters.
            int paramIndex = 1;

            for (Iterator childIterator = children.values().iterator(); childIterator.hasNext(); ++paramIndex) {
                IDataNode paramNode = (IDataNode)childIterator.next();
                AbstractInParamSetter inParamSetter;

                // The presence of an accessor decides the direction; a child with neither accessor
                // still uses up an index but adds no setter.
                IAccessor inAccessor = paramNode.getAccessor("in");
                if (inAccessor != null) {

                    // Precision and scale default to -1 when absent and the type name defaults to
                    // null; the value passed is the accessor's string read from this param node.
                    inParamSetter = OracleInParamSetter.newInstance(
                        paramNode.getString("sqltype"),
                        paramNode.getInt("precision", -1),
                        paramNode.getInt("scale", -1),
                        paramIndex,
                        inAccessor.getString(paramNode),
                        paramNode.getString("sqltypename", null)
                    );

                    inlist.add(inParamSetter);
                }

                IAccessor outAccessor = paramNode.getAccessor("out");
                if (outAccessor != null) {

                    AbstractOutParamSetter outParamSetter;

                    outParamSetter = OracleOutParamSetter.newInstance(
                        paramNode.getString("sqltype"),
                        paramNode.getInt("precision", -1),
                        paramNode.getInt("scale", -1),
                        paramIndex,
                        outAccessor.getString(paramNode),
                        paramNode.getString("sqltypename", null)
                    );

                    outlist.add(outParamSetter);
                }
            }

            // The arrays keep the order of the param children.
            AbstractInParamSetter[] inParamSetters = new AbstractInParamSetter[inlist.size()];
            inlist.toArray(inParamSetters);

            AbstractOutParamSetter[] outParamSetters = new AbstractOutParamSetter[outlist.size()];
            outlist.toArray(outParamSetters);

            // 0 = no buffer, 1 = named, 2 = indexed
            int buffertype = 0;

            // Without a "resultbuffer" child the type stays 0, so getBufferBuilder later returns
            // null and no local buffer is built.
            IDataNode bufferNode = requestNode.getChild("resultbuffer");
            if (bufferNode != null) {
                value = bufferNode.getString("type");

                if (value.equals("named")) {
                    buffertype = 1;
                }
                else if (value.equals("indexed")) {
                    buffertype = 2;
                }
                else {
                    throw new AccessException("Invalid buffer type [" + value + "]");
                }
            }

            IBuilderNode childNode = (IBuilderNode)requestNode.getChild("result");


            return new OracleJDBCBuildInfo(statementType, codeType, sql, inParamSetters, outParamSetters, buffertype,
                    childNode);
        }
        catch (DataException e) {
            throw new AccessException(e);
        }
    }

    /**
     * The setter arrays are stored as given, not copied.
     */
    public OracleJDBCBuildInfo(int statementType, String codeValue, String sql, AbstractInParamSetter[] inParamSetters,
        AbstractOutParamSetter[] outParamSetters, int bufferType, IBuilderNode builderNode)
    {
        mStatementType = statementType;
        mCodeValue = codeValue;
        mSQL = sql;
        mInSetters = inParamSetters;
        mOutSetters = outParamSetters;
        mBufferType = bufferType;
        mBuilderNode = builderNode;
    }

    /**
     * Synchronized so callers sharing this build info create at most one builder; once one is
     * cached, it is returned whatever result set is passed, so it carries the layout of the first
     * result set seen.
     */
    public synchronized IBufferBuilder getBufferBuilder(ResultSet results)
        throws SQLException, AccessException, DataException
    {
        if (mBufferBuilder != null) {
            return mBufferBuilder;
        }

        if (mBufferType == 0) {
            return null;
        }

        // The flag is true for a named buffer (1) and false for an indexed buffer (2).
        mBufferBuilder = new OracleBufferBuilder(results, mBufferType == 1);

        return mBufferBuilder;
    }

    /**
     * Shares the cached field with the result-set overload, so whichever overload runs first
     * decides the builder both of them return.
     */
    public final synchronized IBufferBuilder getBufferBuilder(CallableStatement callableStatement,
            AbstractOutParamSetter[] outParamSetters) throws SQLException, AccessException, DataException
    {
        if (mBufferBuilder != null) {
            return mBufferBuilder;
        }

        if (mBufferType == 0) {
            return null;
        }

        mBufferBuilder = new OracleBufferBuilder(callableStatement, mBufferType == 1, outParamSetters);

        return mBufferBuilder;
    }

    @Override
    public ResultSet getResultSet(CallableStatement callableStatement) throws SQLException, AccessException,
            DataException
    {
        ResultSet result = null;
        // True only when exactly one out setter exists; zero or several setters lead to
        // UnsupportedOperationException.
        if (mOutSetters.length <= 1 && mOutSetters.length != 0) {
            AbstractOutParamSetter setter = mOutSetters[0];
            // The setter's data type extracts the result set at that setter's parameter index;
            // e.g. a single out setter at index 2 yields the cursor bound to parameter 2.
            result = setter.getDataType().getResultSet(callableStatement, setter.getParamIndex());
            LogFacade.logTrace(OracleJDBCBuildInfo.class, "Before returning ResultSet from CallableStatement");
        }
        else {
            throw new UnsupportedOperationException("Not yet implemented");
        }

        return result;
    }
}
