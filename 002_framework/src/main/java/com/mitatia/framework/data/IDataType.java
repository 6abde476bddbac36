/*
 * Named type whose newAccessor overloads are chosen by factory kind and source argument, and whose
 * processAccessor passes a node, an accessor and an object to an ITypeProcessor.
 */
package com.mitatia.framework.data;

import java.util.Map;

public interface IDataType {
	public String getName();
	public IAccessor newAccessor(IAccessorFactory t,IBuilderNode b,Map p,String s) throws DataException;
	public IAccessor newAccessor(IAccessorDecoratorFactory t,IBuilderNode b,Map p,IAccessor s) throws DataException;
	public Object processAccessor(ITypeProcessor t,IDataNode n,IAccessor a,Object o) throws DataException;
}
