/*
 * Test helper that rebuilds the test tables and functions by running the /dbtest-schema.sql
 * classpath script over a plain DriverManager connection, and reads a single value back the same
 * way. Each call opens and closes its own connection, so nothing it does takes part in a thread
 * transaction.
 */
package com.mitatia.framework.dao;

import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

/**
 * Test support: (re)creates the database-area tables and functions of dbtest-schema.sql and reads
 * single values back, straight through the driver.
 */
public final class DbTestSchema {
	/**
	 * Local PostgreSQL database with the credentials given in the URL; it is also the URL of the
	 * DataSource bound in the JNDI test.
	 */
	public static final String URL = "jdbc:postgresql://127.0.0.1:5432/appdb?user=app&password=app";

	private DbTestSchema() {
	}

	public static void create() throws Exception {
		// The whole script is read as UTF-8 and sent in one execute call.
		String sql = new String(DbTestSchema.class.getResourceAsStream("/dbtest-schema.sql").readAllBytes(),
				StandardCharsets.UTF_8);
		try (Connection c = DriverManager.getConnection(URL); Statement s = c.createStatement()) {
			s.execute(sql);
		}
	}

	public static String value(String sql) throws Exception {
		try (Connection c = DriverManager.getConnection(URL); Statement s = c.createStatement();
				ResultSet rs = s.executeQuery(sql)) {
			// Returns the first column of the first row as a string, or null when the query finds
			// no row.
			return rs.next() ? rs.getString(1) : null;
		}
	}
}
