package com.mitatia.framework.access.edb;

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

/**
 * This implementation of the <tt>BuildInfo</tt> interface contains the
 * parameters and general metadata required to request data from a
 * JDBC-based database.
 *
 * @see AbstractBuildInfo
 */

public class PGJDBCBuildInfo extends AbstractBuildInfo
{
	/**
	 * This method creates a new <tt>JDBCBuildInfo</tt> object from the
	 * data parameters stored inside a builder node.  The node's "param"
	 * children are turned into in and out parameter setters, and its
	 * optional "resultbuffer" and "result" children define buffer building.
	 *
	 * @param pRequest The data parameters that must be set in order to execute the query.
	 * @return A new <tt>JDBCBuildInfo</tt> object.
	 * @exception AccessException If there is a definition error.
	 */

	public static PGJDBCBuildInfo newInstance(IBuilderNode pRequest) throws AccessException
	{
		AbstractInParamSetter[] inSetters;
		AbstractOutParamSetter[] outSetters;
		IDataNode paramNode;
		IDataNode bufferNode;
		IBuilderNode subNode;
		IAccessor access;
		IListMultiMap children;
		ArrayList inList, outList;
		String codeType;
		String stmtType;
		String valueStr;
		String sqlText;
		int paramIndex;
		int bufferType;
		int statementType;

		try
		{
			// Determine the type of request: 1 = prepared, 2 = callable statement.

			stmtType = pRequest.getString("statementtype");
			// The statement type must be exactly "prepared" or "callable", with matching case.
			if (stmtType.equals("prepared"))
				statementType = 1;
			else if (stmtType.equals("callable"))
				statementType = 2;
			else
				throw new AccessException("Invalid statement type [" + stmtType + "]");

			// Get the code type value, if any.

			codeType = pRequest.getString("codetype",null);

			// Get the text of the SQL statement.

			sqlText = pRequest.getString("sql");

			// Build the in parameters.

			children = pRequest.getChildren("param");
			inList = new ArrayList(children.size());
			outList = new ArrayList(children.size());

			// Every param node takes the next position, whether it is in, out, both or neither.
			// For example, nodes [in, out, in+out] give inputs at 1 and 3 and outputs at 2 and 3.
			paramIndex = 1;

			Iterator paramIter = children.values().iterator();
			while(paramIter.hasNext())
			{
				// Get a parameter node.

				paramNode = (IDataNode)paramIter.next();

				// Get the properties of the parameter.  If an "in" accessor exists, create
				// an input parameter setter.  If an "out" accessor exists, create an
				// output parameter setter.

				if ((access = paramNode.getAccessor("in")) != null)
				{
					// Precision and scale default to -1 when absent. The accessor's value becomes
					// the formula for reading the input.
					AbstractInParamSetter inSetter = PGInParamSetter.newInstance(paramNode.getString("sqltype")
						, paramNode.getInt("precision", -1)
						, paramNode.getInt("scale", -1)
						, paramIndex
						, access.getString(paramNode)
						, paramNode.getString("sqltypename", null)
						);

					inList.add(inSetter);
				}


				// This check is not an else: a node with both accessors gets an in setter and an
				// out setter at the same position.
				if ((access = paramNode.getAccessor("out")) != null)
				{
					AbstractOutParamSetter outParam = PGOutParamSetter.newInstance(paramNode.getString("sqltype")
						, paramNode.getInt("precision", -1)
						, paramNode.getInt("scale", -1)
						, paramIndex
						, access.getString(paramNode)
						, paramNode.getString("sqltypename", null)
						);

					outList.add(outParam);
				}

				++paramIndex;
			}

			// Build the parameter setters array.

			inSetters = new AbstractInParamSetter[inList.size()];
			inList.toArray(inSetters);

			outSetters = new AbstractOutParamSetter[outList.size()];
			outList.toArray(outSetters);

			// Get the type of buffer to generate from the result set, if necessary:
			// 0 = none, 1 = named, 2 = indexed.

			bufferType = 0;
			// Without a resultbuffer child, bufferType stays 0 and no buffer builder is ever made.
			bufferNode = pRequest.getChild("resultbuffer");
			if (bufferNode != null)
			{
				valueStr = bufferNode.getString("type");
				// The buffer type must be exactly "named" or "indexed". Any other value is an
				// error.
				if (valueStr.equals("named"))
					bufferType = 1;
				else if (valueStr.equals("indexed"))
					bufferType = 2;
				else
					throw new AccessException("Invalid buffer type [" + valueStr + "]");
			}

			// Get the buffer child node that determines how buffer building should occur.

			subNode = (IBuilderNode)pRequest.getChild("result");

			// The result child is optional and may be null.
			return new PGJDBCBuildInfo(statementType, codeType, sqlText, inSetters, outSetters, bufferType, subNode);
		}

		// Convert data exceptions to access exceptions.

		catch (DataException pExc)	{ throw new AccessException(pExc); }
	}

