/*
 * Minimal named contract; IDataNode.getContract returns this type.
 */
package com.mitatia.framework.data;

public interface IContract {
	public String getName();
}
