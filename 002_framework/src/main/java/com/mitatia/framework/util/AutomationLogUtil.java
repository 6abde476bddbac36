/*
 * Turns framework data values into text for debug logging of SQL statements and their input and
 * output parameter nodes. Each of the three log methods checks the admin.automation.log.enabled
 * property first, then the debug level, and only then builds text. getNodeValue walks a node tree
 * recursively and renders each accessor through getAccessorValue. That method picks a typed getter
 * by accessor class, or else by data type, and passes the value to getStringValue. getStringValue
 * formats lists, database structs and byte arrays element by element, recursing into nested
 * values. Data read failures are logged and become null results instead of exceptions.
 */
package com.mitatia.framework.util;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.accessor.basetype.ArrayAccessor;
import com.mitatia.framework.data.accessor.basetype.ArrayType;
import com.mitatia.framework.data.accessor.basetype.BigDecimalAccessor;
import com.mitatia.framework.data.accessor.basetype.BigDecimalType;
import com.mitatia.framework.data.accessor.basetype.BooleanAccessor;
import com.mitatia.framework.data.accessor.basetype.BooleanType;
import com.mitatia.framework.data.accessor.basetype.BytesAccessor;
import com.mitatia.framework.data.accessor.basetype.ClobAccessor;
import com.mitatia.framework.data.accessor.basetype.ClobType;
import com.mitatia.framework.data.accessor.basetype.DateAccessor;
import com.mitatia.framework.data.accessor.basetype.DateType;
import com.mitatia.framework.data.accessor.basetype.DoubleAccessor;
import com.mitatia.framework.data.accessor.basetype.DoubleType;
import com.mitatia.framework.data.accessor.basetype.IntAccessor;
import com.mitatia.framework.data.accessor.basetype.IntType;
import com.mitatia.framework.data.accessor.basetype.LongAccessor;
import com.mitatia.framework.data.accessor.basetype.LongType;
import com.mitatia.framework.data.accessor.basetype.NullAccessor;
import com.mitatia.framework.data.accessor.basetype.ObjectAccessor;
import com.mitatia.framework.data.accessor.basetype.ObjectType;
import com.mitatia.framework.data.accessor.basetype.StringAccessor;
import com.mitatia.framework.data.accessor.proxy.ProxyAccessor;
import com.mitatia.framework.data.node.TreeDataNode;
import com.mitatia.framework.log.LogFacade;
import com.mitatia.framework.util.customizable.CustomizableResourceLoader;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import oracle.sql.STRUCT;

/**
 * Provide to convert inputData/outputData value to String value, and get String
 * value from accessor, etc..
 */
public class AutomationLogUtil {

	/**
	 * Property key that isAutomationLog looks up in the customized environment properties on every
	 * call.
	 */
	private final String AUTOMATION_LOG_KEY = "admin.automation.log.enabled";

