/*
 * Checks TODao against ItemTO, whose class annotations name the statement used for each operation:
 * lookup, lookup by id, update, the QUERY_3 update and delete. Properties id and name carry the
 * values to and from the statements. Each test starts from the rebuilt schema, and every change is
 * checked straight through DbTestSchema rather than through the DAO.
 */
package com.mitatia.framework.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.mitatia.framework.access.jdbc.AbstractTransaction;
import com.mitatia.framework.dao.annotation.DeleteQuery;
import com.mitatia.framework.dao.annotation.LookupByIdQuery;
import com.mitatia.framework.dao.annotation.LookupQuery;
import com.mitatia.framework.dao.annotation.Statement;
import com.mitatia.framework.dao.annotation.UpdateQuery;
import com.mitatia.framework.dao.annotation.UpdateQuery3;
import com.mitatia.framework.dao.transferobject.TO;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * TODao find, update (plain and Query3) and delete driven by the TO's annotations.
 */
public class TODaoTest {

	/**
	 * Each annotation names a statement; the by-id lookup names one that does not exist, which the
	 * second test uses.
	 */
	@LookupQuery(name = "findItems", type = Statement.Type.CURSOR)
	@LookupByIdQuery(name = "noSuchQuery")
	@UpdateQuery(name = "renameItem")
	@UpdateQuery3(name = "renameItemUpper")
	@DeleteQuery(name = "deleteItem")
	public static class ItemTO extends TO {
		private static final long serialVersionUID = 1L;
		private int id;
		private String name;

		public ItemTO() {
		}

		public ItemTO(int id, String name) {
			this.id = id;
			this.name = name;
		}

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	@BeforeClass
	public static void setUp() throws Exception {
		DbTestSchema.create();
	}

	@Test
	public void findUpdateDelete() throws Exception {
		TODao<ItemTO> dao = new TODao<ItemTO>();
		// Only id is set for the lookup; two items come back, mapped onto ItemTO objects.
		List<ItemTO> found = dao.find(new ItemTO(2, null));
		assertEquals(2, found.size());
		assertEquals("two", found.get(0).getName());
		assertEquals(3, found.get(1).getId());

		dao.update(new ItemTO(2, "deux"));
		assertEquals("deux", DbTestSchema.value("select name from dbt_item where id = 2"));
		// QUERY_3 selects the statement from @UpdateQuery3, which stores the name upper-cased.
		dao.update(new ItemTO(3, "trois"), TODao.QUERY_3);
		assertEquals("TROIS", DbTestSchema.value("select name from dbt_item where id = 3"));

		// inside the thread's transaction nothing is committed by the DAO
		AbstractTransaction.startTransaction();
		// Inside the thread's transaction the delete is rolled back, so id 3 is still present
		// afterwards.
		dao.delete(new ItemTO(3, null));
		AbstractTransaction.rollbackTransaction();
		assertEquals("TROIS", DbTestSchema.value("select name from dbt_item where id = 3"));

		// Outside a transaction the delete takes effect, so the lookup finds no row and the
		// earlier search now returns one item.
		dao.delete(new ItemTO(3, null));
		assertNull(DbTestSchema.value("select name from dbt_item where id = 3"));
		assertEquals(1, dao.find(new ItemTO(2, null)).size());
	}

	@Test
	public void unknownQueryIsReportedByName() throws Exception {
		try {
			// QUERY_BY_ID selects @LookupByIdQuery's missing statement, and the message names it.
			new TODao<ItemTO>().find(new ItemTO(1, null), TODao.QUERY_BY_ID);
			fail();
		} catch (DaoException e) {
			assertEquals("[noSuchQuery] is NOT in queries.xml", e.getMessage());
		}
	}
}
