package com.mitatia.framework.oracle;

import java.util.Map;

/**
 * This is class we communicate with from our application code.
 * Has static methods of setting Oracle label for a particular thread.
 */
public class LabelFacade {
	
	/**
	 * Each thread sees only the map it set itself. The value is null until setLabelData runs on
	 * that thread.
	 */
	private static ThreadLocal<Map<String, Object>> gStatementParams = new ThreadLocal<Map<String, Object>>();
	
	/**
	 * Used internally to get the label.
	 * 
	 * @return Data used to create security label;
	 */
	public static Map<String, Object> getStatementParams() {
		return gStatementParams.get();
	}
	
	/**
	 * Used from calling application to set data used
	 * for security label to be created with.
	 * 
	 * @param statementParams Data used to generate label
	 */
	public static void setLabelData(Map<String, Object> statementParams) {
		gStatementParams.set(statementParams);
	}
	
	/**
	 * Clears the Oracle label data from current thread.
	 */
	public static void unsetLabelData() {
		// Clear this when the work ends, so that later work on the same thread does not pick up
		// this data.
		gStatementParams.set(null);
	}

}
