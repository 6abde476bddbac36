package com.mitatia.framework.data.accessor.constant;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.collections.MapUtils;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.ITypeProcessor;
import com.mitatia.framework.data.accessor.AccessorUtils;
import com.mitatia.framework.data.accessor.basetype.BaseTypeAccessorFactory;
import com.mitatia.framework.data.accessor.basetype.StringAccessor;
import com.mitatia.framework.data.accessor.basetype.TypeAttribute;
import com.mitatia.framework.util.StringUtils;

import java.sql.Clob;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * This class is responsible for creating accessors that return a constant value.
 */
public class ConstantAccessorFactory extends BaseTypeAccessorFactory implements ITypeProcessor
{
	/**
	 * This is the name of this class factory.
	 */
	public static final String kFactoryName = "constant";

	/**
	 * Parameter to normalize the string when constructing the accessor
	 */	
	public static final String kNormalizeParam = "normalize";

	/**
	 * Speed things up a bit by caching simple common constant accessors.
	 */
	protected static final IAccessor[] gIntAccessors = new IAccessor[]
	{	new ConstantIntAccessor(0), new ConstantIntAccessor(1), new ConstantIntAccessor(2), new ConstantIntAccessor(3),
		new ConstantIntAccessor(4), new ConstantIntAccessor(5), new ConstantIntAccessor(6), new ConstantIntAccessor(7),
		new ConstantIntAccessor(8), new ConstantIntAccessor(9), new ConstantIntAccessor(10) };

	/**
	 * Includes the map of attributes for a constant accessor.
	 */
	static final IListMultiMap gAccessorAttributes = AccessorUtils.newAccessorMap(2);
	static
	{
		// The source value is itself a constant string accessor, and its attributes are this same
		// map.
		gAccessorAttributes.put("source", newAccessor(kFactoryName));
		gAccessorAttributes.put("type", TypeAttribute.getInstance());
	}

	/**
	 * Includes the map of attributes for a normalized constant string accessor.
	 */
	static final IListMultiMap gNormalizedAttributes = AccessorUtils.newAccessorMap(3);
	static
	{
		gNormalizedAttributes.put("source", newAccessor(kFactoryName));
		gNormalizedAttributes.put("type", TypeAttribute.getInstance());
		// newAccessor(1) reads gIntAccessors, and static fields are set in text order, so that
		// array must stay declared above this block or it is still null here.
		gNormalizedAttributes.put(kNormalizeParam, newAccessor(1));
	}

	/**
	 * This is the singleton instance of this factory.
	 */
	public static final ConstantAccessorFactory gInstance = new ConstantAccessorFactory();

	/**
	 * This is the singleton null accessor that can be reused in many places. Note: This does not include the kSource = constant
	 * attribute.
	 */
	protected static final IAccessor gNullInstance = new ConstantNullAccessor();

	/**
	 * This is the singleton factory instance that can build constant accessors.
	 * 
	 * @return The factory instance that can build constant accessors.
	 */
	public static final ConstantAccessorFactory getInstance()
	{
		return gInstance;
	}

	/**
	 * @return This class' singleton instance for a null accessor.
	 */
	public static final IAccessor nullAccessor()
	{
		return gNullInstance;
	}

	/**
	 * This is a helper method to simplify the creation of simple constant accessors.
	 * 
	 * @param value
	 * @return A new ConstantAccessor that will return the value provided.
	 */
	public static final IAccessor newAccessor(final String value)
	{
		return new ConstantStringAccessor(value);
	}

	/**
	 * This is a helper method to simplify the creation of simple constant accessors.
	 * 
	 * @param value
	 * @return A new ConstantAccessor that will return the value provided.
	 */
	public static final IAccessor newAccessor(final int value)
	{
		// Values 0 to 10 return shared cached instances. Example: newAccessor(3) twice gives one
		// object, while 11 or -1 each give a new one.
		if (value >= 0 && value < gIntAccessors.length)
		{
			return gIntAccessors[value];
		}
		else
		{
			return new ConstantIntAccessor(value);
		}
	}

	/**
	 * This is a helper method to simplify the creation of simple constant accessors.
	 * 
	 * @param value
	 * @return A new ConstantAccessor that will return the value provided.
	 */
	public static final IAccessor newAccessor(final long value)
	{
		return new ConstantLongAccessor(value);
	}

	/**
	 * This is a helper method to simplify the creation of simple constant accessors.
	 * 
	 * @param value
	 * @return A new ConstantAccessor that will return the value provided.
	 */
	public static final IAccessor newAccessor(final double value)
	{
		return new ConstantDoubleAccessor(value);
	}

