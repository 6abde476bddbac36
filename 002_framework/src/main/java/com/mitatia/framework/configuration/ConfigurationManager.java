/*
 * Reads every configuration.xml file that a class loader can find, builds one
 * commons-configuration object for each configuration node in it, and maps each listener class
 * listed there to that object. init must run first, because it fills the maps that
 * registerConfiguration uses to hand a listener its Configuration wrapper and to keep a weak
 * reference to it. changeConfiguration sets a property on an editable resource. The manager
 * listens on every editable configuration, so that set comes back through configurationChanged,
 * which passes a ConfigurationEvent to each live listener and reports listener failures as a
 * single event.
 */
package com.mitatia.framework.configuration;

import com.mitatia.framework.configuration.management.ConfigurationController;
import com.mitatia.framework.configuration.reporting.ConfigurationReportingEvent;
import com.mitatia.framework.event.AEvent;
import com.mitatia.framework.log.LogFacade;
import com.mitatia.framework.services.ServiceInitException;
import com.mitatia.framework.util.MBeanRegistrationException;
import com.mitatia.framework.util.MBeanUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.naming.NamingException;

import org.apache.commons.configuration.AbstractConfiguration;
import org.apache.commons.configuration.AbstractFileConfiguration;
import org.apache.commons.configuration.AbstractHierarchicalFileConfiguration;
import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.JNDIConfiguration;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.apache.commons.configuration.SystemConfiguration;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.configuration.tree.xpath.XPathExpressionEngine;

/**
 * 
 * Loads the configurations listed in the configuration.xml files found by the
 * class loader and gives each registered ConfigurationListener class access to
 * its Configuration. Listeners of editable configurations are notified when
 * one of their properties is set.
 * 
 */
