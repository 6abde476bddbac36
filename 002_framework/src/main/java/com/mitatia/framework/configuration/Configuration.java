/*
 * Wraps a commons-configuration object in the proxy built by CustomizedConfiguration and forwards
 * each typed getter to that proxy, keeping the name of the resource the configuration was loaded
 * from. ConfigurationManager.registerConfiguration creates one of these for each registering
 * listener. Getters that take a default return it when the key is absent. Typed getters listed in
 * CustomizedConfiguration may first be answered from the customized environment properties.
 */
package com.mitatia.framework.configuration;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.XMLConfiguration;

public class Configuration {

	/**
	 * Holds the proxy, not the raw configuration, so each getter call passes through
	 * CustomizedConfiguration.invoke.
	 */
	private org.apache.commons.configuration.Configuration mConfig;
	/**
	 * Resource name as written in the resource attribute of configuration.xml; it is the same key
	 * that ConfigurationManager.changeConfiguration accepts.
	 */
	private String mResource;

	public Configuration(org.apache.commons.configuration.Configuration config, String resource) {
		CustomizedConfiguration custom = new CustomizedConfiguration();
		mConfig = custom.newProxyInstance(config);
		mResource = resource;
	}

	public String getResource() {
		return mResource;
	}

	public boolean containsKey(String prop) {
		return mConfig.containsKey(prop);
	}

	

	/**
	 * getKeys is not among the proxied method names, so it always lists the keys of the wrapped
	 * configuration and never includes customized override keys.
	 */
	public Iterator getKeys(){
		return mConfig.getKeys();
	}


	public BigDecimal getBigDecimal(String prop) {
		return mConfig.getBigDecimal(prop);
	}


	public BigInteger getBigInteger(String prop, BigInteger value) {
		return mConfig.getBigInteger(prop, value);
	}

	public BigInteger getBigInteger(String prop) {
		return mConfig.getBigInteger(prop);
	}



	public boolean getBoolean(String prop, boolean value) {
		return mConfig.getBoolean(prop, value);
	}


	public Boolean getBoolean(String prop, Boolean value) {
		return mConfig.getBoolean(prop, value);
	}

	/**
	 * When a customized override answers this call, it is parsed with Boolean.parseBoolean, so an
	 * override of "yes" yields false; without an override the wrapped configuration does its own
	 * conversion.
	 */
	public boolean getBoolean(String prop) {
		return mConfig.getBoolean(prop);
	}


	public byte getByte(String prop, byte value){
		return mConfig.getByte(prop, value);
	}


	public Byte getByte(String prop, Byte value){
		return mConfig.getByte(prop, value);
	}

	public byte getByte(String prop){
		return mConfig.getByte(prop);
	}


	public double getDouble(String prop, double value){
		return mConfig.getDouble(prop, value);
	}


	public Double getDouble(String prop, Double value){
		return mConfig.getDouble(prop, value);
	}


	public double getDouble(String prop){
		return mConfig.getDouble(prop);
	}



	public float getFloat(String prop, float value){
		return mConfig.getFloat(prop, value);
	}


	public Float getFloat(String prop, Float value){
		return mConfig.getFloat(prop, value);
	}

	public float getFloat(String prop){
		return mConfig.getFloat(prop);
	}


	public int getInt(String prop, int value){
		return mConfig.getInt(prop, value);
	}

	public int getInt(String prop){
		return mConfig.getInt(prop);
	}


	public Integer getInteger(String prop, Integer value){
		// The Integer default is passed to getInteger(String, Integer), so a null default is
		// returned when the property is absent.
		return mConfig.getInteger(prop, value);
	}

	public List getList(String prop, List value){
		return mConfig.getList(prop, value);
	}

	public List getList(String prop){
		return mConfig.getList(prop);
	}



	public long getLong(String prop, long value){
		return mConfig.getLong(prop, value);
	}

	public Long getLong(String prop, Long value){
		return mConfig.getLong(prop, value);
	}


	public long getLong(String prop){
		return mConfig.getLong(prop);
	}


	public short getShort(String prop, short value){
		return mConfig.getShort(prop, value);
	}

	public Short getShort(String prop, Short value){
		return mConfig.getShort(prop, value);
	}

	public short getShort(String prop){
		return mConfig.getShort(prop);
	}


	public String getString(String prop, String value){
		return mConfig.getString(prop, value);
	}

	public String getString(String prop){
		return mConfig.getString(prop);
	}


	/**
	 * getList and getStringArray bypass the customized overrides and read only the wrapped
	 * configuration.
	 */
	public String[] getStringArray(String prop){
		return mConfig.getStringArray(prop);
	}


	public boolean isEmpty(){
		return mConfig.isEmpty();
	}


	/**
	 * points to org.apache.commons.configuration.XMLConfiguration.configurationsAt()
	 * @throws ConfigurationException
	 */
	public List<HierarchicalConfiguration> configurationsAt(String node) throws ConfigurationException{
		// Delegates only when mConfig itself is an XMLConfiguration instance; in every other case
		// a ConfigurationException is thrown.
		if(mConfig instanceof XMLConfiguration){
			return ((XMLConfiguration)mConfig).configurationsAt(node);
		}else{
			throw new ConfigurationException("configuration type is not 'xml'");
		}
	}

}