	/**
	 * This method is used to convert the value in inputData/outputData to
	 * String value.
	 * 
	 * @param object
	 * @return String
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public String getStringValue(Object object) {

		// A value with a decimal point prints through doubleValue, so "12.5" gives "12.5". A value
		// without one prints through toBigInteger, so "7" gives "7".
		if (object instanceof BigDecimal) {
			BigDecimal bd = (BigDecimal) object;
			// index is the position of the first '.' in the string form, and 0 or -1 selects the
			// integer branch. A value written in exponent form without a point, such as 1E+3, also
			// takes that branch and prints 1000.
			int index = String.valueOf(object).indexOf(".");
			if (index > 0) {
				bd.setScale(index + 1, BigDecimal.ROUND_HALF_UP);
				// Printing through double keeps only double precision and double formatting, so
				// 0.000123 prints as 1.23E-4.
				return String.valueOf(bd.doubleValue());
			} else {
				return String.valueOf(bd.toBigInteger());
			}
		} else if (object instanceof Date) {
			// Date.toString formats in the JVM default time zone.
			return ((Date) object).toString();
		} else if (object instanceof List) {
			List list = (List) object;
			StringBuilder builder = new StringBuilder();
			// Lists render as "[ a, b ]"; an empty list gives "[  ]" because both brackets carry a
			// space.
			builder.append("[ ");
			for (int i = 0; i < list.size(); i++) {
				// Only a null element fails this test, and it is appended as the text null.
				if (list.get(i) instanceof Object) {
					// An array element prints as its own bracketed group, so a list holding {1, 2}
					// and 3 gives "[ [ 1, 2 ], 3 ]".
					if (list.get(i).getClass().isArray()) {
						Object[] objects = (Object[]) list.get(i);
						builder.append("[ ");
						for (Object o : objects) {
							builder.append(getStringValue(o));
							builder.append(", ");
						}
						// Strips the separator left by the last array item; an empty array leaves
						// "[ " and so renders as "[  ]".
						if (builder.toString().endsWith(", ")) {
							builder.delete(builder.length() - 2, builder
									.length());
						}
						builder.append(" ]");
					} else {
						Object item = list.get(i);
						builder.append(getStringValue(item));
					}
				} else {
					builder.append(list.get(i));
				}
				builder.append(", ");
			}
			if (builder.toString().endsWith(", ")) {
				builder.delete(builder.length() - 2, builder.length());
			}
			builder.append(" ]");
			return builder.toString();
		} else if (object instanceof STRUCT) {
			try {
				// Each struct attribute is rendered recursively in the same "[ a, b ]" form as a
				// list, so nested structs nest their brackets.
				Object[] attributes = ((STRUCT) object).getAttributes();
				StringBuilder builder = new StringBuilder();
				builder.append("[ ");
				for (Object attribute : attributes) {
					builder.append(getStringValue(attribute));
					builder.append(", ");
				}
				if (builder.toString().endsWith(", ")) {
					builder.delete(builder.length() - 2, builder.length());
				}
				builder.append(" ]");
				return builder.toString();
			} catch (SQLException e) {
				LogFacade.logError(AutomationLogUtil.class, "Error: ", e
						.getMessage());
				// The failure is logged and null is returned, which the callers in this class
				// append as the text null.
				return null;
			}
		} else if (object instanceof byte[]) {
			byte[] outcomeBytes = (byte[]) object;
			// An empty byte array yields null, not an empty string.
			if (outcomeBytes.length > 0) {
				try {
					// Decode through EXIUtil, loaded by reflection
					Class clazz = Class
							.forName("com.mitatia.rgs.util.EXIUtil");
					Method methodGetInstance = clazz
							.getDeclaredMethod("getInstance");
					// getInstance is static, hence the null target; the null argument array stands
					// for no arguments.
					Object instance = methodGetInstance.invoke(null, null);
					Method methodDecode = clazz.getDeclaredMethod("decode",
							byte[].class);
					// The bytes are wrapped in an Object[] so the whole array reaches decode as
					// its single argument.
					Object result = methodDecode.invoke(instance,
							new Object[] { outcomeBytes });
					// A non-String result fails this cast and lands in the catch, the same as a
					// missing class, a missing method or a decode error. The catch rebuilds text
					// from the bytes with the platform default charset.
					return (String) result;
				} catch (Exception e) {
					// fall back to the raw bytes
					return new String(outcomeBytes);
				}

			} else {
				return null;
			}
		} else {
			// Everything else, including boxed numbers and booleans from the accessor getters,
			// goes through String.valueOf and is trimmed; null gives "null".
			return String.valueOf(object).trim();
		}

	}

	/**
	 * This method is used to get the value from accessor.
	 * 
	 * @param accessor
	 * @param node
	 * @return String
	 */
	public String getAccessorValue(IAccessor accessor, IDataNode node) {

		// Checks run in order and the first matching accessor class wins, so a class that extends
		// two of these types takes the earlier branch.
		try {

			if (accessor instanceof ArrayAccessor) {
				return getStringValue(((ArrayAccessor) accessor).getArray(node));
			} else if (accessor instanceof BigDecimalAccessor) {
				return getStringValue(((BigDecimalAccessor) accessor)
						.getBigDecimal(node));
			} else if (accessor instanceof BooleanAccessor) {
				return getStringValue(((BooleanAccessor) accessor)
						.getBoolean(node));
			} else if (accessor instanceof ClobAccessor) {
				return getStringValue(((ClobAccessor) accessor).getClob(node));
			} else if (accessor instanceof DateAccessor) {
				return getStringValue(((DateAccessor) accessor).getDate(node));
			} else if (accessor instanceof DoubleAccessor) {
				return getStringValue(((DoubleAccessor) accessor)
						.getDouble(node));
			} else if (accessor instanceof IntAccessor) {
				return getStringValue(((IntAccessor) accessor).getInt(node));
			} else if (accessor instanceof LongAccessor) {
				return getStringValue(((LongAccessor) accessor).getLong(node));
			} else if (accessor instanceof NullAccessor) {
				// A NullAccessor is never read and always renders as the text null.
				return "null";
			} else if (accessor instanceof ObjectAccessor) {
				return getStringValue(((ObjectAccessor) accessor)
						.getObject(node));
			} else if (accessor instanceof StringAccessor) {
				// String values are returned as read, without the trimming that getStringValue
				// would apply.
				return ((StringAccessor) accessor).getString(node);
			} else if (accessor instanceof ProxyAccessor) {
				// A ProxyAccessor is not read for its value; its default value for the node is
				// shown instead.
				return ((ProxyAccessor) accessor).getDefaultValue(node);
			} else if (accessor instanceof BytesAccessor) {
				return getStringValue(accessor.getBytes(node));
			} else {
				// Accessor classes not listed above are dispatched on their declared data type
				// instead.
				IDataType type = accessor.getType();
				return getStringByDataType(type, accessor, node);
			}

		} catch (DataException e) {
			// A read failure is logged and gives null, so getNodeValue still renders the node's
			// other accessors.
			LogFacade.logError(AutomationLogUtil.class, "Error: ", e
					.getMessage());
			return null;
		}
	}

