/*
 * Holds the parsed description of one database request: statement type, code type, SQL text,
 * parameter setters, result buffer kind and result builder node. newInstance builds it from a
 * configuration node. Param nodes become Oracle in and out setters bound by position, and the
 * resultbuffer child decides whether rows are gathered into a named or an indexed buffer.
 * getBufferBuilder then creates the matching JDBCBufferBuilder lazily from the first result set it
 * sees and reuses it after that.
 */
package com.mitatia.framework.access.jdbc;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.oracle.OracleInParamSetter;
import com.mitatia.framework.access.oracle.OracleOutParamSetter;
import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.IDataNode;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

public class JDBCBuildInfo extends AbstractBuildInfo {

	public JDBCBuildInfo(int aStatementType, String aCodeType, String aSQL, AbstractInParamSetter[] aInSetters, AbstractOutParamSetter[] aOutSetters, int aBufferType, IBuilderNode aBuilderNode) {

		this.mStatementType = aStatementType;
		this.mCodeValue = aCodeType;
		this.mSQL = aSQL;
		this.mInSetters = aInSetters;
		this.mOutSetters = aOutSetters;
		this.mBufferType = aBufferType;
		this.mBuilderNode = aBuilderNode;
	}

	/**
	 * Synchronized so concurrent callers share one builder. The first caller's result set fixes
	 * the column setters for all later calls, and a cached builder is returned before the buffer
	 * type is checked.
	 */
	@Override
	public final synchronized IBufferBuilder getBufferBuilder(ResultSet aResults) throws SQLException, AccessException, DataException {

		if (this.mBufferBuilder != null) return this.mBufferBuilder;

		// Buffer type 0: no result buffer
		if (this.mBufferType == 0) {

			// Nothing is cached for type 0, so each call returns null again.
			return null;

		}

		// Buffer type 1: named buffer
		this.mBufferBuilder = new JDBCBufferBuilder(aResults, (this.mBufferType == 1));
		return this.mBufferBuilder;
	}

	@Override
	public IBufferBuilder getBufferBuilder(CallableStatement aCstmt, AbstractOutParamSetter[] aOutParamSetters) throws SQLException, AccessException, DataException {

		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public ResultSet getResultSet(CallableStatement aCstmt) throws SQLException, AccessException, DataException {

		throw new UnsupportedOperationException("Not yet implemented");
	}

	/**
	 * Maps statementtype "prepared" to 1 and "callable" to 2, and rejects any other value with
	 * AccessException. A DataException raised while reading the node is rewrapped as an
	 * AccessException.
	 */
	public static JDBCBuildInfo newInstance(IBuilderNode aRequestNode) throws AccessException {

		try {
			int tStatementType;
			String tType = aRequestNode.getString("statementtype");
			if (tType.equals("prepared")) {

				tStatementType = 1;

			} else if (tType.equals("callable")) {

				tStatementType = 2;

			} else {

				throw new AccessException("Invalid statement type [" + tType + "]");

			}

			String tCodeType = aRequestNode.getString("codetype", null);
			String tSQL = aRequestNode.getString("sql");
			IListMultiMap tParams = aRequestNode.getChildren("param");
			ArrayList<AbstractInParamSetter> tInSetterList = new ArrayList<AbstractInParamSetter>(tParams.size());
			ArrayList<AbstractOutParamSetter> tOutSetterList = new ArrayList<AbstractOutParamSetter>(tParams.size());
			// Build the in and out parameter setters for each param node
			Iterator<IDataNode> tParamIter = tParams.values().iterator();
			// Counted for every param node, even one with neither in nor out, so the index matches
			// the node's position among the params. A node with both gives an in setter and an out
			// setter with the same index. For example, params in, inout, out yield in setters with
			// indices 1 and 2 and out setters with indices 2 and 3.
			int tParamNum = 1; // Parameter index starts at 1.
			while (tParamIter.hasNext()) {

				IDataNode tParamNode = tParamIter.next();

				IAccessor tInAccessor = tParamNode.getAccessor("in");
				if (tInAccessor != null) {

					AbstractInParamSetter tInSetter = OracleInParamSetter.newInstance(tParamNode.getString("sqltype"), tParamNode.getInt("precision", -1), tParamNode
							.getInt("scale", -1), tParamNum, tInAccessor.getString(tParamNode), tParamNode.getString("sqltypename", null));

					tInSetterList.add(tInSetter);
				}

				IAccessor tOutAccessor = tParamNode.getAccessor("out");
				if (tOutAccessor != null) {

					AbstractOutParamSetter tOutSetter = OracleOutParamSetter.newInstance(tParamNode.getString("sqltype"), tParamNode.getInt("precision", -1), tParamNode.getInt(
							"scale", -1), tParamNum, tOutAccessor.getString(tParamNode), tParamNode.getString("sqltypename", null));

					tOutSetterList.add(tOutSetter);
				}
				
				tParamNum += 1;

			}
			AbstractInParamSetter[] tInSetters = new AbstractInParamSetter[tInSetterList.size()];
			tInSetterList.toArray(tInSetters);

			AbstractOutParamSetter[] tOutSetters = new AbstractOutParamSetter[tOutSetterList.size()];
			tOutSetterList.toArray(tOutSetters);

			// Without a resultbuffer child the type stays 0, so getBufferBuilder returns null;
			// "named" gives 1 and "indexed" gives 2.
			int tBufferType = 0;
			IDataNode tBufferNode = aRequestNode.getChild("resultbuffer");
			if (tBufferNode != null) {

				String tBufType = tBufferNode.getString("type");
				if (tBufType.equals("named")) {

					tBufferType = 1;

				} else if (tBufType.equals("indexed")) {

					tBufferType = 2;

				} else {

					throw new AccessException("Invalid buffer type [" + tBufType + "]");
				}

			}

			IBuilderNode tBuilderNode = (IBuilderNode) aRequestNode.getChild("result");

			return new JDBCBuildInfo(tStatementType, tCodeType, tSQL, tInSetters, tOutSetters, tBufferType, tBuilderNode);
		} catch (DataException e) {

			throw new AccessException(e);
		}

	}
}
