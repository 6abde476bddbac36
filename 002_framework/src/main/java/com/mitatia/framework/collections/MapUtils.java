package com.mitatia.framework.collections;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.accessor.formula.FormulaAccessorFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Static utility methods for creating and manipulating Map objects.
 */
public class MapUtils {
	
	/** The default hash load factor. */
	public static final float kDefaultLoadFactor = 0.75f;

	/**
	 * Returns a newly-created HashMap with an initial capacity exactly big
	 * enough to hold the required number of entries without rehashing, and an
	 * odd size.
	 *
	 * @param requiredCapacity	Number of entries to accommodate.
	 */
	public static HashMap<String, Object> newSizedHashMap(int requiredCapacity) {
		// For example, 10 entries gives ceil(10 / 0.75) = 14, which becomes 15 after the odd
		// adjustment.
		int mapCapacity = (int)Math.ceil((double)requiredCapacity
				/ kDefaultLoadFactor);
		// make capacity odd
		if (mapCapacity % 2 == 0) { mapCapacity++; }

		return new HashMap<String, Object>(mapCapacity,kDefaultLoadFactor);
	}

	public static String getString(Map map, Object key, String defaultValue) {
		// A non-String value throws ClassCastException.
		String str = (String)map.get(key);
		return str != null ? str : defaultValue;
	}

	public static String getRequiredString(Map map, Object key) {
		String str = (String)map.get(key);
		if (str == null) {
			throw new IllegalArgumentException("Required value [" +
					key.toString() + "] not found");
		}
		return str;
	}

	public static int getInt(Map map, Object key, int defaultValue) {
		Object val = map.get(key);
		if (val == null) { return defaultValue; }
		if (val instanceof Number) { return ((Number)val).intValue(); }
		// Numbers are truncated by intValue, so 2.9 gives 2. Non-numeric text throws
		// NumberFormatException.
		return Integer.parseInt(val.toString());
	}

	public static int getRequiredInt(Map map, Object key) {
		Object val = map.get(key);
		if (val == null) {
			throw new IllegalArgumentException("Required value [" +
					key.toString() + "] not found");
		}
		if (val instanceof Number) { return ((Number)val).intValue(); }
		return Integer.parseInt(val.toString());
	}

	/**
	 * Returns true or false according to some interpretable value for the key.
	 *
	 * <p>A value of
	 * <ul>
	 *   <li>null returns defaultValue.</li>
	 *   <li>a Boolean returns itself.</li>
	 *   <li>Numbers are true &lt;==&gt; they are != 0</li>
	 *   <li>Strings "0" or "false" (ignoring case) are false if
	 *           defaultValue is true;
	 *       Strings "1" or "true" (ignoring case) are true if defaultValue is
	 *           false.</li>
	 * </ul>
	 * </p>
	 */
	public static boolean getBoolean(Map map, Object key, boolean defaultValue) {
		Object val = map.get(key);
		if (val == null) { return defaultValue; }
		if (val instanceof Boolean) { return ((Boolean)val).booleanValue(); }
		if (val instanceof Number) {
			// intValue truncates first, so 0.5 reads as false.
			return ((Number)val).intValue() == 0 ? false : true;
		}

		String valStr = val.toString();
		// Only strings that contradict the default are recognized. Any other text, such as "yes",
		// returns the default.
		if (!defaultValue) {
			return (valStr.equals("1") || valStr.equalsIgnoreCase("true"))
					? true : false;
		} else {
			return (valStr.equals("0") || valStr.equalsIgnoreCase("false"))
					? false : true;
		}
	}

	public static IAccessor getFormula(FormulaAccessorFactory factory,
			Map map, Object key, IAccessor defaultValue)
			throws DataException {
		String formulaString = (String)map.get(key);
		// An absent key returns the default without calling the factory.
		return formulaString != null 
				? factory.newAccessor(formulaString) : defaultValue;
	}

	public static IAccessor getRequiredFormula(FormulaAccessorFactory factory,
			Map map, Object key) throws DataException {
		String formulaString = (String)map.get(key);
		if (formulaString != null) {
			return factory.newAccessor(formulaString);
		}
		throw new IllegalArgumentException("Required value [" +
				key.toString() + "] not found");
	}
}
