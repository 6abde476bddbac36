/*
 * Tests the util.log LogManager through three stages: log4j-backed loggers by default, loggers
 * configured from a named bundle, and then a swapped-in NullLogFactory whose loggers report error
 * as disabled.
 */
package com.mitatia.framework.util.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class LogManagerTest {

	@Test
	public void log4jLoggersFromBundleThenNullLoggers() throws Exception {
		ILogger logger = LogManager.getLogger(LogManagerTest.class);
		assertTrue(logger instanceof Log4JLogger && logger.isDebugEnabled());

		LogManager.setBundle("logmanager");
		// setBundle derives the configuration file name from the bundle name.
		assertEquals("logmanager-log4j.properties", LogManager.getCurrentConfigFile());
		assertFalse(LogManager.getLogger(LogManagerTest.class).isInfoEnabled());
		assertTrue(LogManager.getLogger(LogManagerTest.class, "audit").isInfoEnabled());

		LogManager.setFactory(NullLogFactory.getInstance());
		assertFalse(LogManager.getLogger("any").isErrorEnabled());
	}
}
