package com.mitatia.framework.data.customnode;

import java.io.Serializable;

/**
 * Serializable attribute of a CustomCommNode: a name and its value.
 */
public class Attrb implements Serializable
{
	private static final long serialVersionUID = 1L;

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
