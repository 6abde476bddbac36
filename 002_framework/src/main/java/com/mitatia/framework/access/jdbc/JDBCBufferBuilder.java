/*
 * Turns JDBC result sets into data buffers. The constructor reads the result set's column metadata
 * once and builds one setter per column. buildDataBuffer then walks every row and asks each setter
 * to copy its column into the buffer at the current row index. The named flag picks a
 * ListMapDataBuffer keyed by column name, or an ArrayDataBuffer addressed by zero-based column
 * position. The setters are fixed at construction, so any later result set passed to
 * buildDataBuffer must have the same column layout as the first.
 */
package com.mitatia.framework.access.jdbc;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.oracle.OracleBufferSetter;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.buffer.ArrayDataBuffer;
import com.mitatia.framework.data.buffer.ListMapDataBuffer;
import com.mitatia.framework.log.LogFacade;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class JDBCBufferBuilder implements IBufferBuilder {

	protected boolean mIsNamedBuffer;
	/**
	 * One setter per result column, in column order; index 0 holds the setter for JDBC column 1.
	 */
	protected AbstractBufferSetter[] mBufferSetters;

	public JDBCBufferBuilder(ResultSet aResultSet, boolean aNamed) throws SQLException, AccessException, DataException {

		mIsNamedBuffer = aNamed;
		mBufferSetters = this.generateBuildInfo(aResultSet, aNamed);
	}

	public JDBCBufferBuilder(CallableStatement aCstmt, boolean aNamed, AbstractOutParamSetter[] aOutParamSetters)
			throws SQLException, AccessException, DataException {

		mIsNamedBuffer = aNamed;
		mBufferSetters = this.generateBuildInfo(aCstmt, aNamed, aOutParamSetters);
	}

	@Override
	public IDataBuffer buildDataBuffer(ResultSet aResultSet) throws SQLException, AccessException, DataException {

		int tColumnCount = mBufferSetters.length;
		IDataBuffer tDatabuffer = (this.mIsNamedBuffer ? new ListMapDataBuffer() :
				new ArrayDataBuffer(tColumnCount, 1));

		// Zero-based row counter passed to every setter, so all columns of one row land at the
		// same occurrence; after three rows it ends at 3. An empty result set leaves the loop at
		// once and returns the empty buffer.
		int tOccurance = 0;
		while (aResultSet.next()) {
			for (int tColNum = 0; tColNum < tColumnCount; tColNum++) {
				this.mBufferSetters[tColNum].setBufferValue(aResultSet, tDatabuffer, tOccurance);
			}
			tOccurance += 1;
		}
		return tDatabuffer;
	}

	@Override
	public IDataBuffer buildDataBuffer(CallableStatement aCstmt) throws SQLException, AccessException, DataException {

		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public AbstractBufferSetter[] generateBuildInfo(ResultSet aResultSet, boolean aNamed) throws SQLException, AccessException, DataException {

		ResultSetMetaData tResultSetMetaData = aResultSet.getMetaData();
		int tColumnCount = tResultSetMetaData.getColumnCount();
		AbstractBufferSetter[] tBufferSetters = new AbstractBufferSetter[tColumnCount];
		// JDBC columns are numbered from 1, so column n fills slot n-1 of the setter array.
		for (int tColNum = 1; tColNum <= tColumnCount; tColNum++) {
			// Build the access build info pieces for this column
			LogFacade.logTrace(JDBCBufferBuilder.class, "Building column: " + tResultSetMetaData.getColumnName(tColNum));
			AbstractBufferSetter tBufferSetter;
			if (aNamed) {
				// Named setters carry the column name, which becomes the key in the
				// ListMapDataBuffer.
				tBufferSetter = OracleBufferSetter.newInstance(tResultSetMetaData.getColumnType(tColNum),
						tResultSetMetaData.getPrecision(tColNum), tResultSetMetaData.getScale(tColNum), tColNum,
						tResultSetMetaData.getColumnName(tColNum));
			} else {
				// Indexed setters get a zero-based buffer position: JDBC column 3 is still read
				// with index 3, but its value goes to buffer position 2.
				tBufferSetter = OracleBufferSetter.newInstance(tResultSetMetaData.getColumnType(tColNum),
						tResultSetMetaData.getPrecision(tColNum), tResultSetMetaData.getScale(tColNum), tColNum, tColNum - 1);
			}

			tBufferSetters[tColNum-1] = tBufferSetter;
		}
		return tBufferSetters;
	}

	@Override
	public AbstractBufferSetter[] generateBuildInfo(CallableStatement aCstmt, boolean aNamed, AbstractOutParamSetter[] aOutParamSetters) throws SQLException, AccessException, DataException {

		throw new UnsupportedOperationException("Not yet implemented");
	}

}
