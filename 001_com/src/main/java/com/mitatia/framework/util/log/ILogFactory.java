/*
 * Hands out loggers by name or class, and takes a properties file path for configuration.
 */
package com.mitatia.framework.util.log;

public interface ILogFactory
{
	ILogger getLogger(String logger);
	ILogger getLogger(Class logger);
	ILogger getLogger(Class logger, String level);
	void configureFromProperties(String filepath);
}