	/**
	 * This method is used to get the value from accessor by accessor type.
	 * 
	 * @param type
	 * @param accessor
	 * @param node
	 * @return String
	 */
	private String getStringByDataType(IDataType type, IAccessor accessor,
			IDataNode node) {
		try {
			if (type instanceof ArrayType) {
				return getStringValue(accessor.getArray(node));
			} else if (type instanceof BigDecimalType) {
				return getStringValue(accessor.getBigDecimal(node));
			} else if (type instanceof BooleanType) {
				return getStringValue(accessor.getBoolean(node));
			} else if (type instanceof ClobType) {
				return getStringValue(accessor.getClob(node));
			} else if (type instanceof DateType) {
				return getStringValue(accessor.getDate(node));
			} else if (type instanceof DoubleType) {
				return getStringValue(accessor.getDouble(node));
			} else if (type instanceof IntType) {
				return getStringValue(accessor.getInt(node));
			} else if (type instanceof LongType) {
				return getStringValue(accessor.getLong(node));
			} else if (type instanceof ObjectType) {
				return getStringValue(accessor.getObject(node));
			} else {
				// Any other data type, string types included, is read through getString and then
				// trimmed by getStringValue.
				return getStringValue(accessor.getString(node));
			}
		} catch (DataException e) {
			LogFacade.logError(AutomationLogUtil.class, "Error: ", e
					.getMessage());
			return null;
		}
	}

