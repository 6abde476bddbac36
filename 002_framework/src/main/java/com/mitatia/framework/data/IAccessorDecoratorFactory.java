/*
 * Creates accessors that wrap an existing IAccessor, given a builder node and a parameter map.
 * There is one creator for each value type plus a generic newAccessor, and each one declares
 * DataException. Only the bytes creator has a body, which always throws with kWrongTypeError, so a
 * factory that cannot wrap byte accessors can leave it out.
 */
package com.mitatia.framework.data;

import java.util.Map;

public interface IAccessorDecoratorFactory {
	public static final String kWrongTypeError = "Cannot create an accessor of that type";

	/**
	 * IDataType.newAccessor accepts this factory together with the same builder, map and
	 * wrapped-accessor arguments.
	 */
	public IAccessor newAccessor(IBuilderNode b, Map p, IAccessor s) throws DataException;

	public IAccessor newStringAccessor(IBuilderNode b, Map p, IAccessor s) throws DataException;
	public IAccessor newIntAccessor(IBuilderNode b, Map p, IAccessor s) throws DataException;
	public IAccessor newLongAccessor(IBuilderNode b, Map p, IAccessor s) throws DataException;
	public IAccessor newDoubleAccessor(IBuilderNode b, Map p, IAccessor s) throws DataException;
	public IAccessor newBigDecimalAccessor(IBuilderNode b, Map p, IAccessor s) throws DataException;
	public IAccessor newDateAccessor(IBuilderNode b, Map p, IAccessor s) throws DataException;
	public IAccessor newObjectAccessor(IBuilderNode b, Map p, IAccessor s) throws DataException;
	public IAccessor newArrayAccessor(IBuilderNode b, Map p, IAccessor s) throws DataException;
	public IAccessor newBooleanAccessor(IBuilderNode b, Map p, IAccessor s) throws DataException;
	public IAccessor newClobAccessor(IBuilderNode b, Map p, IAccessor s) throws DataException;

	public default IAccessor newBytesAccessor(IBuilderNode b, Map p, IAccessor s) throws DataException {throw new DataException(kWrongTypeError);}
}
