/*
 * Shared IExceptionLookup that needs no message tables: each text lookup returns the exception
 * number in decimal, ignoring language and arguments, and the URL and button lookups return fixed
 * strings.
 */
package com.mitatia.framework.util.exception;

public class ToStringExceptionLookup implements IExceptionLookup
{
	/**
	 * Built once when the class loads; the private constructor keeps it the only instance.
	 */
	private static final ToStringExceptionLookup gInstance = new ToStringExceptionLookup();
	public static ToStringExceptionLookup getInstance()
	{
		return gInstance;
	}
	private ToStringExceptionLookup(){}

	/**
	 * For number 404 and any lang this returns "404".
	 */
	public String getString(int exceptionNumber, String lang)
	{
		return Integer.toString(exceptionNumber);
	}
	public String getExceptionMessage(int exceptionNumber, String lang)
	{
		return Integer.toString(exceptionNumber);
	}
	public String getExceptionMessage(int exceptionNumber, String lang, String[] args)
	{
		return Integer.toString(exceptionNumber);
	}
	/**
	 * Always "refresh", whatever the number.
	 */
	public String getNextURL(int exceptionNumber)
	{
		return "refresh";
	}
	public String getButtonText(int exceptionNumber, String lang)
	{
		return "OK";
	}

}
