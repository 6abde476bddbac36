package com.mitatia.framework.access.edb;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.jdbc.AbstractBufferSetter;
import com.mitatia.framework.access.jdbc.AbstractOutParamSetter;
import com.mitatia.framework.access.jdbc.IBufferBuilder;
import com.mitatia.framework.access.jdbc.ISQLType;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.buffer.ArrayDataBuffer;
import com.mitatia.framework.data.buffer.ListMapDataBuffer;
import com.mitatia.framework.log.LogFacade;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

/**
 * This class is the JDBC/ResultSet implementation of the buffer building API.
 * @see IBufferBuilder
 */

public class PGBufferBuilder implements IBufferBuilder
{

	// This flag tells us if named buffers should be built

	protected boolean mIsNamedBuffer;

	// The set of buffer setters

	protected AbstractBufferSetter[] mBufferSetters;

	/**
	 * This constructor builds the buffer setters from the result set
	 * metadata.  It can be used to create both named and indexed data buffers.
	 *
	 * @param inMetaData If true, the data buffer generated from the query results will be named.
	 * @param pResultSet The default set of results from the database.
	 * @exception AccessException If there is an invalid definition.
	 * @exception SQLException
	 */

	public PGBufferBuilder(ResultSet pResultSet, boolean inMetaData) throws SQLException, AccessException, DataException
	{
		// true builds ListMapDataBuffer results addressed by column name; false builds
		// ArrayDataBuffer results addressed by column index.
		mIsNamedBuffer = inMetaData;
		// The setters are built once, from this first result set, and are reused for every buffer
		// this builder makes.
		mBufferSetters = generateBuildInfo(pResultSet, inMetaData);
	}

	/**
	 * This constructor builds the buffer setters from the out parameter
	 * definitions.  It can be used to create both named and indexed data buffers.
	 *
	 * @param pCallableStatement The default set of results from the database.
	 * @param inMetaData If true, the data buffer generated from the query results will be named.
	 * @param pOutParamSetters The list of parameter values to be set.
	 * @exception AccessException If there is an invalid definition.
	 * @exception SQLException
	 */

	public PGBufferBuilder(CallableStatement pCallableStatement, boolean inMetaData, AbstractOutParamSetter[] pOutParamSetters) throws SQLException, AccessException, DataException
	{
		mIsNamedBuffer = inMetaData;
		mBufferSetters = generateBuildInfo(pCallableStatement, inMetaData, pOutParamSetters);
	}

	/**
	 * This method builds and returns a new data buffer from the given
	 * resultset.  The metadata defines the structure of the buffer.
	 *
	 * @param pResultSet The results from the database.
	 * @return The database mbuffer.
	 * @exception DataException If there is a data access error.
	 * @exception AccessException If there is a definition error.
	 * @exception SQLException
	 */

	@Override
	public IDataBuffer buildDataBuffer(ResultSet pResultSet) throws SQLException, AccessException, DataException
	{
		IDataBuffer buffer;
		// The column count comes from the setters, not from the result set passed in, so that
		// result set must have the same columns as the one the setters were built from.
		int numColumns = mBufferSetters.length;
		int occurrence;

		// Build the buffer

		if (mIsNamedBuffer)
			buffer = new ListMapDataBuffer();
		else
			buffer = new ArrayDataBuffer(numColumns, 1);

		// Build the buffer columns

		occurrence = 0;
		// Occurrences are zero-based, one per row. An empty result set gives an empty buffer, not
		// null.
		while (pResultSet.next())
		{
			for (int columnNum = 0; columnNum < numColumns; ++columnNum)
				mBufferSetters[columnNum].setBufferValue(pResultSet, buffer, occurrence);
			++occurrence;
		}

		return buffer;	// return the new buffer
	}

	@Override
	public IDataBuffer buildDataBuffer(CallableStatement pCallableStatement) throws SQLException, AccessException, DataException
	{
		IDataBuffer buffer;
		int numColumns = mBufferSetters.length;
		int occurrence;

		// Build the buffer

		if (mIsNamedBuffer)
			buffer = new ListMapDataBuffer();
		else
			buffer = new ArrayDataBuffer(numColumns, 1);

		// Build the buffer columns

		occurrence = 0;

		// Out parameters are read once, so the buffer always gets exactly one occurrence, number
		// 0.
		for (int columnNum = 0; columnNum < numColumns; ++columnNum)
			mBufferSetters[columnNum].setBufferValue(pCallableStatement, buffer, occurrence);

		return buffer;	// return the new buffer
	}

