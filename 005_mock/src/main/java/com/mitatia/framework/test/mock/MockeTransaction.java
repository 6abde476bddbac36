/*
 * Stands in for a real transaction: MockNodeBuilder.startTransaction hands out a fresh instance,
 * and no SQL runs through it. Every execute variant returns null and commit does nothing. Query
 * results come only from MockNodeBuilder's non-streaming methods, which read the mock DB.
 */
package com.mitatia.framework.test.mock;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.jdbc.AbstractBuildInfo;
import com.mitatia.framework.access.jdbc.AbstractTransaction;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;

import java.sql.SQLException;

public class MockeTransaction extends AbstractTransaction {
    
	@Override
	public IDataNode execute(final String queryName, final IDataNode queryParams,
			final boolean localBuffer) throws AccessException {
		// Callers get null, not an empty node, so any result must be null-checked.
		return null;
	}

	@Override
	public IDataNode execute(final String queryName, final AbstractBuildInfo current,
			final IDataNode queryParams, final boolean localBuffer)
			throws AccessException {
		return null;
	}

	@Override
	public IDataNode executePreparedQuery(final AbstractBuildInfo current,
			final IDataNode nodeContainer, final boolean localBuffer) throws SQLException,
			DataException, AccessException {
		// The SQLException and DataException in the signature are never thrown here.
		return null;
	}

	@Override
	public IDataNode executeCallableQuery(final AbstractBuildInfo current,
			final IDataNode nodeContainer, final boolean localBuffer) throws SQLException,
			DataException, AccessException {
		return null;
	}

	/**
	 * No connection is ever opened, so there is nothing to commit.
	 */
	@Override
	public void commit() throws AccessException {
	}
	
}
