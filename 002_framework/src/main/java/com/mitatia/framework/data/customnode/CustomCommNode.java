/*
 * Plain serializable tree of named nodes with attribute and child lists; the lists start empty and
 * are handed out and accepted without copying.
 */
package com.mitatia.framework.data.customnode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable node with a name, a list of attributes and a list of child nodes.
 */
public class CustomCommNode implements Serializable
{
	private static final long serialVersionUID = -7809754654369459483L;
	
	private String name;
	private List<Attrb> attrbs = new ArrayList<Attrb>();
	/**
	 * Package-private, unlike the other fields, so same-package code can reach this list directly.
	 */
	List<CustomCommNode> children = new ArrayList<CustomCommNode>();
	
	public String getName() {
  	return name;
  }
	
	public void setName(String name) {
  	this.name = name;
  }

	public List<Attrb> getAttrbs() {
  	return attrbs;
  }

	/**
	 * Stores the given list itself; passing null makes later addAttrb and removeAttrb calls throw
	 * NullPointerException.
	 */
	public void setAttrbs(List<Attrb> attrbs) {
  	this.attrbs = attrbs;
  }

	public List<CustomCommNode> getChildren() {
  	return children;
  }

	public void setChildren(List<CustomCommNode> children) {
  	this.children = children;
  }

	public void addAttrb(Attrb attrb)
  {
  	attrbs.add(attrb);
  }
	
	public void removeAttrb(Attrb attrb)
  {
  	// Removes only the first equal entry; a missing entry leaves the list unchanged.
  	attrbs.remove(attrb);
  }

	public void addChild(CustomCommNode child)
  {
  	children.add(child);
  }
	
	public void removeChild(CustomCommNode child)
  {
  	children.remove(child);
  }
}
