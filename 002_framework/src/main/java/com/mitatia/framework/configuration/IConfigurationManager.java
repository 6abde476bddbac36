package com.mitatia.framework.configuration;

import com.mitatia.framework.services.IService;

/**
 * Interface for accessing the Configuration Manager. This allows any registered
 * class to gain access to its Configuration.
 * 
 * The classes registered must be listed in a configuration node of a
 * configuration.xml file.
 */
public interface IConfigurationManager extends IService {

	/**
	 * Request for access to its configuration. The configuration listener passed
	 * in MUST be a class listed in a configuration.xml file.
	 * 
	 * @param confListener
	 *            the ConfigurationListener interested in accessing the
	 *            configuration.
	 * @throws ConfigurationException
	 *             if the specified class is not configured in the
	 *             configuration.xml
	 */
	public Configuration registerConfiguration(
			ConfigurationListener confListener) throws ConfigurationException;
}