	/**
	 * This constructor initializes all class variables with the given
	 * communication and statement parameters.
	 *
	 * @param pStatementType The type of request (either prepared or callable statement).
	 * @param pCodeValue The code type value, or null.
	 * @param pSQL The SQL text.
	 * @param pInSetters The list of in parameters.
	 * @param pOutSetters The list of out parameters.
	 * @param pBufferType The buffer type to create.
	 * @param pBuilderNode The optional buffer building instructions.
	 */

	public PGJDBCBuildInfo(int pStatementType, String pCodeValue, String pSQL, AbstractInParamSetter[] pInSetters,
		AbstractOutParamSetter[] pOutSetters, int pBufferType, IBuilderNode pBuilderNode)
	{
		// The arrays are stored as given, not copied.
		mStatementType = pStatementType;
		mCodeValue = pCodeValue;
		mSQL = pSQL;
		mInSetters = pInSetters;
		mOutSetters = pOutSetters;
		mBufferType = pBufferType;
		mBuilderNode = pBuilderNode;
	}

	/**
	 * @see AbstractBuildInfo#getBufferBuilder(java.sql.ResultSet)
	 */

	@Override
	@SuppressWarnings("unchecked")
	public synchronized IBufferBuilder getBufferBuilder(ResultSet pResultSet) throws SQLException, AccessException, DataException
	{
		// Check for an already-built buffer builder

		if (mBufferBuilder != null)
			return mBufferBuilder;

		// If no buffer building should occur, return null

		if (mBufferType == 0)
			return null;

		// The builder is cached, so the first result set's columns define the layout for every
		// later execution of this query.
		mBufferBuilder = new PGBufferBuilder(pResultSet, mBufferType == 1);
		return mBufferBuilder;
	}

	/**
	 * @see AbstractBuildInfo#getBufferBuilder(java.sql.CallableStatement, AbstractOutParamSetter[])
	 */

	@Override
	@SuppressWarnings("unchecked")
	public final synchronized IBufferBuilder getBufferBuilder(CallableStatement pCallableStatement, AbstractOutParamSetter[] outFinSetters)
	 throws SQLException, AccessException, DataException
	{
		// Check for an already-built buffer builder

		if (mBufferBuilder != null)
			return mBufferBuilder;

		// If no buffer building should occur, return null

		if (mBufferType == 0)
			return null;

		// outFinSetters are used only when the builder is first created. Later calls return the
		// cached builder.
		mBufferBuilder = new PGBufferBuilder(pCallableStatement, mBufferType == 1, outFinSetters);
		return mBufferBuilder;
	}

	/**
	 * @see AbstractBuildInfo#getResultSet(java.sql.CallableStatement)
	 */

	@Override
	public ResultSet getResultSet(CallableStatement pCallableStatement) throws SQLException, AccessException, DataException
	{
		ResultSet lResultSet = null;

		// Only a single out parameter holding the result set is supported.

		if (mOutSetters.length <= 1 && mOutSetters.length != 0)
		{
			AbstractOutParamSetter outSetter = mOutSetters[0];
			// The result set is read from the out parameter at that setter's statement position.
			lResultSet = outSetter.getDataType().getResultSet(pCallableStatement, outSetter.getParamIndex());
			LogFacade.logTrace(PGJDBCBuildInfo.class, "Before returning ResultSet from CallableStatement", new Object[0]);
			return lResultSet;
		}

		throw new UnsupportedOperationException("Not yet implemented");
	}
}
