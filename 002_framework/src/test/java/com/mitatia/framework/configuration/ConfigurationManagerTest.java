/*
 * Checks ConfigurationManager, which is set up once for the class from configuration.xml.
 * Registering a listener returns the Configuration mapped to that listener's class.
 * changeConfiguration updates the value and notifies the listener with the property's name and its
 * new value. The same change is also made remotely through the ConfigurationController MBean over
 * a JMX RMI connector. Rejected changes and registrations throw ConfigurationException, and
 * MBeanUtil's registration handles duplicates and non-compliant objects.
 */
package com.mitatia.framework.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mitatia.framework.configuration.management.ConfigurationController;
import com.mitatia.framework.util.MBeanRegistrationException;
import com.mitatia.framework.util.MBeanUtil;

import java.lang.management.ManagementFactory;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.management.MBeanServer;
import javax.management.MBeanServerConnection;
import javax.management.ObjectName;
import javax.management.remote.JMXConnector;
import javax.management.remote.JMXConnectorFactory;
import javax.management.remote.JMXConnectorServer;
import javax.management.remote.JMXConnectorServerFactory;
import javax.management.remote.JMXServiceURL;

import org.junit.BeforeClass;
import org.junit.Test;

public class ConfigurationManagerTest {

	/** Listener class registered for configtest.properties in configuration.xml. */
	public static class Listener implements ConfigurationListener {
		/**
		 * Records each event as name=value, so a test can compare the whole sequence in one
		 * string.
		 */
		final List<String> updates = new ArrayList<String>();

		public void ConfigurationUpdated(ConfigurationEvent event) {
			updates.add(event.getPropertyName() + "=" + event.getPropertyValue());
		}
	}

	/** Listener class registered for the system properties in configuration.xml. */
	public static class SystemListener extends Listener {
	}

	/**
	 * ObjectName under which the ConfigurationController is expected on the platform MBean server.
	 */
	private static final String kController = "com.mitatia:Type=ConfigurationController,Name=ConfigurationController";

	/**
	 * Shared by all tests, so a change made in one test is still in place in the next.
	 */
	private static ConfigurationManager gManager;

	@BeforeClass
	public static void init() throws Exception {
		gManager = new ConfigurationManager();
		gManager.init();
	}

	@Test
	public void changeNotifiesRegisteredListener() throws Exception {
		Listener listener = new Listener();
		// The listener's class selects configtest.properties, where timeout starts at 10.
		Configuration config = gManager.registerConfiguration(listener);
		assertEquals("configtest.properties", config.getResource());
		assertEquals(10, config.getInt("timeout"));

		gManager.changeConfiguration("configtest.properties", "timeout", "20");
		// Exactly one event is expected, and the Configuration returned earlier already shows 20,
		// so it reads live values.
		assertEquals("[timeout=20]", listener.updates.toString());
		assertEquals(20, config.getInt("timeout"));
	}

	@Test
	public void rejectsUnknownListenersResourcesAndProperties() throws Exception {
		// Covers a resource with no mapping, the system properties under an empty resource name,
		// and a property the resource does not define.
		String[][] changes = { { "missing.properties", "timeout" }, { "", "java.version" },
				{ "configtest.properties", "missing" } };
		for (String[] change : changes) {
			try {
				gManager.changeConfiguration(change[0], change[1], "1");
				fail("changed " + change[0] + " " + change[1]);
			} catch (ConfigurationException e) {
				// expected: unmapped resource, resource not editable, unknown property
			}
		}
		try {
			// An anonymous class is not listed in configuration.xml, so it has no resource to
			// register against.
			gManager.registerConfiguration(new ConfigurationListener() {
				public void ConfigurationUpdated(ConfigurationEvent event) {
				}
			});
			fail("unlisted listener class registered");
		} catch (ConfigurationException e) {
			// expected
		}
	}

	@Test
	public void controllerMBeanChangesConfigurationRemotely() throws Exception {
		Listener listener = new Listener();
		Configuration config = gManager.registerConfiguration(listener);
		MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
		// Sets the host placed in RMI stubs, so that the client connects back to localhost.
		System.setProperty("java.rmi.server.hostname", "localhost");
		// The service URL gives no port, so the server chooses one on start; getAddress below
		// returns the actual address to connect to.
		JMXConnectorServer server = JMXConnectorServerFactory.newJMXConnectorServer(
				new JMXServiceURL("service:jmx:rmi://localhost"), null, mbs);
		server.start();
		try (JMXConnector connector = JMXConnectorFactory.connect(server.getAddress())) {
			MBeanServerConnection connection = connector.getMBeanServerConnection();
			ObjectName name = new ObjectName(kController);
			// The controller lists every configured resource name, including log.properties as
			// well as the test resource.
			Collection<?> resources = (Collection<?>) connection.getAttribute(name, "ConfigurationResources");
			assertTrue(resources.contains("log.properties") && resources.contains("configtest.properties"));

			// JMX selects the operation by name and parameter type names, so the signature must
			// list three Strings.
			connection.invoke(name, "changeConfiguration", new Object[] { "configtest.properties", "name", "remote" },
					new String[] { String.class.getName(), String.class.getName(), String.class.getName() });
			assertEquals("[name=remote]", listener.updates.toString());
			assertEquals("remote", config.getString("name"));
		} finally {
			// Stopped in finally so the connector server does not outlive a failed assertion.
			server.stop();
		}
	}

	@Test
	public void registerMBeanSkipsDuplicatesAndRejectsNonCompliant() throws Exception {
		// a second controller maps to the same name: left as registered, no error
		MBeanUtil.registerMBean("ignored", new ConfigurationController(new ConfigurationManager()));
		// The first controller stays registered under kController after the second call.
		assertTrue(ManagementFactory.getPlatformMBeanServer().isRegistered(new ObjectName(kController)));
		try {
			// A plain Object exposes no MBean interface, so registering it fails with
			// MBeanRegistrationException.
			MBeanUtil.registerMBean(MBeanUtil.defaultMBeanDomain, new Object());
			fail("non-compliant MBean registered");
		} catch (MBeanRegistrationException e) {
			// expected
		}
	}
}
