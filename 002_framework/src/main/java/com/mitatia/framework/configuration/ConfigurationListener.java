package com.mitatia.framework.configuration;

/**
 * Implementing classes must be listed in a classes node of configuration.xml to receive a
 * Configuration.
 */
public interface ConfigurationListener {

	/**
	 * to be called when a configured property is updated.
	 * 
	 * @param event
	 *            the event that caused the call. The object contains details on
	 *            which property was updated and what is the updated value.
	 */
	public void ConfigurationUpdated(ConfigurationEvent event)
			throws ConfigurationException;
}
