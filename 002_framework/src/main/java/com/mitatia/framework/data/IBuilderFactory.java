/*
 * Named factory that produces an IBuilderNode from a parameter map and declares DataException if
 * that fails.
 */
package com.mitatia.framework.data;

import java.util.Map;

public interface IBuilderFactory {
	public static final String kNodeParam = "node";

	public String getName();
	
	public IBuilderNode newBuilder(Map p) throws DataException;
}
