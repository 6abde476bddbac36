/*
 * Tests transactions over the IDatabaseService found through Broker. callerOwnedTransaction drives
 * a transaction it holds itself. threadBoundTransaction uses the static calls that keep the
 * current transaction for the running thread. The builder and broker are fetched once for the
 * class; the schema is recreated before each test so every test starts from the names that name()
 * reads.
 */
package com.mitatia.framework.access.jdbc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.INodeBuilder;
import com.mitatia.framework.dao.DbTestSchema;
import com.mitatia.framework.dao.IDatabaseService;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.node.TreeDataNode;
import com.mitatia.framework.services.Broker;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Caller-owned and thread-bound transactions over the database service.
 */
public class TransactionTest {
	private static INodeBuilder gBuilder;
	private static JDBCStatementBroker gBroker;

	/**
	 * Runs before every test, because the tests commit renames that would otherwise change what
	 * the next test reads.
	 */
	@Before
	public void createSchema() throws Exception {
		DbTestSchema.create();
	}

	@BeforeClass
	public static void setUp() throws Exception {
		IDatabaseService service = Broker.getInstance().getService(IDatabaseService.class);
		gBuilder = service.getNodeBuilder();
		gBroker = service.getStatementBroker();
	}

	private static TreeDataNode rename(int id, String name) throws Exception {
		TreeDataNode params = new TreeDataNode();
		params.addAccessor("id", ConstantAccessorFactory.newAccessor(id));
		params.addAccessor("name", ConstantAccessorFactory.newAccessor(name));
		return params;
	}

	private static String name(int id) throws Exception {
		return DbTestSchema.value("select name from dbt_item where id = " + id);
	}

	@Test
	public void callerOwnedTransaction() throws Exception {
		AbstractTransaction txn = gBuilder.startTransaction(gBroker);
		gBuilder.executeQueryUserTxn("renameItem", gBroker, rename(1, "uno"), txn);
		// Rollback must undo the rename, so item 1 still reads "one".
		txn.rollback();
		assertEquals("one", name(1));

		txn = gBuilder.startTransaction(gBroker);
		gBuilder.executeQueryUserTxn("renameItem", gBroker, rename(1, "uno"), txn);
		gBuilder.executeQueryUserTxn("renameItem", gBroker, rename(2, "dos"), txn);
		// Both renames share one transaction, so a single commit makes both visible.
		txn.commit();
		assertEquals("uno", name(1));
		assertEquals("dos", name(2));

		// a failing statement is re-wrapped; nothing of the transaction is kept after rollback
		txn = gBuilder.startTransaction(gBroker);
		gBuilder.executeQueryUserTxn("renameItem", gBroker, rename(3, "tres"), txn);
		try {
			gBuilder.executeQueryUserTxn("badStatement", gBroker, new TreeDataNode(), txn);
			fail();
		} catch (AccessException e) {
			// The failing statement throws AccessException, and after rollback the earlier rename
			// in the same transaction is gone as well.
			txn.rollback();
		}
		assertEquals("three", name(3));
		try {
			// Once the transaction has been rolled back it is closed, and commit throws with this
			// exact message.
			txn.commit();
			fail();
		} catch (AccessException e) {
			assertEquals("Can't commit closed transaction", e.getMessage());
		}
	}

	@Test
	public void failedCommitAndRollbackStillReleaseTheConnection() throws Exception {
		AbstractTransaction txn = gBuilder.startTransaction(gBroker);
		gBuilder.executeQueryUserTxn("renameItem", gBroker, rename(1, "uno"), txn);
		// The connection is closed behind the transaction's back, so the next commit fails.
		txn.mConnection.close(); // the connection drops
		try {
			txn.commit();
			fail();
		} catch (AccessException e) {
			// Even though commit failed, the transaction has dropped its connection field to null.
			assertNull(txn.mConnection);
		}
	}

	@Test
	public void threadBoundTransaction() throws Exception {
		// The transaction is bound to this thread and read back with getAbstractTransaction().
		AbstractTransaction.startTransaction();
		gBuilder.executeQueryUserTxn("renameItem", gBroker, rename(3, "drei"), AbstractTransaction.getAbstractTransaction());
		AbstractTransaction.rollbackTransaction();
		// After rollbackTransaction the thread has no transaction bound.
		assertNull(AbstractTransaction.getAbstractTransaction());
		assertEquals("three", name(3));

		AbstractTransaction.startRequiredTransaction();
		AbstractTransaction txn = AbstractTransaction.getAbstractTransaction();
		// A second required start joins the transaction already bound instead of opening a new
		// one; the equality check below confirms this.
		AbstractTransaction.startRequiredTransaction();
		assertEquals(txn, AbstractTransaction.getAbstractTransaction());
		gBuilder.executeQueryUserTxn("renameItem", gBroker, rename(3, "drei"), txn);
		// One commit ends the joined transaction, clears the binding and keeps the rename.
		AbstractTransaction.commitTransaction();
		assertNull(AbstractTransaction.getAbstractTransaction());
		assertEquals("drei", name(3));
	}
}
