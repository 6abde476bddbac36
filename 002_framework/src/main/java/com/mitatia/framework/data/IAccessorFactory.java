/*
 * Creates accessors from a builder node, a parameter map and a String source argument, with one
 * creator per value type and a name given by getName. Unlike IAccessorDecoratorFactory, every
 * method here is abstract, including the bytes creator, which takes its source as a byte array
 * rather than a String.
 */
package com.mitatia.framework.data;

import java.util.Map;

public interface IAccessorFactory {
	public static final String kSourceParam = "source";
	public static final String kWrongTypeError = "Cannot create an accessor of that type";

	public String getName();
	
	/**
	 * IDataType.newAccessor receives this factory along with the same builder, map and String
	 * arguments.
	 */
	public IAccessor newAccessor(IBuilderNode b, Map p, String s) throws DataException;

	public IAccessor newStringAccessor(IBuilderNode b, Map p, String s) throws DataException;
	public IAccessor newIntAccessor(IBuilderNode b, Map p, String s) throws DataException;
	public IAccessor newLongAccessor(IBuilderNode b, Map p, String s) throws DataException;
	public IAccessor newDoubleAccessor(IBuilderNode b, Map p, String s) throws DataException;
	public IAccessor newBigDecimalAccessor(IBuilderNode b, Map p, String s) throws DataException;
	public IAccessor newDateAccessor(IBuilderNode b, Map p, String s) throws DataException;
	public IAccessor newObjectAccessor(IBuilderNode b, Map p, String s) throws DataException;
	public IAccessor newArrayAccessor(IBuilderNode b, Map p, String s) throws DataException;
	public IAccessor newBooleanAccessor(IBuilderNode b, Map p, String s) throws DataException;
	public IAccessor newClobAccessor(IBuilderNode b, Map p, String s) throws DataException;
	public IAccessor newBytesAccessor(IBuilderNode b, Map p, byte[] s) throws DataException;
}
