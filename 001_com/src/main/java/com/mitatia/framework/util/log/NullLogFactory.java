/*
 * Log factory that discards everything: each getLogger overload returns the shared NullLogger
 * whatever its argument, and configuration does nothing.
 */
package com.mitatia.framework.util.log;

public class NullLogFactory implements ILogFactory
{
	protected static final ILogFactory gInstance = new NullLogFactory();

	public static ILogFactory getInstance()
	{
		return gInstance;
	}

	private NullLogFactory(){}

	public ILogger getLogger(String logger){
		return NullLogger.getInstance();
	}
	public ILogger getLogger(Class logger){
		return NullLogger.getInstance();
	}
	public ILogger getLogger(Class logger, String level){
		return NullLogger.getInstance();
	}
	/**
	 * Ignores the path; no file is read.
	 */
	public void configureFromProperties(String filepath){}

}
