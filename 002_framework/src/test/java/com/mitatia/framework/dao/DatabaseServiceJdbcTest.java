package com.mitatia.framework.dao;

import org.junit.BeforeClass;

/**
 * The database service with connectiontype jdbc (DriverManager), from dbconfig/database.xml.
 */
public class DatabaseServiceJdbcTest extends DatabaseServiceCase {

	@BeforeClass
	public static void setUp() throws Exception {
		DbTestSchema.create();
	}
}
