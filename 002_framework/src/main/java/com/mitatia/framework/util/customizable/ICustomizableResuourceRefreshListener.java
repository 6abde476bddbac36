/*
 * Callback run by the loader's refresh after its cache is rebuilt.
 */
package com.mitatia.framework.util.customizable;

public interface ICustomizableResuourceRefreshListener {
	
	public void refresh() throws Exception;
	
}
