/*
 * Node in a named tree of data. Each node has a parent, a contract, children held in list
 * multimaps, and accessors and attributes looked up by name. Typed getters read a value by name
 * and declare DataException. Most also have an overload that takes a second argument of the same
 * type, but getBytes has only the one-argument form. addChild and newContext return a node, and
 * kNoChildrenError gives a shared message for nodes that refuse children.
 */
package com.mitatia.framework.data;

import com.mitatia.framework.collections.IListMultiMap;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

public interface IDataNode {
	static final String kNoChildrenError = "Children may not be added to this node";

	public IContract getContract();
	public IListMultiMap getAccessors();

	/**
	 * Unlike getAttribute, this name lookup declares DataException.
	 */
	public IAccessor getAccessor(String n) throws DataException;
	
	public IListMultiMap getAttributes();
	public IAccessor getAttribute(String n);

	public void clearCache() throws DataException;

	public IDataNode getParent();
	public String getName();

	public IDataNode newContext(String name, IDataNode n) throws DataException;
	
	public IDataNode addChild(IDataNode child) throws DataException;
	/**
	 * Two forms exist: one takes an explicit child name and the other only the child node, and
	 * both return a node.
	 */
	public IDataNode addChild(String childName, IDataNode child) throws DataException;

	public void addChildren(IListMultiMap l) throws DataException;

	public IDataNode getChild(String s);
	
	public IListMultiMap getChildren();
	public IListMultiMap getChildren(String n);

	public String getString(String n) throws DataException;
	public int getInt(String n) throws DataException;
	public long getLong(String n) throws DataException;
	public double getDouble(String n) throws DataException;
	public BigDecimal getBigDecimal(String n) throws DataException;
	public Date getDate(String n) throws DataException;
	public Object getObject(String n) throws DataException;
	public List getArray(String n) throws DataException;
	public boolean getBoolean(String n) throws DataException;
	public String getClob(String n) throws DataException;
	/**
	 * This is the only typed read without a two-argument overload.
	 */
	public byte[] getBytes(String n) throws DataException;

	public String getString(String n, String d) throws DataException;
	public int getInt(String n, int d) throws DataException;
	public long getLong(String n, long d) throws DataException;
	public double getDouble(String n, double d) throws DataException;
	public BigDecimal getBigDecimal(String n, BigDecimal d) throws DataException;
	public Date getDate(String n, Date d) throws DataException;
	public Object getObject(String n, Object d) throws DataException;
	public List getArray(String n, List d) throws DataException;
	public boolean getBoolean(String n, boolean d) throws DataException;
	public String getClob(String n, String d) throws DataException;
}