public class ConfigurationManager implements
		org.apache.commons.configuration.event.ConfigurationListener,
		IConfigurationManager {

	/**
	 * Constructor.
	 */
	public ConfigurationManager() {
	}

	/**
	 * Initializes the service.
	 * 
	 * @throws ServiceInitException
	 *             Occurs when the service fails to initialize.
	 */
	public void init() throws ServiceInitException {
		// find the associate configuration file that drives this manager
		try {
			// The thread's context class loader decides which configuration.xml files and listener
			// classes are visible.
			ClassLoader warCL = Thread.currentThread()
					.getContextClassLoader();
			// set the configuration file
			init(warCL, kConfigurationFileName);
			// expose this manager to JMX clients
			MBeanUtil.registerMBean(MBeanUtil.defaultMBeanDomain, new ConfigurationController(this));
		} catch (ConfigurationException cexc) {
			// A loading failure aborts service start, while an MBean registration failure below is
			// only logged and the loaded configurations stay usable.
			throw new ServiceInitException(cexc);
		} catch (MBeanRegistrationException mexc) {
			LogFacade.logError(ConfigurationManager.class, "Cannot register the ConfigurationController MBean", mexc);
		}
	}

	/**
	 * Initializes the configuration service using configuration files found
	 * with the given file name and ClassLoader.
	 * 
	 * @param cl
	 *            The ClassLoader that will be used to load configuration files.
	 * @param configFileName
	 *            The name of the configuration file.
	 * @throws ConfigurationException
	 */
	protected void init(ClassLoader cl, String configFileName)
			throws ConfigurationException {

		Enumeration<URL> configurationURLs = null;

		try {
			configurationURLs = cl.getResources(configFileName);
		} catch (IOException e1) {
			throw new ConfigurationException(e1);
		}

		if (configurationURLs == null) {
			throw new ConfigurationException("No Configuration file found");
		}

		// Each file found is processed in the enumeration's order, and the first error stops the
		// loop, leaving earlier files registered. When no file is found, the enumeration is empty
		// and nothing is registered.
		while (configurationURLs.hasMoreElements()) {

			URL configurationURL = configurationURLs.nextElement();

			this.initConfiguration(cl, configurationURL);
		}
	}

	private void initConfiguration(ClassLoader cl, URL configurationURL)
			throws ConfigurationException {
		// Skipping URLs already seen lets init run again without tripping the duplicate-resource
		// check for files that were loaded before.
		if (mConfigurationURLs.contains(configurationURL)) {
			// if this is same with already found URL, skip it
			return;
		}
		mConfigurationURLs.add(configurationURL);

		// This sets a static default, so every HierarchicalConfiguration created afterwards uses
		// XPath keys; the "@type" and similar constants depend on it.
		HierarchicalConfiguration.setDefaultExpressionEngine(new XPathExpressionEngine());
		XMLConfiguration masterConfiguration = null;
		try {
			masterConfiguration = new XMLConfiguration(configurationURL);
		} catch (org.apache.commons.configuration.ConfigurationException cexc) {
			throw new ConfigurationException(cexc);
		}

		// Each configuration child of the master file's root becomes one sub-configuration handled
		// by the loop below.
		List<HierarchicalConfiguration> configs = masterConfiguration
				.configurationsAt(kConfigfarmNode);

		Iterator iterator = configs.iterator();

		HierarchicalConfiguration hConfig;
		while (iterator.hasNext()) {
			hConfig = (HierarchicalConfiguration) iterator.next();

			String type = hConfig.getString(kTypeAttribute);
			String resource = hConfig.getString(kResourceAttribute);
			List<String> classes = (List) hConfig.getList(kClassesNode);
			// getBoolean without a default throws when the attribute is missing, so persist and
			// editable are required on every configuration node.
			boolean persist = hConfig.getBoolean(kPersistAttribute);
			boolean editable = hConfig.getBoolean(kEditableAttribute);

			if (classes == null || classes.isEmpty()) {

				throw new ConfigurationException(
						"empty classes node found in configuration.xml");
			}

			// An empty resource is accepted only for the system type, so type="system" resource=""
			// passes, while type="xml" resource="" throws.
			if (resource == null
					|| (resource.equals("") && !type.equals(kTypeSystem))) {
				throw new ConfigurationException(
						"empty resource attribute found in configuration.xml");
			}

			// A missing type or any value other than the four known types ends in the exception in
			// the else branch.
			if (type != null
					&& (type.equals(kTypeProperties) || type.equals(kTypeXML)
							|| type.equals(kTypeJNDI) || type
									.equals(kTypeSystem))) {

				// check if for this resoure someone is already registered
				if (mResourceNameMap.containsKey(resource)) {
					Resource alreayRsc = mResourceNameMap.get(resource);
					org.apache.commons.configuration.Configuration alreadyCfg = mResourceConfigurationMap
							.get(alreayRsc);
					throw new ConfigurationException("resource: " + resource
							+ " is already mapped to configuration: "
							+ alreadyCfg.toString());
				}

				org.apache.commons.configuration.Configuration config = null;
				AbstractConfiguration admConfig;

				// The system type reads JVM system properties, jndi treats the resource as a JNDI
				// prefix, and xml and properties load the resource as a file.
				if (type.equals(kTypeSystem)) {
					// config is a system configuration
					config = admConfig = new SystemConfiguration();
				} else if (type.equals(kTypeJNDI)) {
					// config is a JNDI configuration

					try {
						config = admConfig = new JNDIConfiguration(resource);
					} catch (NamingException nexc) {
						throw new ConfigurationException(nexc);
					}

				} else if (type.equals(kTypeXML)) {
					// config is a XML configuration
					try {
						config = admConfig = new XMLConfiguration(resource);
					} catch (org.apache.commons.configuration.ConfigurationException cexc) {
						throw new ConfigurationException(cexc);
					}

				} else {
					// config is a Properties configuration
					try {
						config = admConfig = new PropertiesConfiguration(resource);
					} catch (org.apache.commons.configuration.ConfigurationException cexc) {
						throw new ConfigurationException(cexc);
					}
				}

				// Only editable configurations report changes to this manager, so set events on
				// any other configuration never reach listeners.
				if (editable) {
					admConfig.addConfigurationListener(this);
				}

				// Properties configurations fall under AbstractFileConfiguration, and XML ones
				// under AbstractHierarchicalFileConfiguration; with persist set, each setProperty
				// is written back to the file.
				if (config instanceof AbstractFileConfiguration) {
					((AbstractFileConfiguration) config).setAutoSave(persist);
				}

				if (config instanceof AbstractHierarchicalFileConfiguration) {
					((AbstractHierarchicalFileConfiguration) config)
							.setAutoSave(persist);
				}

				// The three maps link resource name to Resource, Resource to configuration, and
				// configuration back to name. They are filled before the classes are checked, so a
				// bad class still leaves this resource registered.
				Resource rsc = new Resource(resource, editable);

				mResourceNameMap.put(resource, rsc);
				mResourceConfigurationMap.put(rsc, config);
				mConfigResourceMap.put(config, resource);

				// Each listed class must be non-empty, loadable, implement ConfigurationListener
				// and not already be mapped. One configuration may serve many classes, but a class
				// belongs to only one.
				for (String clazz : classes) {
					if (clazz == null || clazz.equals("")) {

						throw new ConfigurationException(
								"empty class found in configuration.xml");
					}
					Class listenerClass = null;
					try {
						listenerClass = cl.loadClass(clazz);
					} catch (ClassNotFoundException e) {
						throw new ConfigurationException(e);
					}

					if (!ConfigurationListener.class
							.isAssignableFrom(listenerClass)) {
						throw new ConfigurationException(listenerClass
								.getName()
								+ "does not implement "
								+ ConfigurationListener.class);
					}

					// check for duplicates
					if (mConfigurationMap.containsKey(listenerClass)) {
						throw new ConfigurationException(
								"Class: "
										+ listenerClass.getName()
										+ " is already mapped to another configuration");
					}

					mConfigurationMap.put(listenerClass, config);
				}
			} else {
				throw new ConfigurationException(
						"attribute type does not contain a valid value");
			}
		}
	}

	/**
	 * Request for access to its configuration.
	 * 
	 * @param confListener
	 *            the ConfigurationListener interested in accessing the
	 *            configuration.
	 * @throws ConfigurationException
	 *             when the listener's class is not registered in
	 *             configuration.xml or no resource is mapped to its
	 *             configuration
	 */
	public Configuration registerConfiguration(
			ConfigurationListener confListener) throws ConfigurationException {

		// The lookup uses the runtime class, so a subclass of a class listed in configuration.xml
		// is not found and the call throws.
		@SuppressWarnings("unchecked")
		Class<? extends ConfigurationListener> listenerClass = (Class<? extends ConfigurationListener>) confListener
				.getClass();

		org.apache.commons.configuration.Configuration conf = getConfigurationForClass(listenerClass);

		// add it in the listener map
		if(mListenerMap.get(conf) == null){
			mListenerMap.put(conf, new ArrayList<WeakReference<? extends ConfigurationListener>>());
		}
		mListenerMap.get(conf).add(
				new WeakReference<ConfigurationListener>(confListener));
		
		// The listener is added to mListenerMap before this check, so it stays registered even
		// when this throws.
		String resource = mConfigResourceMap.get(conf);
		if (resource == null) {
			throw new ConfigurationException(
					"no resource is mapped to configuration: " + conf);
		}
		// A new wrapper and proxy are built on each call, but all of them read the same shared
		// configuration object.
		return new Configuration(conf, resource);
	}

	/**
	 * This method gets the resources that have been registered
	 * 
	 * @return Set of registered resource names
	 */
	public Set<String> getConfigurationResources() {
		// Returns the map's live key set, so it reflects later loads, and modifying it changes the
		// manager's map.
		return this.mResourceNameMap.keySet();
	}

	/**
	 * Implementation of ConfigurationListener.configurationChanged()
	 */
	public void configurationChanged(
			org.apache.commons.configuration.event.ConfigurationEvent event) {
		// Only property-set events are forwarded, and add, clear and other event types are only
		// reported.
		if (event.getType() != AbstractConfiguration.EVENT_SET_PROPERTY) {
			
			ConfigurationReportingEvent configurationReportingEvent = new ConfigurationReportingEvent(
					this.getClass(), "Event type: " + event.getType()
							+ " is not recognized");
			LogFacade.logEvent(configurationReportingEvent);
			configurationReportingEvent.submitEvent();
			return;
		}

		// commons-configuration fires each change both before and after the update; only the after
		// event is forwarded, so listeners read the new value.
		if (event.isBeforeUpdate()) {
			AEvent e = new ConfigurationReportingEvent(this.getClass(),
					"Event-Before-Update is ignored");
			LogFacade.logEvent(e);
			e.submitEvent();
			return;
		}

		// The source is the configuration this manager was added to in initConfiguration, which is
		// the same object used as the mListenerMap key.
		Object t = event.getSource();
		org.apache.commons.configuration.Configuration conf = (org.apache.commons.configuration.Configuration) t;

		// An editable configuration whose listener classes have not yet called
		// registerConfiguration has no entry here, so its change is only reported.
		if (conf == null || !mListenerMap.containsKey(conf)) {
			AEvent e = new ConfigurationReportingEvent(this.getClass(),
					"No Configuration found for event: " + event.toString());
			LogFacade.logEvent(e);
			e.submitEvent();
			return;
		}

		List<WeakReference<? extends ConfigurationListener>> listeners = mListenerMap
				.get(conf);

		if (listeners == null || listeners.size() < 1) {
			AEvent e = new ConfigurationReportingEvent(this.getClass(),
					"No listener is registered for configuration: "
							+ conf.toString());
			LogFacade.logEvent(e);
			e.submitEvent();
			return;
		}

		ConfigurationEvent confEvent = new ConfigurationEvent(
				event.getPropertyName(), event.getPropertyValue());

		List<Exception> configurationException = new ArrayList<Exception>();
		// Failures are collected per listener so that one throwing listener does not stop the rest
		// from being notified.
		for (WeakReference<? extends ConfigurationListener> weak : listeners) {
			ConfigurationListener listener = weak.get();
			// the listener may already have been garbage collected
			if (listener == null) {
				continue;
			}
			try {
				listener.ConfigurationUpdated(confEvent);
			} catch (ConfigurationException e) {
				configurationException.add(e);
			}
		}

		if (configurationException.size() > 0) {
			StringBuffer sb = new StringBuffer();
			// Messages are appended with no separator between them.
			for (Exception exp : configurationException)
				sb.append(exp.getMessage());

			AEvent e = new ConfigurationReportingEvent(
					this.getClass(),
					"Following exceptions happned while invoking listeners for configuration:"
							+ conf.toString() + "\n" + sb.toString());
			LogFacade.logEvent(e);
			e.submitEvent();
		}
	}

	/**
	 * this function will change the properties of a configuration
	 * 
	 * @param resource
	 * @param propertyName
	 * @param propertyValue
	 * @throws ConfigurationException
	 */
	public void changeConfiguration(String resource, String propertyName,
			String propertyValue) throws ConfigurationException {
		// The resource must be mapped and editable, and the property must already exist, so this
		// method cannot add new keys.
		Resource rsc = mResourceNameMap.get(resource);
		if (rsc == null) {
			throw new ConfigurationException("resource: " + resource
					+ " is not mapped");
		}

		boolean editable = rsc.isEditable();
		if (!editable) {
			throw new ConfigurationException("resource: " + resource
					+ " is not editable");
		}

		org.apache.commons.configuration.Configuration config = mResourceConfigurationMap
				.get(rsc);

		if (!config.containsKey(propertyName)) {
			throw new ConfigurationException("property: " + propertyName
					+ " does not exist");
		}
		
		// When the configuration is editable, this call triggers configurationChanged on this
		// thread, and when persist is set, auto-save writes the file.
		config.setProperty(propertyName, propertyValue);
	}

	private org.apache.commons.configuration.Configuration getConfigurationForClass(
			Class<? extends ConfigurationListener> clazz)
			throws ConfigurationException {

		org.apache.commons.configuration.Configuration conf = mConfigurationMap
				.get(clazz);

		// Classes that no loaded configuration.xml lists, or that were loaded through a different
		// class loader, have no entry and throw here.
		if (conf == null)
			throw new ConfigurationException("Class: " + clazz.getName()
					+ " is not registered in configuration.xml");

		return conf;
	}

	/*
	 * identifies a resource based on its resource name
	 */
	class Resource {

		/**
		 * Resource name that also serves as the hash key in mResourceConfigurationMap.
		 */
		private String mResource;
		private boolean mEditable;

		Resource(String resource, boolean editable) {
			mResource = resource;
			mEditable = editable;
		}

		/**
		 * Hashing uses only the name, so two Resource objects with the same name land in the same
		 * bucket.
		 */
		public int hashCode() {
			return mResource.hashCode();
		}

		public boolean equals(Object o) {
			return mResource.equals(o.toString());
		}

		public String getResource() {
			return mResource;
		}

		public boolean isEditable() {
			return mEditable;
		}
	}

	// Member Constants
	private static String kConfigurationFileName = "configuration.xml";
	// Configuration XML constants
	private static final String kTypeProperties = "properties";
	private static final String kTypeXML = "xml";
	private static final String kTypeJNDI = "jndi";
	private static final String kTypeSystem = "system";

	private static final String kConfigfarmNode = "configuration";
	private static final String kClassesNode = "classes";
	/**
	 * Keys starting with @ are XPath attribute selectors, which work because of the expression
	 * engine set in initConfiguration.
	 */
	private static final String kTypeAttribute = "@type";
	private static final String kPersistAttribute = "@persist";
	private static final String kEditableAttribute = "@editable";
	private static final String kResourceAttribute = "@resource";

	/**
	 * Holds the URLs of configuration.xml files already processed.
	 */
	private Set<URL> mConfigurationURLs = new HashSet<URL>();
	/**
	 * Maps each listener class to its one configuration, and is filled in initConfiguration and
	 * read by registerConfiguration.
	 */
	private Map<Class<? extends ConfigurationListener>, org.apache.commons.configuration.Configuration> mConfigurationMap = new HashMap<Class<? extends ConfigurationListener>, org.apache.commons.configuration.Configuration>();;
	private Map<Resource, org.apache.commons.configuration.Configuration> mResourceConfigurationMap = new HashMap<Resource, org.apache.commons.configuration.Configuration>();;
	private Map<String, Resource> mResourceNameMap = new HashMap<String, Resource>();
	private Map<org.apache.commons.configuration.Configuration, String> mConfigResourceMap = new HashMap<org.apache.commons.configuration.Configuration, String>();
	/**
	 * Holds weak references, so registered listeners can still be garbage collected, and collected
	 * entries are skipped during notification.
	 */
	private Map<org.apache.commons.configuration.Configuration, List<WeakReference<? extends ConfigurationListener>>> mListenerMap = new HashMap<org.apache.commons.configuration.Configuration, List<WeakReference<? extends ConfigurationListener>>>();
	
}
