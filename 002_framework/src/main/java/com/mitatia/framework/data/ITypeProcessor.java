/*
 * Declares one callback per value type, plus processAccessor, each given a node, its accessor and
 * a caller-supplied passback object, and each returning an Object.
 */
package com.mitatia.framework.data;

public interface ITypeProcessor
{
	/**
	 * Shared message text that implementations can put in a DataException when asked to handle a
	 * type they do not support.
	 */
	public static final String kWrongTypeError = "Cannot process that type";

	/**
	 * processAccessor takes the same three arguments as the typed methods below, so any of them
	 * can be called with the same node, accessor and passback.
	 */
	public Object processAccessor(IDataNode node, IAccessor accessor, Object passback) throws DataException;


	public Object processString(IDataNode node, IAccessor accessor, Object passback) throws DataException;
	public Object processInt(IDataNode node, IAccessor accessor, Object passback) throws DataException;
	public Object processLong(IDataNode node, IAccessor accessor, Object passback) throws DataException;
	public Object processDouble(IDataNode node, IAccessor accessor, Object passback) throws DataException;
	public Object processBigDecimal(IDataNode node, IAccessor accessor, Object passback) throws DataException;
	public Object processDate(IDataNode node, IAccessor accessor, Object passback) throws DataException;
	public Object processObject(IDataNode node, IAccessor accessor, Object passback) throws DataException;
}
