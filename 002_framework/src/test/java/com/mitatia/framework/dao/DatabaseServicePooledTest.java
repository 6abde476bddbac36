package com.mitatia.framework.dao;

import com.mitatia.framework.access.XMLConfigLoader;

import org.junit.BeforeClass;

/**
 * The database service with connectiontype pooled (JavaExchangeConnectionFactory over DbConnectionBroker).
 */
public class DatabaseServicePooledTest extends DatabaseServiceCase {

	@BeforeClass
	public static void setUp() throws Exception {
		XMLConfigLoader.loadXMLFile("database-pooled.xml");
		DbTestSchema.create();
	}
}