	/**
	 * This method is called when a ResultSet is encountered to generate the Build Information so that
	 * this builder may be used to create a DataBuffer
	 *
	 * @param pResultSet The default resultset.
	 * @param inMetaData If true, setters for a named buffer are built, else for an indexed one.
	 * @return The buffer setters, one per column.
	 * @exception SQLException
	 * @exception AccessException If there is a definition error.
	 */

	@Override
	public AbstractBufferSetter[] generateBuildInfo(ResultSet pResultSet, boolean inMetaData) throws SQLException, AccessException, DataException
	{
		AbstractBufferSetter[] dataSetters;
		AbstractBufferSetter bset;
		String columnName;
		int numColumns;
		ResultSetMetaData metaData;

		// Get the metadata

		metaData = pResultSet.getMetaData();

		// Build the data setters

		numColumns = metaData.getColumnCount();
		dataSetters = new AbstractBufferSetter[numColumns];

		// JDBC columns are 1-based and the setter array is 0-based. For example, column 3 goes to
		// slot 2.
		for (int columnNum = 1; columnNum <= numColumns; ++columnNum)
		{
			// Get the column name

			columnName = metaData.getColumnName(columnNum);
			// Names are stored in upper case, so named lookups must use upper-case names. A null
			// name is left as null.
			if(columnName !=null)
				columnName = columnName.toUpperCase(); // allways use column names in upper-case

			// Create the setter based on the naming scheme

			LogFacade.logTrace(PGBufferBuilder.class, "Building column: " + columnName, new Object[0]);

			if (inMetaData)
			{
				// In named mode the setter writes to the column name. The JDBC column number is
				// still used to read the value.
				bset = PGBufferSetter.newInstance(metaData.getColumnType(columnNum), metaData.getPrecision(columnNum),
					metaData.getScale(columnNum), columnNum,  columnName);
			}
			else
			{
				// In indexed mode, JDBC column 1 fills buffer column 0, column 2 fills buffer
				// column 1, and so on.
				bset = PGBufferSetter.newInstance(metaData.getColumnType(columnNum), metaData.getPrecision(columnNum),
					metaData.getScale(columnNum), columnNum,  columnNum-1);
			}

			dataSetters[columnNum - 1] = bset;
		}

		return dataSetters;
	}

	/**
	 * This method generates the buffer setters for the out parameters of a
	 * callable statement.  Only indexed buffers are supported.
	 *
	 * @param pCallableStatement The default set of results from the database.
	 * @param inMetaData If true, setters for a named buffer are requested (not supported).
	 * @param pOutParamSetters The list of parameter values to be set.
	 * @return The buffer setters, one per out parameter.
	 * @exception AccessException If there is a definition error.
	 * @exception SQLException
	 */

	@Override
	public AbstractBufferSetter[] generateBuildInfo(CallableStatement pCallableStatement, boolean inMetaData, AbstractOutParamSetter[] pOutParamSetters) throws SQLException, AccessException, DataException
	{
		AbstractBufferSetter[] dataSetters;
		int numColumns;

		// Build the data setters

		numColumns = pOutParamSetters.length;
		// With no out parameters, the result is an empty array and no exception is thrown, even in
		// named mode.
		dataSetters = new AbstractBufferSetter[pOutParamSetters.length];

		for (int columnNum = 1; columnNum <= numColumns; ++columnNum)
		{
			AbstractOutParamSetter outParam = pOutParamSetters[columnNum-1];
			ISQLType types = outParam.getDataType();

			// Create the setter based on the naming scheme

			if (inMetaData)
			{
				// Named mode fails on the first out parameter, before any setter is made.
				throw new UnsupportedOperationException("Not yet implemented");
			}
			else
			{
				// Reads from the out parameter's own statement position and writes to its place in
				// the out list. For example, out parameters at positions 2 and 5 fill buffer
				// columns 0 and 1.
				AbstractBufferSetter bset = PGBufferSetter.newInstance(types.getTypeValue(), types.getPrecision()
					, types.getScale(), outParam.getParamIndex(), columnNum-1);
				dataSetters[columnNum - 1] = bset;
			}

		}

		return dataSetters;
	}
}
