/*
 * Checks that getting the configuration manager from the Broker leaves log4j configured from the
 * file named by log4jFilename in log.properties. It also checks that changing that key, to a file
 * path or to a resource name, reconfigures log4j immediately.
 */
package com.mitatia.framework.log;

import static org.junit.Assert.assertEquals;

import com.mitatia.framework.configuration.ConfigurationManager;
import com.mitatia.framework.configuration.IConfigurationManager;
import com.mitatia.framework.services.Broker;

import java.io.File;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Test;

public class LogServiceTest {

	@Test
	public void configuresLog4jAndReconfiguresOnChange() throws Exception {
		// The root level is forced to OFF first, so the WARN asserted next can only come from
		// configuration loaded after this point.
		Logger.getRootLogger().setLevel(Level.OFF);
		ConfigurationManager manager = (ConfigurationManager) Broker.getInstance().getService(IConfigurationManager.class);
		// log4j.xml named by log4jFilename in log.properties
		assertEquals(Level.WARN, Logger.getRootLogger().getLevel());

		String changed = new File(getClass().getResource("/logservice-log4j.xml").toURI()).getPath();
		manager.changeConfiguration("log.properties", "log4jFilename", changed);
		assertEquals(Level.DEBUG, Logger.getRootLogger().getLevel());

		// a resource name, as log.properties gives at start
		manager.changeConfiguration("log.properties", "log4jFilename", "log4j.xml");
		assertEquals(Level.WARN, Logger.getRootLogger().getLevel());
	}
}
