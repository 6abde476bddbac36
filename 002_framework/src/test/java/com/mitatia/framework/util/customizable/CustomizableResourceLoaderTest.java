/*
 * Tests that environment properties override default configuration values. ENV_SYSTEM and
 * ENV_CONFIG point at test resources, and the context class loader is replaced so that a test
 * customizable folder is found first. The second test checks that a default folder inside a jar
 * still lets the environment file apply.
 */
package com.mitatia.framework.util.customizable;

import static org.junit.Assert.assertEquals;

import com.mitatia.framework.access.XMLConfigLoader;
import com.mitatia.framework.configuration.ConfigurationManager;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.log.LogService;
import com.mitatia.framework.util.Config;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import org.junit.BeforeClass;
import org.junit.Test;

public class CustomizableResourceLoaderTest {

	@BeforeClass
	public static void environment() throws Exception {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		// The envsystem resource is turned into a File path, so it must be a directory on disk
		// rather than an entry inside a jar.
		System.setProperty("ENV_SYSTEM", new File(loader.getResource("envsystem").toURI()).getPath());
		System.setProperty("ENV_CONFIG", "envtest.properties");
		// the application's own customizable/ folder, found before the one of the framework jar
		Thread.currentThread().setContextClassLoader(
				new URLClassLoader(new URL[] { loader.getResource("envdefaults/") }, loader) {
					@Override
					public URL getResource(String name) {
						// findResource searches envdefaults/ only, and the parent is asked just
						// when nothing is found there, which reverses the usual parent-first
						// order.
						URL own = findResource(name);
						return own != null ? own : super.getResource(name);
					}
				});
	}

	@Test
	public void environmentFilesOverrideConfigAndConfiguration() throws Exception {
		XMLConfigLoader.loadBundle("configloader");
		IDataNode server = Config.getSectionNode("server");
		assertEquals("main", server.getString("name"));
		assertEquals("default-host", server.getString("host"));
		assertEquals(2000, server.getInt("port"));

		ConfigurationManager manager = new ConfigurationManager();
		manager.init();
		// registerConfiguration returns LogService's settings after overrides, so log4jFilename
		// reads the customised name.
		assertEquals("custom-log4j.xml", manager.registerConfiguration(new LogService()).getString("log4jFilename"));
	}

	@Test
	public void defaultFolderInsideAJarLeavesTheCustomFiles() throws Exception {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		Thread.currentThread().setContextClassLoader(new ClassLoader(loader) {
			@Override
			public URL getResource(String name) {
				try {
					// Only the customizable folder lookup is sent to a jar URL; every other name
					// goes to the parent loader.
					return "customizable".equals(name) ? new URL("jar:file:/app.jar!/customizable") : super.getResource(name);
				} catch (MalformedURLException e) {
					throw new IllegalStateException(e);
				}
			}
		});
		try {
			CustomizableResourceLoader.getInstance().refresh();
			assertEquals("2000", CustomizableResourceLoader.getCustomizedEnvironmentProperties().getProperty("server.port"));
		} finally {
			Thread.currentThread().setContextClassLoader(loader);
			// refresh runs again after the loader is restored, so later tests see properties from
			// the real folder.
			CustomizableResourceLoader.getInstance().refresh();
		}
	}
}
