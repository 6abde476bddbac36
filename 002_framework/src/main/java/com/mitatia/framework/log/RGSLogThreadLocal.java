/*
 * Holds a parameter map and a unique id for each thread. LogFacade.logPersistentPerfData skips
 * writing when the id is absent. setParams ignores null, keeping the previous map. clear removes
 * both values, so pooled threads do not carry them into later work.
 */
package com.mitatia.framework.log;

import java.util.Map;

public class RGSLogThreadLocal {
	private static final ThreadLocal<Map<String, Object>> logThreadLocal = new ThreadLocal<>();
	private static final ThreadLocal<Object> uniqueIdThreadLocal = new ThreadLocal<>();
	
	public static void setParams(Map<String, Object> params) {
		if(params != null) 
			logThreadLocal.set(params);
	}
	
	public static Map<String, Object> getParams() {
		return logThreadLocal.get();
	}
	
	public static void setUniqueId(Object params) {
		uniqueIdThreadLocal.set(params);
	}
	
	public static Object getUniqueId() {
		return uniqueIdThreadLocal.get();
	}
	
	public static void clear() {
		logThreadLocal.remove();
		uniqueIdThreadLocal.remove();
	}
}
