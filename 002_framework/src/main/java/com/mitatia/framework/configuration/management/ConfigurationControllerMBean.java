package com.mitatia.framework.configuration.management;

import com.mitatia.framework.configuration.ConfigurationException;

import java.util.Set;

/**
 * Expose the Configuration Framework for jconsole ( and anyone else who would like to use the MBeans).
 */
public interface ConfigurationControllerMBean {

    /**
     * Retrieve a list of configuration resource names 
     * @return Names of configuration resource loaded and managed
     * by configuration framework
     */
    public Set<String> getConfigurationResources();

    /**
     * Modify a specific property in your resource via the Configuration framework
     * @param resource name of the resource file to modify
     * @param propertyName name of the property key in resource to modify
     * @param propertyValue new value of the property
     * @throws ConfigurationException
     */
    public void changeConfiguration(String resource, String propertyName, String propertyValue)
            throws ConfigurationException;

}