	/**
	 * This is a helper method to simplify the creation of simple constant accessors.
	 * 
	 * @param value
	 * @return A new ConstantAccessor that will return the value provided.
	 */
	public static final IAccessor newAccessor(final Object value)
	{
		IAccessor accessor = null;
		// null and any type not listed below, such as Float or Short, become an object accessor.
		if (null == value)
		{
			accessor = new ConstantObjectAccessor(value);
		}
		else if (value instanceof String)
		{
			// The casts pick the typed overloads; without them this method would call itself.
			// Integer goes through the int overload, so 0 to 10 hit the cache.
			accessor = newAccessor((String) value);
		}
		else if (value instanceof Integer)
		{
			accessor = newAccessor(((Integer) value).intValue());
		}
		else if (value instanceof Long)
		{
			accessor = newAccessor(((Long) value).longValue());
		}
		else if (value instanceof Double)
		{
			accessor = newAccessor(((Double) value).doubleValue());
		}
		else if (value instanceof List)
		{
			accessor = newAccessor((List) value);
		}
		else if (value instanceof Boolean)
		{
			accessor = newAccessor((Boolean) value);
		}
		else if (value instanceof Clob)
		{
			accessor = newAccessor((Clob) value);
		}
		else if (value instanceof byte[])
		{
			accessor = newAccessor((byte[]) value);
		}
		else
		{
			accessor = new ConstantObjectAccessor(value);
		}
		return accessor;
	}

	/**
	 * This is a helper method to simplify the creation of simple constant accessors.
	 * 
	 * @param value
	 * @return A new ConstantAccessor that will return the value provided.
	 */
	public static final IAccessor newAccessor(final List value)
	{
		return new ConstantArrayAccessor(value);
	}

	/**
	 * This is a helper method to simplify the creation of simple constant accessors.
	 * 
	 * @param value
	 * @return A new ConstantAccessor that will return the value provided.
	 */
	public static final IAccessor newAccessor(final Boolean value)
	{
		return new ConstantBooleanAccessor(value);
	}

	public static final IAccessor newAccessor(Clob value)
	{
		return new ConstantClobAccessor(value);
	}

	public static final IAccessor newAccessor(byte[] value)
	{
		return new ConstantBytesAccessor(value);
	}

	/**
	 * This is a helper method to simplify the creation of simple constant accessors. This method will pick the smallest type of accessor
	 * that will support the double value. For example, if the double is a whole number within the int range, an int accessor will be
	 * returned.
	 * 
	 * @param value
	 * @return A new ConstantAccessor that will return the value provided.
	 */
	public static final IAccessor smallestAccessor(double value)
	{
		// NaN fails this test and infinities fail both range checks, so both become double
		// accessors. Example: 5.0 gives a cached int accessor, 3.0E9 a long accessor, 2.5 a double
		// accessor.
		if (Math.floor(value) == value)
		{
			if ((value <= 2147483647.0) && (value >= -2147483648))
			{
				return newAccessor((int) value);
			}
			else if ((value <= 9223372036854775807L) && (value >= -9223372036854775807L))
			{
				return newAccessor((long) value);
			}
		}
		return newAccessor(value);
	}
	
	/** 
	 * Creates a constant accessor holding the value the given accessor yields for the node.
	 */
	public static final IAccessor newAccessor(IAccessor accessor, IDataNode node)
		throws DataException
	{
		// Fixes the value the accessor yields now. With null user data the accessor must report
		// its own type or DataException is thrown.
		return (IAccessor) gInstance.processAccessor(node, accessor, null); 
	}

	/**
	 * This is private to enforce the singleton pattern upon this class.
	 */
	private ConstantAccessorFactory()
	{
	}

	/**
	 * @return This accessor's name.
	 */
	public final String getName()
	{
		return kFactoryName;
	}

	/** @return Returns the default type of this accessor factory. This is used when no type is explicitly defined on the call into an accessor factory function. */
	protected IDataType getDefaultType()
	{
		// Used when the caller names no type, so untyped constants are strings.
		return StringAccessor.kDataType;
	}

	/**
	 * @param params
	 *            Are the parameters that configure this accessor factory.
	 * @return An accessor that returns the given string, optionally whitespace-normalized.
	 */
	public final IAccessor newStringAccessor(IBuilderNode owner, Map params, String value)
	{
		// Normalization is off unless the normalize parameter is set.
		boolean normalize = MapUtils.getBoolean(params, kNormalizeParam, false);
		
		if(normalize)
		{
			value = StringUtils.normalizeWhitespace(value);
		}
		
		// The flag selects gNormalizedAttributes, so the accessor reports normalize=1 alongside
		// source and type.
		return new ConstantStringAccessor(value, normalize);
	}

	public final IAccessor newIntAccessor(IBuilderNode owner, Map params, String value)
	{
		return new ConstantIntAccessor(value);
	}

	public final IAccessor newLongAccessor(IBuilderNode owner, Map params, String value)
	{
		return new ConstantLongAccessor(value);
	}

	public final IAccessor newDoubleAccessor(IBuilderNode owner, Map params, String value)
	{
		return new ConstantDoubleAccessor(value);
	}

