package com.mitatia.framework.configuration.management;

import com.mitatia.framework.configuration.ConfigurationException;
import com.mitatia.framework.configuration.ConfigurationManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Implementation of the Configuration Controller mbean interface. Wraps the ConfigurationManager class
 * as MBean functions. Exposes the Configuration Manager to JConsole and any other mbean clients.
 */
public class ConfigurationController implements ConfigurationControllerMBean {

    /**
     * Every MBean operation forwards to this manager instance, so changes made through JMX act on
     * whatever else shares it.
     */
    private ConfigurationManager mConfigManager;

    /**
     * Creates a controller backed by the given configuration manager.
     * @param manager Configuration manager used to retrieve configuration meta data and modify
     * the configuration via setters
     * @throws ConfigurationException
     */
    public ConfigurationController(ConfigurationManager manager) throws ConfigurationException {
        // Not checked for null; a null manager only fails once an MBean operation is invoked.
        mConfigManager = manager;
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public Set<String> getConfigurationResources() {
        return new HashSet<String>(mConfigManager.getConfigurationResources());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void changeConfiguration(String resource, String propertyName, String propertyValue)
            throws ConfigurationException {
        mConfigManager.changeConfiguration(resource, propertyName, propertyValue);
    }

}
