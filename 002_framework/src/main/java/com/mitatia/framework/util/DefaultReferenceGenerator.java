package com.mitatia.framework.util;

/**
 * DefaultReferenceGenerator is a basic implementation of IReferenceGenerator
 */
public class DefaultReferenceGenerator implements IReferenceGenerator
{
	// Last generated id, incremented before each new reference
	protected long  mIndex  = 0;
	
	// Optional prefix
	protected String mPrefix;

	
	/**
	 * Constructs new reference generator.
	 * 
	 * Starts at the current time in milliseconds, no prefix.
	 */
	public DefaultReferenceGenerator()
	{
		// Starting from the clock means a restarted generator begins above the ids of earlier
		// runs, as long as fewer than one id per millisecond was issued.
		mIndex = System.currentTimeMillis();
	}
	
	
	/**
	 * Constructs new reference generator
	 */
	public DefaultReferenceGenerator(long start)
	{
		mIndex  = start;
	}

	
	/**
	 * Constructs new reference generator
	 */
	public DefaultReferenceGenerator(long start, String prefix)
	{
		this(start);
		
		mPrefix = prefix;
	}

	
	/**
	 * Constructs a new reference generator
	 */
	public DefaultReferenceGenerator(String prefix)
	{		
		this();		
		mPrefix = prefix;
	}
	
	
	/**
	 * @see IReferenceGenerator#createReference()
	 */
	public synchronized String createReference()
	{
		// The index is incremented before formatting, so the first id is start + 1. For example,
		// start 1000 with prefix "A12" gives "A12-1001".
		++ mIndex;
		
		if (mPrefix != null)
			return mPrefix + "-" + Long.toString(mIndex);
		else
			return Long.toString(mIndex);
	}


	/**
	 * @see IReferenceGenerator#createReference(String, int)
	 */
	public synchronized String createReference(String module, int action)
	{
		++ mIndex;

		// module is joined as given, so a null module appears as the text "null".
		if (mPrefix != null)
			return mPrefix + "-" + module + "-" + action + "-" + mIndex;
		else
			return module + "-" + action + "-" + mIndex;
	}


	/**
	 * @see IReferenceGenerator#getPrefix()
	 */
	public String getPrefix()
	{
		return mPrefix;
	}
}
