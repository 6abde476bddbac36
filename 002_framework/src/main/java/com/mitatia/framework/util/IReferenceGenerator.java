package com.mitatia.framework.util;

/**
 * IReferenceGenerator generates reference ids.
 */
public interface IReferenceGenerator
{
	/**
	 * Create the next reference id
	 * 
	 * @return String - new reference id
	 */
	public String createReference();


	/**
	 * Create the next reference id
	 * 
	 * @return String - new reference id
	 */
	public String createReference(String module, int action);
	
	
	/**
	 * Get reference prefix
	 * 
	 * @return String - reference prefix
	 */
	public String getPrefix();
}