	public final IAccessor newBigDecimalAccessor(IBuilderNode owner, Map params, String value)
	{
		return new ConstantBigDecimalAccessor(value);
	}

	public final IAccessor newDateAccessor(IBuilderNode owner, Map params, String value)
	{
		return new ConstantDateAccessor(value);
	}

	public final IAccessor newObjectAccessor(IBuilderNode owner, Map params, String value)
	{
		return new ConstantObjectAccessor(value);
	}

	public final IAccessor newArrayAccessor(IBuilderNode owner, Map params, List value)
	{
		return new ConstantArrayAccessor(value);
	}

	public final IAccessor newBooleanAccessor(IBuilderNode owner, Map params, boolean value)
	{
		return new ConstantBooleanAccessor(new Boolean(value));
	}

	public final IAccessor newArrayAccessor(IBuilderNode owner, Map params, String value)
	{
		// The text becomes the single element of the list, as with the indexed and named sources.
		return newArrayAccessor(owner, params, Collections.singletonList(value));
	}

	public final IAccessor newBooleanAccessor(IBuilderNode owner, Map params, String value)
	{
		return newBooleanAccessor(owner, params, Boolean.valueOf(value).booleanValue());
	}

	public final IAccessor newClobAccessor(IBuilderNode owner, Map params, String value)
	{
		return new ConstantClobAccessor(value);
	}

	public IAccessor newBytesAccessor(IBuilderNode owner, Map params, byte[] value) throws DataException
	{
		return new ConstantBytesAccessor(value);
	}

	public Object processAccessor(IDataNode document, IAccessor accessor, Object userData)
		throws DataException
	{
		// The accessor's own type wins and userData is only the fallback. It is not passed on, so
		// the process methods below receive null.
		IDataType type = accessor.getType(document);
		if (type == null) type = (IDataType) userData;
		if (type == null) throw new DataException("Accessor has no type");
		return type.processAccessor(this, document, accessor, null); 
	}	

	public Object processString(IDataNode document, IAccessor accessor, Object userData)
		throws DataException
	{
		// Each process method reads the source accessor once, at this point, and keeps that value
		// for good.
		return new ConstantStringAccessor(accessor.getString(document));
	}

	/** @see com.mitatia.framework.data.ITypeProcessor#processInt(com.mitatia.framework.data.IDataNode, com.mitatia.framework.data.IAccessor, java.lang.Object) */
	public Object processInt(IDataNode document, IAccessor accessor, Object userData)
		throws DataException
	{
		return new ConstantIntAccessor(accessor.getInt(document));
	}

	/** @see com.mitatia.framework.data.ITypeProcessor#processLong(com.mitatia.framework.data.IDataNode, com.mitatia.framework.data.IAccessor, java.lang.Object) */
	public Object processLong(IDataNode document, IAccessor accessor, Object userData)
		throws DataException
	{
		return new ConstantLongAccessor(accessor.getLong(document));
	}

	/** @see com.mitatia.framework.data.ITypeProcessor#processDouble(com.mitatia.framework.data.IDataNode, com.mitatia.framework.data.IAccessor, java.lang.Object) */
	public Object processDouble(IDataNode document, IAccessor accessor, Object userData)
		throws DataException
	{
		return new ConstantDoubleAccessor(accessor.getDouble(document));
	}

	/** @see com.mitatia.framework.data.ITypeProcessor#processBigDecimal(com.mitatia.framework.data.IDataNode, com.mitatia.framework.data.IAccessor, java.lang.Object) */
	public Object processBigDecimal(IDataNode document, IAccessor accessor, Object userData)
		throws DataException
	{
		return new ConstantBigDecimalAccessor(accessor.getBigDecimal(document));
	}

	/** @see com.mitatia.framework.data.ITypeProcessor#processDate(com.mitatia.framework.data.IDataNode, com.mitatia.framework.data.IAccessor, java.lang.Object) */
	public Object processDate(IDataNode document, IAccessor accessor, Object userData)
		throws DataException
	{
		return new ConstantDateAccessor(accessor.getDate(document));
	}

	/** @see com.mitatia.framework.data.ITypeProcessor#processObject(com.mitatia.framework.data.IDataNode, com.mitatia.framework.data.IAccessor, java.lang.Object) */
	public Object processObject(IDataNode document, IAccessor accessor, Object userData)
		throws DataException
	{
		return new ConstantObjectAccessor(accessor.getObject(document)); 
	}

	public Object processArray(IDataNode document, IAccessor accessor, List userData)
		throws DataException
	{
		return new ConstantArrayAccessor(accessor.getArray(document));
	}

	public Object processBoolean(IDataNode document, IAccessor accessor, boolean userData)
		throws DataException
	{
		return new ConstantBooleanAccessor(new Boolean(accessor.getBoolean(document)));
	}

	public Object processClob(IDataNode document, IAccessor accessor, String userData)
		throws DataException
	{
		return new ConstantClobAccessor(accessor.getClob(document));
	}
}
