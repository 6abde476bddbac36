/*
 * Turns query output into an IDataBuffer, taking either a ResultSet or the outputs of an executed
 * CallableStatement. It can also produce instead the array of AbstractBufferSetter objects that
 * map each column or out parameter to a buffer field.
 */
package com.mitatia.framework.access.jdbc;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public interface IBufferBuilder {
    public static final String kBadAccessError = "Access method not supported";
    
    public IDataBuffer buildDataBuffer(ResultSet rs)
    throws SQLException, AccessException, DataException;

    public IDataBuffer buildDataBuffer(CallableStatement stmt)
    throws SQLException, AccessException, DataException;

    public AbstractBufferSetter[] generateBuildInfo(
        ResultSet rs, boolean keepStreaming)
        throws SQLException, AccessException, DataException;
    
    public AbstractBufferSetter[] generateBuildInfo(
        CallableStatement stmt, boolean keepStreaming, AbstractOutParamSetter[] outs)
        throws SQLException, AccessException, DataException;
}
