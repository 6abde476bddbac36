/*
 * Integration tests on the PostgreSQL path. setUp creates the test schema, takes the node builder
 * and statement broker from DatabaseAccessBroker, and adds the statements in queries-edb.xml. The
 * tests then run those named statements, run an ad-hoc statement through the broker, count JAMon
 * hits, and check the error messages. The builder and broker are static and shared by every test.
 * The tests read the rows that DbTestSchema.create() writes, and only storeDoc changes the data.
 */
package com.mitatia.framework.access.edb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.jamonapi.Monitor;
import com.jamonapi.MonitorFactory;
import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.INodeBuilder;
import com.mitatia.framework.access.jdbc.AbstractTransaction;
import com.mitatia.framework.access.jdbc.JDBCStatementBroker;
import com.mitatia.framework.dao.DatabaseAccessBroker;
import com.mitatia.framework.dao.DbTestSchema;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.node.TreeDataNode;
import com.mitatia.framework.util.ResourceLocatorUtil;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Named statements, ad-hoc statements, their JAMon timing and the error paths on the PostgreSQL
 * ("edb") path, set up from dbconfig/database.xml.
 */
public class EdbPathTest {
	private static INodeBuilder gBuilder;
	private static JDBCStatementBroker gBroker;

	@BeforeClass
	public static void setUp() throws Exception {
		DbTestSchema.create();
		gBuilder = DatabaseAccessBroker.getInstance().getNodeBuilder();
		gBuilder.addQueriesFromFile(ResourceLocatorUtil.getResourcePath("queries-edb.xml"));
		gBroker = DatabaseAccessBroker.getInstance().getStatementBroker();
	}

	/**
	 * Builds a parameter node from alternating name and value arguments. For example, params("a",
	 * 3, "b", 4) adds constant accessors a=3 and b=4. An odd argument count runs past the end of
	 * the array.
	 */
	private static TreeDataNode params(Object... nameValues) throws Exception {
		TreeDataNode node = new TreeDataNode();
		for (int i = 0; i < nameValues.length; i += 2)
			node.addAccessor((String) nameValues[i], ConstantAccessorFactory.newAccessor(nameValues[i + 1]));
		return node;
	}

	@Test
	public void statementsOnThePostgresPath() throws Exception {
		// Confirms that the configuration selected the PostgreSQL builder, so the remaining checks
		// exercise that path.
		assertTrue(gBuilder instanceof PGNodeBuilder);

		IDataNode found = gBuilder.executeQuery("findItems", gBroker, params("id", 2));
		assertEquals(Arrays.asList("two", "three"), Arrays.asList(
				((IDataNode) found.getChildren().get(0)).getString("name"),
				((IDataNode) found.getChildren().get(1)).getString("name")));

		// addNumbers with a=3 and b=4 must return 7 in the value field of its sum child.
		assertEquals(7, gBuilder.executeQuery("addNumbers", gBroker, params("a", 3, "b", 4))
				.getChild("sum").getInt("value"));

		IDataNode split = gBuilder.executeQuery("splitItem", gBroker, params("id", 3)).getChild("split");
		assertEquals("three", split.getString("name"));
		assertEquals(5, split.getInt("len"));

		IDataNode cursor = gBuilder.executeQuery("itemsFromCursor", gBroker, params("id", 2));
		assertEquals(2, cursor.getChildren("row").size());
		assertEquals(3, ((IDataNode) cursor.getChildren().get(1)).getInt("id"));

		// The list is bound as one parameter; of the ids 1, 3 and 9, two are expected to match.
		assertEquals(2, gBuilder.executeQuery("countItemsIn", gBroker, params("ids", Arrays.asList(1, 3, 9)))
				.getChild("count").getInt("n"));
		// a text element holding a comma stays one element
		assertEquals(2, gBuilder.executeQuery("countNames", gBroker, params("names", Arrays.asList("a,b", "c")))
				.getChild("count").getInt("n"));

		IDataNode doc = gBuilder.executeQuery("storeDoc", gBroker, params("id", 1, "doc", "<a>x</a>"));
		assertEquals("<a>x</a>", doc.getChild("row").getString("doc"));
		// The second check reads the table directly, to prove the document was stored and not only
		// echoed back in the result.
		assertEquals("<a>x</a>", DbTestSchema.value("select doc from dbt_item where id = 1"));
	}

	@Test
	public void adHocStatementThroughBroker() throws Exception {
		PreparedStatement stmt = gBroker.prepareStatement("select name from dbt_item where id = ?");
		try {
			stmt.setInt(1, 1);
			ResultSet rs = stmt.executeQuery();
			assertTrue(rs.next());
			assertEquals("one", rs.getString(1));
		} finally {
			// Closing through the broker must also close the statement's connection, which the
			// assertion after the finally block checks.
			gBroker.close(stmt);
		}
		assertTrue(stmt.getConnection().isClosed());
	}

	@Test
	public void jamonCountsEachStatement() throws Exception {
		gBuilder.executeQuery("addNumbers", gBroker, params("a", 1, "b", 1));
		gBuilder.executeQuery("addNumbers", gBroker, params("a", 2, "b", 2));
		// JAMon monitors are global to the JVM, so hits for this label are summed across all of
		// them.
		Monitor[] monitors = MonitorFactory.getRootMonitor().getMonitors();
		double hits = 0;
		for (Monitor monitor : monitors)
			if (monitor.getMonKey().getLabel().endsWith("PGJDBCTransaction.execute(String, AbstractBuildInfo, IDataNode, boolean):addNumbers"))
				hits += monitor.getHits();
		// The check uses >= 2 rather than == 2 because statementsOnThePostgresPath also runs
		// addNumbers, and hits accumulate whatever order the tests run in.
		assertTrue("hits " + hits, hits >= 2);
	}

	@Test
	public void errorsSurfaceAsAccessException() throws Exception {
		try {
			gBuilder.executeQuery("noSuchQuery", gBroker, params());
			fail();
		} catch (AccessException e) {
			// An unknown statement name fails with this exact message before any SQL runs.
			assertEquals("No such query [noSuchQuery]", e.getMessage());
		}
		try {
			gBuilder.executeQuery("badStatement", gBroker, params());
			fail();
		} catch (AccessException e) {
			// A failing SQL statement is wrapped in AccessException: the message quotes the
			// statement name and the cause keeps the SQLException.
			assertTrue(e.getMessage().contains("\"badStatement\""));
			assertTrue(e.getCause() instanceof SQLException);
		}
	}

	@Test
	public void liveBufferStaysOpenInTheCallersTransaction() throws Exception {
		AbstractTransaction txn = gBuilder.startTransaction(gBroker);
		try {
			// The false flag and the caller's own transaction are used here; the rows are read
			// while that transaction is still open.
			IDataNode found = gBuilder.executeQueryUserTxn("findItems", gBroker, params("id", 2), false, txn);
			assertEquals(Arrays.asList("two", "three"), Arrays.asList(
					((IDataNode) found.getChildren().get(0)).getString("name"),
					((IDataNode) found.getChildren().get(1)).getString("name")));
		} finally {
			// Rollback in finally ends the transaction even when an assertion fails.
			txn.rollback();
		}
	}
}