	/**
	 * This method is used to get the value from node.
	 * 
	 * @param node
	 * @return String
	 */
	public String getNodeValue(IDataNode node) {
		// A null node, or one with no accessors and no children, yields an empty string.
		StringBuilder builder = new StringBuilder();
		if (node != null) {
			if (node instanceof TreeDataNode) {
				IListMultiMap accessorsMap = ((TreeDataNode) node)
						.getAccessors();
				// -1 for a missing map makes the size test skip the loop, the same as an empty
				// map.
				int accessorSize = accessorsMap != null ? accessorsMap.keySet()
						.size() : -1;
				if (accessorSize > 0) {
					Iterator accessorIter = accessorsMap.keySet().iterator();
					while (accessorIter.hasNext()) {
						Object key = accessorIter.next();
						// Accessors render as key=value pairs joined by ", " in key iteration
						// order, such as "id=7, name=abc".
						builder.append(key);
						builder.append("=");
						IAccessor accessor = (IAccessor) accessorsMap.get(key);
						String accessorValue = getAccessorValue(accessor, node);
						builder.append(accessorValue);
						builder.append(", ");
					}
					if (builder.toString().endsWith(", ")) {
						builder.delete(builder.length() - 2, builder.length());
					}
				}
			}
			// Children are read for every node type, not only for TreeDataNode.
			IListMultiMap map = node.getChildren();
			int size = map != null ? map.keySet().size() : -1;
			if (size > 0) {
				Iterator iter = map.keySet().iterator();
				while (iter.hasNext()) {
					// Each child renders as name=[...] with its own accessors and children inside,
					// recursing to any depth; a child c with accessor x=1 gives "c=[x=1]".
					IDataNode childNode = (IDataNode) map.get(iter.next());
					builder.append(childNode.getName());
					builder.append("=[");
					String value = getNodeValue(childNode);
					builder.append(value);
					builder.append("], ");
				}
			}
			// Removes the separator after the last child.
			if (builder.toString().endsWith(", ")) {
				builder.delete(builder.length() - 2, builder.length());
			}
		}
		return builder.toString();
	}

	/**
	 * This method is used to log SQL info.
	 * 
	 * @param sql
	 */
	public void logSQLInfo(String sql) {
		// The property check runs before the debug check; the SQL text is passed as a format
		// argument, not concatenated.
		if (isAutomationLog()) {
			if (LogFacade.isDebugEnabled(getClass())) {
				LogFacade.logDebug(getClass(), "The SQL is [ %s ].", sql);
			}
		}
	}

	/**
	 * This method is used to log input parameters info.
	 * 
	 * @param queryParams
	 */
	public void logInputParameters(IDataNode queryParams) {
		if (isAutomationLog()) {
			if (LogFacade.isDebugEnabled(getClass())) {
				// The tree is rendered only after both checks pass, so the recursive walk costs
				// nothing when logging is off.
				String inputParams = getNodeValue(queryParams);
				LogFacade.logDebug(getClass(),
						"The input parameters are [ %s ].", inputParams);
			}
		}
	}

	/**
	 * This method is used to log output parameters info.
	 * 
	 * @param returnNode
	 */
	public void logOutputParameters(IDataNode returnNode) {
		if (isAutomationLog()) {
			if (LogFacade.isDebugEnabled(getClass())) {
				String outputParams = getNodeValue(returnNode);
				LogFacade.logDebug(getClass(),
						"The out parameters are [ %s ].", outputParams);
			}
		}
	}

	/**
	 * This method is used to check whether automation logging is enabled.
	 * 
	 * @return true if the flag is set to true
	 */
	private boolean isAutomationLog() {
		// Properties are fetched on every call; this class caches nothing.
		Properties adminProperties = CustomizableResourceLoader
				.getCustomizedEnvironmentProperties();
		String flag = null;
		if (adminProperties != null) {
			flag = adminProperties.getProperty(AUTOMATION_LOG_KEY);
		}
		if (StringUtils.isNullOrEmpty(flag)) {
			return false;
		}
		// Boolean.valueOf is true only for "true" in any letter case, so other text such as yes or
		// 1 disables logging.
		return Boolean.valueOf(flag);
	}
}
