package com.mitatia.framework.access.edb;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.edb.type.PGJavaTypeFactory;
import com.mitatia.framework.access.jdbc.AbstractBufferSetter;
import com.mitatia.framework.access.jdbc.IJavaType;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * This class is the JDBC implementation of the data param setting API.
 * It can create builder nodes from SQLType specifications, and also
 * has a method that takes data from a dataset and transfers that data using
 * a type-specific method call (e.g. a getString or getInt) to create the data
 * values for parameters.
 *
 * @see IJavaType
 * @see AbstractBufferSetter
 * @see IDataBuffer
 */

public class PGBufferSetter extends AbstractBufferSetter
{
	/**
	 * This method creates a new buffer setter object and returns it.  It
	 * implements the factory pattern so that subclasses can override this
	 * method to provide a custom instance of the setter.
	 *
	 * @param sqlName The string name of the type.
	 * @param paramIndex The table parameter index.
	 * @param dataName The name of the data column to set.
	 * @return A new buffer setter object.
	 * @exception AccessException If there is an invalid SQL type.
	 */

	public static AbstractBufferSetter newInstance(String sqlName, int paramIndex, String dataName) throws AccessException
	{
		IJavaType dataType;

		// The type is resolved by name. An unknown name fails here, before any setter is created.
		dataType = PGJavaTypeFactory.newJavaType(sqlName);
		// A setter built this way writes by name. Its data index is left at -1.
		return (new PGBufferSetter(dataType, paramIndex, dataName));
	}

	/**
	 * This method creates a new java parameter setter object and returns it.
	 *
	 * @param pSQLType The SQL data type.
	 * @param pPrecision The precision of the SQL type, if applicable.
	 * @param pScale The scale of the SQL type, if applicable.
	 * @param pParamIndex The table parameter index.
	 * @param pDataName The name of the data column to set.
	 * @exception AccessException If there is an invalid definition.
	 */

	public static AbstractBufferSetter newInstance(int pSQLType, int pPrecision, int pScale, int pParamIndex, String pDataName) throws AccessException
	{
		IJavaType dataType;

		// The type is resolved from the numeric SQL type with its precision and scale. Callers
		// pass -1 when precision or scale does not apply.
		dataType = PGJavaTypeFactory.newJavaType(pSQLType, pPrecision, pScale);
		return (new PGBufferSetter(dataType, pParamIndex, pDataName));
	}
	/**
	 * This method creates a new buffer setter object and returns it.  It
	 * implements the factory pattern so that subclasses can override this
	 * method to provide a custom instance of the setter.
	 *
	 * @param sqlName The string name of the type.
	 * @param paramIndex The table parameter index.
	 * @param dataIndex The index of the data column to set.
	 * @return A new buffer setter object.
	 * @exception AccessException If there is an invalid SQL type.
	 */

	public static AbstractBufferSetter newInstance(String sqlName, int paramIndex, int dataIndex) throws AccessException
	{
		IJavaType dataType;

		dataType = PGJavaTypeFactory.newJavaType(sqlName);
		// A setter built this way writes by index. Its name is left null.
		return (new PGBufferSetter(dataType, paramIndex, dataIndex));
	}

	/**
	 * This method creates a new java parameter setter object and returns it.
	 *
	 * @param pSQLType The SQL data type.
	 * @param pPrecision The precision of the SQL type, if applicable.
	 * @param pScale The scale of the SQL type, if applicable.
	 * @param pParamIndex The table parameter index.
	 * @param dataIndex The index of the data column to set.
	 * @exception AccessException If there is an invalid definition.
	 */

	public static AbstractBufferSetter newInstance(int pSQLType, int pPrecision, int pScale, int pParamIndex, int dataIndex) throws AccessException
	{
		IJavaType dataType;

		dataType = PGJavaTypeFactory.newJavaType(pSQLType, pPrecision, pScale);
		return (new PGBufferSetter(dataType, pParamIndex, dataIndex));
	}
	/**
	 * This constructor initializes the setter from the data type and parameter
	 * index.  Either metadata or indexed buffer values are accessed within the
	 * setBufferValue() method.
	 *
	 * @param pDataType The data type used to access buffer values.
	 * @param pParamIndex The table parameter index.
	 * @param pDataName The name of the data column to set.
	 */

	public PGBufferSetter(IJavaType pDataType, int pParamIndex, String pDataName)
	{
		// -1 marks the data index as unused. The name alone selects the buffer column.
		super(pDataType, pParamIndex, pDataName, -1);
	}

	/**
	 * This constructor initializes the setter from the data type and parameter
	 * index.  Either metadata or indexed buffer values are accessed within the
	 * setBufferValue() method.
	 *
	 * @param pDataType The data type used to access buffer values.
	 * @param pParamIndex The table parameter index.
	 * @param pDataIndex The index of the data column to set.
	 */

	public PGBufferSetter(IJavaType pDataType, int pParamIndex, int pDataIndex)
	{
		// The null name is what later sends setBufferValue down the indexed path.
		super(pDataType, pParamIndex, null, pDataIndex);
	}
	/**
	 * This method sets the current ResultSet value with the given data
	 * parameter (using the properties of this setter).
	 *
	 * @param pResultSet The data source.
	 * @param pDataBuf The destination buffer.
	 * @param occurNum The destination buffer occurence.
	 * @exception SQLException
	 * @exception DataException If the column isn't present or is invalid.
	 */

	@Override
	public void setBufferValue(ResultSet pResultSet, IDataBuffer pDataBuf, int occurNum) throws SQLException, DataException
	{
		// A non-null name selects named addressing, so each setter writes either by name or by
		// index, never both. mParamIndex is the 1-based JDBC column to read from. occurNum is the
		// destination row.
		if (mDataName != null)
			mDataType.setBufferValue(pResultSet, mParamIndex, pDataBuf, mDataName, occurNum);
		else
			mDataType.setBufferValue(pResultSet, mParamIndex, pDataBuf, mDataIndex, occurNum);
	}


	/**
	 * This method sets the current CallableStatement value with the given data
	 * parameter (using the properties of this setter).
	 *
	 * @param pCallableStatement The data source.
	 * @param pDataBuf The destination buffer.
	 * @param occurNum The destination buffer occurence.
	 * @exception SQLException
	 * @exception DataException If the column isn't present or is invalid.
	 */

	@Override
	public void setBufferValue(CallableStatement pCallableStatement, IDataBuffer pDataBuf, int occurNum)
	 throws SQLException, DataException
	{
		// Same rule as for result sets, except that mParamIndex here is the position of the out
		// parameter in the statement.
		if (mDataName != null)
			mDataType.setBufferValue(pCallableStatement, mParamIndex, pDataBuf, mDataName, occurNum);
		else
			mDataType.setBufferValue(pCallableStatement, mParamIndex, pDataBuf, mDataIndex, occurNum);
	}
}
