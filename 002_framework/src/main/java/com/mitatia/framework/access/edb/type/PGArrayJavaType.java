/*
 * Copies SQL array values from a result set column or a callable statement out parameter into an
 * IDataBuffer slot, addressed either by buffer name or by numeric buffer ID. Each of the four
 * setBufferValue overloads fetches the value through the unwrapper returned by
 * JDBCConnectionUnWrapperFactory, casts it to java.sql.Array and turns it into an ObjectArray via
 * the private helper before storing it. A single shared instance is exposed through
 * getJavaInstance.
 */
package com.mitatia.framework.access.edb.type;

import com.mitatia.framework.access.jdbc.IJavaType;
import com.mitatia.framework.access.jdbc.JDBCConnectionUnWrapperFactory;
import com.mitatia.framework.access.jdbc.type.ObjectArray;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.accessor.basetype.ArrayType;
import com.mitatia.framework.log.LogFacade;

import java.sql.Array;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;

public class PGArrayJavaType
		extends ArrayType
		implements IJavaType {
	
	private static final IJavaType gInstance = new PGArrayJavaType();

	public static final IJavaType getJavaInstance() {
		return gInstance;
	}
	
	protected PGArrayJavaType() {
		super();
	}
	
	@Override
	public void setBufferValue(ResultSet rs,
			                   int rsColumn,
			                   IDataBuffer dataBuf,
			                   String bufName,
							   int bufIndex)
								throws SQLException, DataException
	{
		// A null column value passes through the cast and reaches the helper, which stores null in
		// the buffer.
		Array resultArray = (Array) JDBCConnectionUnWrapperFactory.getJDBCUnWrapper().getArray(rsColumn, rs);
		dataBuf.setArray(bufName, bufIndex, getArray(resultArray));
	}
	
	@Override
	public void setBufferValue(CallableStatement stmt,
			                   int stmtParam,
							   IDataBuffer dataBuf,
							   String bufName,
							   int bufIndex)
								throws SQLException, DataException
	{
		Array resultArray = (Array) JDBCConnectionUnWrapperFactory.getJDBCUnWrapper().getArray(stmtParam, stmt);
		dataBuf.setArray(bufName, bufIndex, getArray(resultArray));
	}
	
	@Override
	public void setBufferValue(ResultSet rs,
							   int rsColumn,
							   IDataBuffer dataBuf,
							   int bufID,
							   int bufIndex)
								throws SQLException, DataException
	{
		Array resultArray = (Array) JDBCConnectionUnWrapperFactory.getJDBCUnWrapper().getArray(rsColumn, rs);
		dataBuf.setArray(bufID, bufIndex, getArray(resultArray));
	}
	
	@Override
	public void setBufferValue(CallableStatement stmt,
							   int stmtParam,
							   IDataBuffer dataBuf,
							   int bufID,
							   int bufIndex)
								throws SQLException, DataException
	{
		Array realArray = (Array) JDBCConnectionUnWrapperFactory.getJDBCUnWrapper().getArray(stmtParam, stmt);
		dataBuf.setArray(bufID, bufIndex, getArray(realArray));
	}
	
	private ObjectArray getArray(Array resultArray) throws SQLException{
		// SQL NULL yields a null buffer value rather than an empty ObjectArray.
		if (null == resultArray){
			LogFacade.logDebug(PGArrayJavaType.class,"resultArray is null.");
			return null;
		}
		// The driver must return an object array such as Integer[] or String[]; a primitive array
		// would fail the Object[] cast. Arrays.asList wraps that array as a fixed-size list backed
		// by it, without copying.
		return new ObjectArray(Arrays.asList((Object[]) resultArray.getArray() ));
	}
}
