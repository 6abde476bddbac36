/*
 * Provides a base accessor factory that subclasses complete with a name and a general newAccessor.
 * Each typed creation method, for strings, numbers, dates, objects, arrays, booleans, clobs and
 * bytes, throws DataException unless a subclass overrides it. Every method receives the builder
 * configuration, a map and a parameter, so a subclass can choose an accessor from any of the
 * three.
 */
package com.mitatia.framework.data.accessor;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IAccessorFactory;
import com.mitatia.framework.data.IBuilderNode;

import java.util.Map;

public abstract class AbstractAccessorFactory implements IAccessorFactory
{
	public abstract String getName();
	
	/**
	 * This is the one creation method every subclass must implement; the typed variants below can
	 * be overridden when needed.
	 */
	public abstract IAccessor newAccessor(IBuilderNode config, Map map, String parameter) throws DataException;

	
	public IAccessor newStringAccessor(IBuilderNode config, Map map, String parameter) throws DataException
	{
		// The default refusal means a factory that cannot make string accessors needs no override.
		// A request for one raises DataException rather than returning a null accessor.
		throw new DataException("Cannot create an accessor of that type");
	}

	public IAccessor newIntAccessor(IBuilderNode config, Map map, String parameter) throws DataException
	{
		throw new DataException("Cannot create an accessor of that type");
	}
	
	public IAccessor newLongAccessor(IBuilderNode config, Map map, String parameter) throws DataException
	{
		throw new DataException("Cannot create an accessor of that type");
	}
	
	public IAccessor newDoubleAccessor(IBuilderNode config, Map map, String parameter) throws DataException
	{
		throw new DataException("Cannot create an accessor of that type");
	}
	
	public IAccessor newBigDecimalAccessor(IBuilderNode config, Map map, String parameter) throws DataException
	{
		throw new DataException("Cannot create an accessor of that type");
	}
	
	public IAccessor newDateAccessor(IBuilderNode config, Map map, String parameter) throws DataException
	{
		throw new DataException("Cannot create an accessor of that type");
	}
	
	public IAccessor newObjectAccessor(IBuilderNode config, Map map, String parameter) throws DataException
	{
		throw new DataException("Cannot create an accessor of that type");
	}

	/**
	 * Arrays, booleans and clobs are refused by default like the scalar types.
	 */
	public IAccessor newArrayAccessor(IBuilderNode config, Map map, String parameter) throws DataException
	{
		throw new DataException("Cannot create an accessor of that type");
	}
	
	public IAccessor newBooleanAccessor(IBuilderNode config, Map map, String parameter) throws DataException
	{
		throw new DataException("Cannot create an accessor of that type");
	}
	
	public IAccessor newClobAccessor(IBuilderNode config, Map map, String parameter) throws DataException
	{
		throw new DataException("Cannot create an accessor of that type");
	}

	/**
	 * Unlike every other creation method here, the bytes variant takes its parameter as a byte
	 * array rather than a String.
	 */
	public IAccessor newBytesAccessor(IBuilderNode config, Map map, byte[] parameter) throws DataException
	{
		throw new DataException("Cannot create an accessor of that type");
	}
}
