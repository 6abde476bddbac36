/*
 * Carries the name and new value of a set property, passed by ConfigurationManager to each
 * registered listener's ConfigurationUpdated.
 */
package com.mitatia.framework.configuration;

public class ConfigurationEvent {

	private String mPropertyName;

	private Object mPropertyValue;

	public ConfigurationEvent(String propertyName, Object propertyValue) {

		mPropertyName = propertyName;
		mPropertyValue = propertyValue;
	}

	public String getPropertyName() {

		return mPropertyName;
	}

	public Object getPropertyValue() {

		return mPropertyValue;
	}
}
