/*
 * Checks that DataAndStatusCheckingDAO.validatePlayer returns quietly for a known player and key,
 * and for an unknown player throws DaoException, whose cause is the SQLException raised by the
 * database.
 */
package com.mitatia.framework.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.SQLException;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A validation lookup of DataAndStatusCheckingDAO, passing and failing.
 */
public class DataAndStatusCheckingDAOTest {

	@BeforeClass
	public static void setUp() throws Exception {
		DbTestSchema.create();
	}

	@Test
	public void validatePlayer() throws Exception {
		DataAndStatusCheckingDAO dao = new DataAndStatusCheckingDAO();
		dao.validatePlayer("ann", "SK1");
		try {
			dao.validatePlayer("bob", "SK1");
			fail();
		} catch (DaoException e) {
			// The message is the database error text, passed through unchanged inside the
			// SQLException.
			assertEquals("ORA-20062: Player ID < bob > is not found", ((SQLException) e.getCause()).getMessage());
		}
	}
}
