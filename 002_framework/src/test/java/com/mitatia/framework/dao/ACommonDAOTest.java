/*
 * Runs a DAO built on ACommonDAO whose methods name a statement with @Statement and bind their
 * arguments by @StatementParam. doExecute returns a list of maps, one per row, keyed by the
 * statement's returnParams. The schema is recreated first, so the rows that come back are known.
 */
package com.mitatia.framework.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.mitatia.framework.access.jdbc.AbstractTransaction;
import com.mitatia.framework.dao.annotation.Statement;
import com.mitatia.framework.dao.annotation.StatementParam;

import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A DAO built on ACommonDAO with @Statement methods, on its own and in the thread's transaction.
 */
public class ACommonDAOTest {

	public static class ItemDAO extends ACommonDAO {
		public ItemDAO() throws DaoException {
			super();
		}

		@Statement(name = "findItems", returnType = Statement.Type.CURSOR, returnParams = { "id", "name" })
		public List<Map<String, Object>> findFrom(@StatementParam("id") int id) throws DaoException {
			return doExecute(id);
		}

		/**
		 * Without a return type, the result is a single map that holds the affected row count
		 * under "rows".
		 */
		@Statement(name = "renameItem", returnParams = { "rows" })
		public List<Map<String, Object>> rename(@StatementParam("id") int id, @StatementParam("name") String name)
				throws DaoException {
			return doExecute(id, name);
		}

		/**
		 * Names a statement that is not defined, so the lookup fails.
		 */
		@Statement(name = "noSuchQuery", returnParams = {})
		public List<Map<String, Object>> unknown() throws DaoException {
			return doExecute();
		}
	}

	@BeforeClass
	public static void setUp() throws Exception {
		DbTestSchema.create();
	}

	@Test
	public void annotatedMethods() throws Exception {
		ItemDAO dao = new ItemDAO();
		List<Map<String, Object>> rows = dao.findFrom(2);
		assertEquals(2, rows.size());
		assertEquals("two", rows.get(0).get("name"));
		assertEquals(3, rows.get(1).get("id"));

		// Inside the thread's transaction the rename returns 1 row but is not committed; after the
		// rollback the old name is back.
		AbstractTransaction.startTransaction();
		assertEquals(1, dao.rename(2, "zwei").get(0).get("rows"));
		AbstractTransaction.rollbackTransaction();
		assertEquals("two", dao.findFrom(2).get(0).get("name"));

		try {
			dao.unknown();
			fail();
		} catch (DaoException e) {
			// The DaoException's cause names the missing statement.
			assertEquals("No such query [noSuchQuery]", e.getCause().getMessage());
		}
	}
}
