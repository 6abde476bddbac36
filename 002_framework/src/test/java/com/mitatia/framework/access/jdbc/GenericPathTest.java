/*
 * Runs named statements on the generic JDBC path. setUp loads database-default.xml and then
 * creates the schema, and every test takes the builder and broker from DatabaseAccessBroker.
 * queryAndUpdate renames item 2 and reads items back; liveBufferReadsEveryRow reads the same rows
 * inside a transaction it owns and rolls back. The second test checks only ids, so the rename does
 * not affect it whichever test runs first.
 */
package com.mitatia.framework.access.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mitatia.framework.access.INodeBuilder;
import com.mitatia.framework.access.XMLConfigLoader;
import com.mitatia.framework.dao.DatabaseAccessBroker;
import com.mitatia.framework.dao.DbTestSchema;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.node.TreeDataNode;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Named statements on the generic JDBC path (Database/database = default).
 */
public class GenericPathTest {

	@BeforeClass
	public static void setUp() throws Exception {
		// The configuration is loaded before the schema is created, so that DatabaseAccessBroker
		// builds the default builder and not the PostgreSQL one.
		XMLConfigLoader.loadXMLFile("database-default.xml");
		DbTestSchema.create();
	}

	@Test
	public void queryAndUpdate() throws Exception {
		INodeBuilder builder = DatabaseAccessBroker.getInstance().getNodeBuilder();
		JDBCStatementBroker broker = DatabaseAccessBroker.getInstance().getStatementBroker();
		assertTrue(builder instanceof JDBCNodeBuilder);

		TreeDataNode params = new TreeDataNode();
		params.addAccessor("id", ConstantAccessorFactory.newAccessor(2));
		params.addAccessor("name", ConstantAccessorFactory.newAccessor("deux"));
		IDataNode updated = builder.executeQuery("renameItem", broker, params);
		// Exactly one row is expected to change, and the count comes back in the rows field of the
		// count child.
		assertEquals(1, updated.getChild("count").getInt("rows"));

		// The same params node is reused; findItems reads id, and the name accessor comes along
		// unchanged.
		IDataNode found = builder.executeQuery("findItems", broker, params);
		assertEquals(2, found.getChildren("row").size());
		assertEquals("deux", found.getChild("row").getString("name"));
		// The second child is item 3, so findItems with id 2 is expected to return ids 2 and 3 in
		// that order.
		assertEquals(3, ((IDataNode) found.getChildren().get(1)).getInt("id"));
	}

	@Test
	public void liveBufferReadsEveryRow() throws Exception {
		INodeBuilder builder = DatabaseAccessBroker.getInstance().getNodeBuilder();
		JDBCStatementBroker broker = DatabaseAccessBroker.getInstance().getStatementBroker();
		TreeDataNode params = new TreeDataNode();
		params.addAccessor("id", ConstantAccessorFactory.newAccessor(2));
		// The transaction belongs to the caller; it must be ended by commit or rollback, and the
		// finally block does that.
		AbstractTransaction txn = builder.startTransaction(broker);
		try {
			IDataNode found = builder.executeQueryUserTxn("findItems", broker, params, false, txn);
			assertEquals(2, ((IDataNode) found.getChildren().get(0)).getInt("id"));
			assertEquals(3, ((IDataNode) found.getChildren().get(1)).getInt("id"));
		} finally {
			txn.rollback();
		}
	}
}
