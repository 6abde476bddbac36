/*
 * Reads class-level query annotations on a transfer-object class to resolve the query name, result
 * type and string-form flag for a find, update or delete, and converts between data nodes and
 * transfer objects. Outgoing values go through fillStringTypeInParams, which turns string field
 * values into typed constant accessors built by getAccessor and adds them to an in-param tree.
 * Incoming rows go through CreateTransferObject or CreateTOWithSubList into fillResultTypeNValue,
 * which introspects the class's setters and copies each matching row value, optionally as text.
 * Properties annotated with FieldInfo recurse through createSubTOList to build nested transfer
 * objects from the same row or from every child row. All members are static and keep no state
 * between calls.
 */
package com.mitatia.framework.dao;

import com.mitatia.framework.access.jdbc.AbstractInParamSetter;
import com.mitatia.framework.access.jdbc.ISQLType;
import com.mitatia.framework.access.jdbc.type.ArraySQLType;
import com.mitatia.framework.access.jdbc.type.BigIntSQLType;
import com.mitatia.framework.access.jdbc.type.BooleanSQLType;
import com.mitatia.framework.access.jdbc.type.ClobSQLType;
import com.mitatia.framework.access.jdbc.type.DateSQLType;
import com.mitatia.framework.access.jdbc.type.IntegerSQLType;
import com.mitatia.framework.access.jdbc.type.JavaObjectSQLType;
import com.mitatia.framework.access.jdbc.type.NumericSQLType;
import com.mitatia.framework.access.jdbc.type.TimeStampSQLType;
import com.mitatia.framework.access.jdbc.type.VarCharSQLType;
import com.mitatia.framework.cache.dao.DaoXMLException;
import com.mitatia.framework.dao.annotation.DeleteQuery;
import com.mitatia.framework.dao.annotation.FieldInfo;
import com.mitatia.framework.dao.annotation.LookupByDateQuery;
import com.mitatia.framework.dao.annotation.LookupByIdQuery;
import com.mitatia.framework.dao.annotation.LookupByNameQuery;
import com.mitatia.framework.dao.annotation.LookupQuery;
import com.mitatia.framework.dao.annotation.Statement;
import com.mitatia.framework.dao.annotation.UpdateQuery;
import com.mitatia.framework.dao.annotation.UpdateQuery1;
import com.mitatia.framework.dao.annotation.UpdateQuery2;
import com.mitatia.framework.dao.annotation.UpdateQuery3;
import com.mitatia.framework.dao.transferobject.TO;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.IDataType;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.node.TreeDataNode;

import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Clob;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Reflection helpers that read query annotations of transfer objects and map data nodes
 * to and from transfer objects
 *
 */
public class TODaoUtil<T extends TO> {

	public static final String DAY_DATE_TIME_FORMAT = "dd-MM-yyyy HH:mm:ss";
	public static final String DAY_DATE_FORMAT = "dd-MM-yyyy";
	public static final String DAY_DATE_TIME_MILLISECONDS_FORMAT = "dd-MM-yyyy HH:mm:ss:SSS";

	/**
	 * Marker text: a Date or Timestamp string that contains it is refused by
	 * fillStringTypeInParams before any parsing is attempted.
	 */
	public static final String DATE_PARSE_EXCEPTION = "ParseException";


	/**
	 * Extracts the Query Name from the Annotations, without a qualifier
	 * 
	 * @param klass
	 * @param mode
	 * @return the query name
	 * @throws DaoException
	 */
	public static String getQueryName(final Class<?> klass, final String mode) throws DaoException {

		// Passes an empty qualifier, so a find reads LookupQuery and an update reads UpdateQuery.
		return getQueryName(klass, mode, "");

	}//--- end getQueryName

	/**
	 * Extracts the Query Name from the Annotations
	 * 
	 * @param klass
	 * @param mode
	 * @return
	 * @throws DaoException
	 */
	public static String getQueryName(final Class<?> klass, final String mode, String by) throws DaoException {

		// Stays empty when mode matches none of FIND_MODE, UPDATE_MODE or DELETE_MODE, so an
		// unknown mode yields the empty string rather than an exception.
		String retQueryName = "";

		// In find mode the qualifier selects one of four lookup annotations; null or empty means
		// the plain LookupQuery, and any unrecognised qualifier throws.
		if (TODao.FIND_MODE.equals(mode)) {

			if ((by == null) || ("".equals(by))) {

				LookupQuery look = (LookupQuery) klass.getAnnotation(LookupQuery.class);

				if (look == null) {
					throw new DaoException("LookupQuery() on TO(" + klass + ") is NOT annotated");
				} else {
					retQueryName = look.name();
				}

			} else if (TODao.QUERY_BY_ID.equals(by)) {

				LookupByIdQuery lookId = (LookupByIdQuery) klass.getAnnotation(LookupByIdQuery.class);

				if (lookId == null) {
					throw new DaoException("LookupByIdQuery() on TO(" + klass + ") is NOT annotated OR missing ["
							+ TODao.QUERY_BY_ID + "] in call to TODao.find()");
				} else {
					retQueryName = lookId.name();
				}

			} else if (TODao.QUERY_BY_NAME.equals(by)) {

				LookupByNameQuery lookName = (LookupByNameQuery) klass.getAnnotation(LookupByNameQuery.class);

				if (lookName == null) {
					throw new DaoException("LookupByNameQuery() on TO(" + klass + ") is NOT annotated or missing ["
							+ TODao.QUERY_BY_NAME + "] in call to TODao.find()");
				} else {
					retQueryName = lookName.name();
				}

			} else if (TODao.QUERY_BY_DATE.equals(by)) {

				LookupByDateQuery lookDate = (LookupByDateQuery) klass.getAnnotation(LookupByDateQuery.class);

				if (lookDate == null) {
					throw new DaoException("LookupByDateQuery() on TO(" + klass + ") is NOT annotated or missing ["
							+ TODao.QUERY_BY_DATE + "] in call to TODao.find()");
				} else {
					retQueryName = lookDate.name();
				}

			} else {
				throw new DaoException("Operation[Find] on TO(" + klass + "--" + by + ") is NOT yet supported");
			}

		} else if (TODao.UPDATE_MODE.equals(mode)) {

			// An update qualifier other than empty, QUERY_1, QUERY_2 or QUERY_3 matches no branch and
			// returns the empty string without an error.
			if ((by == null) || ("".equals(by))) {

				UpdateQuery update = (UpdateQuery) klass.getAnnotation(UpdateQuery.class);

				if (update == null) {
					throw new DaoException("UpdateQuery() on TO(" + klass + ") is NOT annotated");
				} else {
					retQueryName = update.name();
				}

			} else if (TODao.QUERY_1.equals(by)) {

				UpdateQuery1 update = (UpdateQuery1) klass.getAnnotation(UpdateQuery1.class);

				if (update == null) {
					throw new DaoException("UpdateQuery1() on TO(" + klass + ") is NOT annotated or missing ["
							+ TODao.QUERY_1 + "] in call to TODao.update()");
				} else {
					retQueryName = update.name();
				}

			} else if (TODao.QUERY_2.equals(by)) {

				UpdateQuery2 update = (UpdateQuery2) klass.getAnnotation(UpdateQuery2.class);

				if (update == null) {
					throw new DaoException("UpdateQuery2() on TO(" + klass + ") is NOT annotated or missing ["
							+ TODao.QUERY_2 + "] in call to TODao.update()");
				} else {
					retQueryName = update.name();
				}

			} else if (TODao.QUERY_3.equals(by)) {

				UpdateQuery3 update = (UpdateQuery3) klass.getAnnotation(UpdateQuery3.class);

				if (update == null) {
					throw new DaoException("UpdateQuery3() on TO(" + klass + ") is NOT annotated or missing ["
							+ TODao.QUERY_3 + "] in call to TODao.update()");
				} else {
					retQueryName = update.name();
				}

			}

		} else if (TODao.DELETE_MODE.equals(mode)) {

			// Delete mode ignores the qualifier and reads only DeleteQuery.
			DeleteQuery delete = (DeleteQuery) klass.getAnnotation(DeleteQuery.class);

			if (delete == null) {
				throw new DaoException("DeleteQuery() on TO(" + klass + ") is NOT annotated");
			} else {
				retQueryName = delete.name();
			}

		}

		return retQueryName;

	}//--- end getQueryName

	/**
	 * Extracts the Query Result Type from the Annotations
	 * 
	 * @param klass
	 * @return the Query Result Type
	 * @throws DaoException
	 */
	public static Statement.Type getResultType(final Class<?> klass, String by) throws DaoException {

		// Every branch below either overwrites this default or throws, so RESULT_SET is never
		// returned as a default.
		Statement.Type retType = Statement.Type.RESULT_SET;

		// There is no mode argument: the qualifier is matched against the same four lookup
		// annotations as the find branch of getQueryName, so update and delete annotations are
		// never consulted here.
		if ((by == null) || ("".equals(by))) {

			LookupQuery look = (LookupQuery) klass.getAnnotation(LookupQuery.class);

			if (look == null) {
				throw new DaoException("LookupQuery() on TO(" + klass + ") is NOT annotated");
			} else {
				retType = look.type();

			}

		} else if (TODao.QUERY_BY_ID.equals(by)) {

			LookupByIdQuery lookId = (LookupByIdQuery) klass.getAnnotation(LookupByIdQuery.class);

			if (lookId == null) {
				throw new DaoException("LookupByIdQuery() on TO(" + klass + ") is NOT annotated or missing ["
						+ TODao.QUERY_BY_ID + "] in call to TODao.find()");
			} else {
				retType = lookId.type();
			}

		} else if (TODao.QUERY_BY_NAME.equals(by)) {

			LookupByNameQuery lookName = (LookupByNameQuery) klass.getAnnotation(LookupByNameQuery.class);

			if (lookName == null) {
				throw new DaoException("LookupByNameQuery() on TO(" + klass + ") is NOT annotated or missing ["
						+ TODao.QUERY_BY_NAME + "] in call to TODao.find()");
			} else {
				retType = lookName.type();
			}

		} else if (TODao.QUERY_BY_DATE.equals(by)) {

			LookupByDateQuery lookDate = (LookupByDateQuery) klass.getAnnotation(LookupByDateQuery.class);

			if (lookDate == null) {
				throw new DaoException("LookupByDateQuery() on TO(" + klass + ") is NOT annotated or missing ["
						+ TODao.QUERY_BY_DATE + "] in call to TODao.find()");
			} else {
				retType = lookDate.type();
			}

		} else {
			throw new DaoException("Operation[Find] on TO(" + klass + "--" + by + ") is NOT yet supported");
		}

		return retType;

	}


	/**
	 * Extracts the Query String Form Boolean from the Annotations
	 * 
	 * @param klass
	 * @return whether the query results are set in string form
	 * @throws DaoException
	 */
	public static boolean getStringForm(final Class<?> klass, String by) throws DaoException {

		boolean retStringForm = false;

		// Dispatch mirrors getResultType, reading inStringForm from the chosen lookup annotation;
		// that flag is what the builders below take as stringForm to decide whether setters
		// receive text.
		if ((by == null) || ("".equals(by))) {

			LookupQuery look = (LookupQuery) klass.getAnnotation(LookupQuery.class);

			if (look == null) {
				throw new DaoException("LookupQuery() on TO(" + klass + ") is NOT annotated");
			} else {
				retStringForm = look.inStringForm();
			}

		} else if (TODao.QUERY_BY_ID.equals(by)) {

			LookupByIdQuery lookId = (LookupByIdQuery) klass.getAnnotation(LookupByIdQuery.class);

			if (lookId == null) {
				throw new DaoException("LookupByIdQuery() on TO(" + klass + ") is NOT annotated");
			} else {
				retStringForm = lookId.inStringForm();
			}

		} else if (TODao.QUERY_BY_NAME.equals(by)) {

			LookupByNameQuery lookName = (LookupByNameQuery) klass.getAnnotation(LookupByNameQuery.class);

			if (lookName == null) {
				throw new DaoException("LookupByNameQuery() on TO(" + klass + ") is NOT annotated");
			} else {
				retStringForm = lookName.inStringForm();
			}

		} else if (TODao.QUERY_BY_DATE.equals(by)) {

			LookupByDateQuery lookDate = (LookupByDateQuery) klass.getAnnotation(LookupByDateQuery.class);

			if (lookDate == null) {
				throw new DaoException("LookupByDateQuery() on TO(" + klass + ") is NOT annotated");
			} else {
				retStringForm = lookDate.inStringForm();
			}

		} else {
			throw new DaoException("Operation[Find] on TO(" + klass + "--" + by + ") is NOT yet supported");
		}

		return retStringForm;

	}

	/**
	 * Finds the in-param setter whose accessor name matches the given name, ignoring case
	 * 
	 * @param inSetters
	 * @param name
	 * @return the matching setter, or null if none matches
	 */
	public static AbstractInParamSetter getCriterion(final AbstractInParamSetter[] inSetters, final String name) {

		// Returns the first setter whose accessor name equals name ignoring case, e.g. "custId"
		// matches "CUSTID"; a null array or a null or empty name skips the scan and yields null.
		AbstractInParamSetter retInSetter = null;

		if ((inSetters != null) && (name != null) && (!"".equals(name))) {

			for (int i = 0; i < inSetters.length; i++) {

				AbstractInParamSetter in = inSetters[i];

				if (name.equalsIgnoreCase(in.getAccessorName())) {
					retInSetter = in;
					break;
				}

			}//-end for

		}

		return retInSetter;

	}


	/**
	 * Takes String type TO variables and convert it to type specific Accessors and populate the InParams
	 * @param InParams
	 * @param fieldName
	 * @param toType
	 * @param value
	 */
	public static void fillStringTypeInParams(TreeDataNode InParams, String fieldName, ISQLType toType, String value) throws DataException {

		// Only "Y" or "T", in either case, give true; any other text, an empty string or null
		// gives false, and a non-null Boolean accessor is always added.
		if (toType instanceof BooleanSQLType) {

			boolean b = false;

			if (("Y".equalsIgnoreCase(value)) || ("T".equalsIgnoreCase(value))) {
				b = true;
			}

			InParams.addAccessor(fieldName, getAccessor(Boolean.class, new Boolean(b)));

		} else if (toType instanceof ClobSQLType) {

			InParams.addAccessor(fieldName, getAccessor(Clob.class, value));

		} else if (toType instanceof NumericSQLType) {

			// An empty or null string becomes a null accessor; other text must parse as a double,
			// e.g. "12.5", and a NumberFormatException from bad text is not caught here.
			if (StringUtils.isEmpty(value)) {
				InParams.addAccessor(fieldName, getAccessor(Object.class, null));
			} else {
				InParams.addAccessor(fieldName, getAccessor(Double.class, new Double(value)));
			}

		} else if (toType instanceof IntegerSQLType) {

			// "7" becomes an Integer accessor holding 7; "7.0" does not parse as an int and its
			// NumberFormatException propagates to the caller.
			if (StringUtils.isEmpty(value)) {
				InParams.addAccessor(fieldName, getAccessor(Object.class, null));
			} else {
				InParams.addAccessor(fieldName, getAccessor(Integer.class, new Integer(value)));
			}

		} else if (toType instanceof BigIntSQLType) {

			// Long parsing accepts the full 64-bit range, so "3000000000", too large for an int,
			// is kept exactly.
			if (StringUtils.isEmpty(value)) {
				InParams.addAccessor(fieldName, getAccessor(Object.class, null));
			} else {
				InParams.addAccessor(fieldName, getAccessor(Long.class, new Long(value)));
			}

		} else if (toType instanceof DateSQLType) {

			if (StringUtils.isEmpty(value)) {
				InParams.addAccessor(fieldName, getAccessor(Date.class, null));
			} else {
				// Checking the marker first makes such input report a bad date instead of a
				// number-format failure.
				if (value.contains(DATE_PARSE_EXCEPTION)) {
					throw new DataException("Bad Date format for (" + fieldName + ") - " + value);
				}
				try {
					// The string must be epoch milliseconds, e.g. "86400000" becomes a Date one
					// day after the epoch; a formatted date string fails the parse and is rethrown
					// as a DataException.
					long longValue = Long.parseLong(value);
					Date realDate = new Date(longValue);
					InParams.addAccessor(fieldName, getAccessor(Date.class, realDate));
				} catch (NumberFormatException fe) {
					throw new DataException("Please look into: Getter for Date Field(" + fieldName + ") value[" + value + "] is NOT LONG format", fe);
				}
			}

		} else if (toType instanceof TimeStampSQLType) {

			if (StringUtils.isEmpty(value)) {
				InParams.addAccessor(fieldName, getAccessor(Timestamp.class, null));
			} else {
				if (value.contains(DATE_PARSE_EXCEPTION)) {
					throw new DataException("Bad Timestamp format for (" + fieldName + ") - " + value);
				}
				try {
					// Same epoch-millisecond rule as the Date branch, e.g. "1500" gives a
					// Timestamp 1.5 seconds after the epoch.
					long longValue = Long.parseLong(value);
					Timestamp t = new Timestamp(longValue);
					InParams.addAccessor(fieldName, getAccessor(Timestamp.class, t));

				} catch (NumberFormatException fe) {
					throw new DataException("Please look into: Getter for Timestamp Field(" + fieldName + ") value[" + value + "] is NOT LONG format", fe);
				}
			}

		} else if (toType instanceof VarCharSQLType) {

			// A null string reaches getAccessor and becomes a null accessor, while an empty string
			// is kept as an empty string accessor.
			InParams.addAccessor(fieldName, getAccessor(String.class, value));

		} else if (toType instanceof ArraySQLType) {

			// Array, Java-object and unrecognised SQL types all pass the raw string through the
			// generic Object overload of the accessor factory.
			InParams.addAccessor(fieldName, getAccessor(Object.class, value));

		} else if (toType instanceof JavaObjectSQLType) {

			InParams.addAccessor(fieldName, getAccessor(Object.class, value));

		} else {

			InParams.addAccessor(fieldName, getAccessor(Object.class, value));

		}

	}

	/**
	 * Create and return a constant class type Accessor
	 * 
	 * @param klass
	 * @param value
	 * @return
	 */
	public static IAccessor getAccessor(Class<?> klass, Object value) {

		// A null value short-circuits to the factory's null accessor whatever klass says, which is
		// how the empty-string branches of fillStringTypeInParams produce null parameters.
		if (value == null) {
			return ConstantAccessorFactory.nullAccessor();
		}

		IAccessor accessor = null;

		// klass selects which typed overload of newAccessor is called and value is cast to that
		// type, so a value not of klass's type fails with ClassCastException.
		if (klass == Boolean.class) {

			accessor = ConstantAccessorFactory.newAccessor((Boolean) value);

		} else if (klass == Clob.class) {

			accessor = ConstantAccessorFactory.newAccessor((Clob) value);

		} else if (klass == Double.class) {

			// Double and Integer are unboxed so the primitive overloads of the factory are chosen.
			accessor = ConstantAccessorFactory.newAccessor(((Double) value).doubleValue());

		} else if (klass == Integer.class) {

			accessor = ConstantAccessorFactory.newAccessor(((Integer) value).intValue());

		} else if (klass == String.class) {

			accessor = ConstantAccessorFactory.newAccessor((String) value);

		} else if (klass == Long.class) {

			// Unboxes to a primitive long so the long overload is chosen.
			accessor = ConstantAccessorFactory.newAccessor(new Long(((Long) value).longValue()).longValue());

		} else if (klass == List.class) {

			accessor = ConstantAccessorFactory.newAccessor((List) value);

		} else if (klass == Date.class) {

			accessor = ConstantAccessorFactory.newAccessor((Date) value);

		} else if (klass == Timestamp.class) {

			accessor = ConstantAccessorFactory.newAccessor((Timestamp) value);

		} else {

			// Any other klass, such as Object, uses the generic Object overload.
			accessor = ConstantAccessorFactory.newAccessor(value);

		}

		return accessor;

	}

	/**
	 * Creates a TO from the first child row of the result node, filling list properties from all rows
	 * 
	 * @param klass
	 * @param resultNode
	 * @param resultMetaNode
	 * @param stringForm
	 * @return
	 * @throws DaoXMLException
	 */
	public static TO CreateTOWithSubList(Class<?> klass, IDataNode resultNode, IBuilderNode resultMetaNode, boolean stringForm) throws DaoXMLException {

		TO retTO = null;

		try {

			// A null node or one without child rows yields null instead of an empty transfer
			// object.
			if ((resultNode != null) && (!resultNode.getChildren().isEmpty())) {

				Iterator iter = resultNode.getChildren().values().iterator();
				// Scalar properties come from the first child row only, while resultNode itself is
				// passed as the list node so List-typed FieldInfo properties receive one nested
				// object per child row.
				IDataNode iNode = (IDataNode) iter.next();

				retTO = fillResultTypeNValue(klass, iNode, resultNode, resultMetaNode, stringForm);
			}

		} catch (DataException d) {
			// Wrapping keeps DaoXMLException as the only checked exception of this entry point.
			throw new DaoXMLException(d);
		}

		return retTO;

	}

	/**
	 * Create one Transfer Object
	 * 
	 * @param klass
	 * @param currentRow
	 * @param resultMetaNode
	 * @param stringForm
	 * @return
	 * @throws DaoXMLException
	 */
	public static TO CreateTransferObject(Class klass, IDataNode currentRow, IBuilderNode resultMetaNode, boolean stringForm) throws DaoXMLException {

		TO retTO = null;

		try {

			// No list node is passed, so List-typed FieldInfo properties stay unset and only
			// scalar and single nested TO properties are filled.
			retTO = fillResultTypeNValue(klass, currentRow, null, resultMetaNode, stringForm);

		} catch (DataException d) {

			throw new DaoXMLException(d);

		}

		return retTO;

	}


	/**
	 * Fills Setter Reference of TO Class with values
	 * 
	 * @param klass
	 * @param currentRow
	 * @param listInNode
	 * @param resultMetaNode
	 * @param stringForm
	 * @return TO
	 * @throws DataException
	 */
	private static TO fillResultTypeNValue(Class klass, IDataNode currentRow, IDataNode listInNode, IBuilderNode resultMetaNode, boolean stringForm) throws DataException {

		TO retObj = null;

		// A row with no accessors produces null, and createSubTOList drops such nulls instead of
		// adding empty objects.
		if (currentRow.getAccessors().isEmpty()) {
			return retObj;
		}

		String attrName = "";

		// get to know the reference type of each TO var - switch TO property descriptor on it
		try {

			// newInstance needs an accessible no-argument constructor; otherwise
			// InstantiationException or IllegalAccessException is rethrown as DataException.
			retObj = (TO) klass.newInstance();

			// Using TO as the stop class excludes properties declared on TO and its superclasses,
			// so only the subclass's own bean properties are mapped.
			BeanInfo bi = Introspector.getBeanInfo(klass, TO.class);
			PropertyDescriptor[] pdList = bi.getPropertyDescriptors();
			PropertyDescriptor pd;
			Method setter;

			for (int i = 0; i < pdList.length; i++) {

				pd = pdList[i];
				// Read-only properties have no write method and are skipped entirely.
				setter = pd.getWriteMethod();

				// only when there is a set method for the attrName that we care
				if (setter != null) {

					attrName = pd.getName();

					// A FieldInfo annotation on the setter marks a nested transfer object whose
					// class is loaded by name from fqn, so a wrong name surfaces as
					// ClassNotFoundException wrapped in DataException.
					FieldInfo lookup = (FieldInfo) setter.getAnnotation(FieldInfo.class);

					if (lookup != null) {

						Class<?> attType = pd.getPropertyType();

						// With no list node a List property falls through both tests, since a List
						// is not a TO, and so stays unset.
						if (((attType == List.class) || (attType == ArrayList.class)) && (listInNode != null)) {

							Class aTOKlass = Class.forName(lookup.fqn());

							// One nested object is built per child row of the list node, in the
							// order its children map iterates.
							List<TO> list = createSubTOList(aTOKlass, listInNode, resultMetaNode, stringForm);

							setter.invoke(retObj, new Object[] { list });

						} else if (TO.class.isAssignableFrom(attType)) {

							Class aTOKlass = Class.forName(lookup.fqn());

							// The nested object is built from the same current row, so its columns
							// must be present there; if that row has children, one object per
							// child is built and only the first is kept.
							setter.invoke(retObj, new Object[] { createSubTOList(aTOKlass, currentRow, resultMetaNode, stringForm).get(0) });

						}

					} else {// this condition is used to test for other Member Variables

						// set the currentRow value for this to the appropriate TO set method

						// only when the result metadata contains the attrName
						if (hasElement(resultMetaNode, attrName)) {

							// The metadata check is case-insensitive but this lookup uses the
							// property name exactly as introspection reports it; should
							// getAccessor return null for that spelling, the NullPointerException
							// from getType is reported as a DataException naming the property.
							IAccessor acc = currentRow.getAccessor(attrName);

							// The accessor's type name, not the setter's parameter type, chooses
							// the branch; a setter whose parameter does not accept the chosen
							// value fails with IllegalArgumentException, wrapped as DataException.
							IDataType type = acc.getType();

							// a one-element array is passed as the argument array, so the setter receives its element
							if ("Boolean".equals(type.getName())) {

								Boolean value = currentRow.getBoolean(attrName);

								// In string form a Boolean becomes "T" or "F", letters that
								// fillStringTypeInParams reads back as true and false; a null
								// Boolean throws NullPointerException on unboxing.
								if (stringForm) {

									String[] valueList = new String[1];
									valueList[0] = value.booleanValue() ? "T" : "F";

									setter.invoke(retObj, valueList);

								} else {

									Boolean[] valueList = new Boolean[1];
									valueList[0] = value;

									setter.invoke(retObj, valueList);

								}

							} else if ("int".equals(type.getName())) {

								// In string form an int 42 reaches the setter as "42".
								Integer value = currentRow.getInt(attrName);

								if (stringForm) {

									String[] valueList = new String[1];
									valueList[0] = String.valueOf(value);

									setter.invoke(retObj, valueList);

								} else {
									Integer[] valueList = new Integer[1];
									valueList[0] = value;

									setter.invoke(retObj, valueList);

								}

							} else if ("long".equals(type.getName())) {

								// In string form 3000000000 is passed as "3000000000", text the
								// BigInt branch of fillStringTypeInParams parses back unchanged.
								Long value = currentRow.getLong(attrName);

								if (stringForm) {

									String[] valueList = new String[1];
									valueList[0] = String.valueOf(value);

									setter.invoke(retObj, valueList);

								} else {
									Long[] valueList = new Long[1];
									valueList[0] = value;

									setter.invoke(retObj, valueList);

								}

							} else if ("double".equals(type.getName())) {

								// In string form 2.5 is passed as "2.5", which the Numeric branch
								// of fillStringTypeInParams reads back as a double.
								Double value = currentRow.getDouble(attrName);

								if (stringForm) {

									String[] valueList = new String[1];
									valueList[0] = String.valueOf(value);

									setter.invoke(retObj, valueList);

								} else {

									Double[] valueList = new Double[1];
									valueList[0] = value;

									setter.invoke(retObj, valueList);

								}

							} else if ("Date".equals(type.getName())) {

								Date value = currentRow.getDate(attrName);

								if (stringForm) {

									String[] valueList = new String[1];
									// Text form is epoch milliseconds, e.g. a Date 1000 ms after
									// the epoch becomes "1000", the format fillStringTypeInParams
									// parses back; a null Date stays null.
									valueList[0] = value == null ? null : String.valueOf(value.getTime());

									setter.invoke(retObj, valueList);

								} else {

									Date[] valueList = new Date[1];
									valueList[0] = value;

									setter.invoke(retObj, valueList);

								}

							} else if ("BigDecimal".equals(type.getName())) {

								BigDecimal value = currentRow.getBigDecimal(attrName);

								if (stringForm) {
									String[] valueList = new String[1];
									// A null BigDecimal stays null rather than becoming text. The
									// Clob and default branches turn a null into the four-letter
									// text "null".
									valueList[0] = value == null ? null : String.valueOf(value);

									setter.invoke(retObj, valueList);

								} else {
									BigDecimal[] valueList = new BigDecimal[1];
									valueList[0] = value;

									setter.invoke(retObj, valueList);

								}

							} else if ("String".equals(type.getName())) {

								// String and Array values are passed unchanged whether or not
								// stringForm is set.
								String value = currentRow.getString(attrName);

								setter.invoke(retObj, new Object[] { value });

							} else if ("Clob".equals(type.getName())) {

								// Clob content arrives as a String from getClob and is passed as
								// text whether or not stringForm is set.
								String value = currentRow.getClob(attrName);

								String[] valueList = new String[1];
								valueList[0] = String.valueOf(value);

								setter.invoke(retObj, valueList);

							} else if ("Array".equals(type.getName())) {

								List value = currentRow.getArray(attrName);

								setter.invoke(retObj, new Object[] { value });

							} else {

								// Any other type name goes through getObject; in string form
								// String.valueOf turns it into its toString text.
								Object value = currentRow.getObject(attrName);

								if (stringForm) {

									String[] valueList = new String[1];
									valueList[0] = String.valueOf(value);

									setter.invoke(retObj, valueList);

								} else {
									Object[] valueList = new Object[1];
									valueList[0] = value;

									setter.invoke(retObj, valueList);
								}

							}					

						}

					}

				}

			}

		} catch (IntrospectionException ie) {

			// attrName holds the property being processed when the failure occurred, and is still
			// empty when getBeanInfo fails because that happens before the loop.
			throw new DataException("check setter [" + attrName + "] in [" + klass.getName() + "]", ie);

		} catch (InstantiationException ie) {

			// Instantiation fails before any property is visited, so no property name is attached.
			throw new DataException(ie);

		} catch (InvocationTargetException it) {

			throw new DataException("check setter [" + attrName + "] in [" + klass.getName() + "]", it);

		} catch (IllegalAccessException iAccess) {

			throw new DataException("check setter [" + attrName + "] in [" + klass.getName() + "]", iAccess);

		} catch (IllegalArgumentException iArgument) {

			throw new DataException("check setter [" + attrName + "] in [" + klass.getName() + "]", iArgument);

		} catch (NullPointerException npe) {

			// Catching NullPointerException turns, for example, a null Boolean unboxed in string
			// form into a DataException tied to the property name.
			throw new DataException("check setter [" + attrName + "] in [" + klass.getName() + "]", npe);

		} catch (ClassNotFoundException cnf) {

			throw new DataException(cnf);

		}

		return retObj;

	}

	/**
	 * Determines whether the result metadata contains an element/attribute with the given name
	 * 
	 * @param resultMetaNode
	 * @param name
	 * @return
	 */
	private static boolean hasElement(IBuilderNode resultMetaNode, String name) {

		boolean retYes = false;

		// A null metadata node or a null or empty name returns false, so with no metadata every
		// unannotated property is skipped by fillResultTypeNValue.
		if ((resultMetaNode != null) && (name != null) && (!"".equals(name))) {

			if (!resultMetaNode.getChildren().isEmpty()) {

				// When the metadata has children only the first child's attribute names are
				// consulted, so later children do not widen the set of mapped properties; without
				// children the node's own attributes are used.
				IDataNode iNode = (IDataNode) resultMetaNode.getChildren().get(0);

				retYes = containsElement(iNode, name);

			} else {
				retYes = containsElement(resultMetaNode, name);
			}

		}

		return retYes;

	}

	/**
	 * Determine whether or not a match name for an attribute exists
	 * 
	 * @param resultMetaNode
	 * @param name
	 * @return
	 */
	private static boolean containsElement(IDataNode resultMetaNode, String name) {

		boolean retYes = false;

		if ((resultMetaNode != null) && (name != null) && (!"".equals(name))) {

			// Names are compared ignoring case, e.g. metadata attribute "CUSTID" admits property
			// "custId"; the first match stops the scan.
			for (Iterator it = resultMetaNode.getAccessors().keySet().iterator(); it.hasNext(); ) {

				String attrName = (String) it.next();

				if (name.equalsIgnoreCase(attrName)) {
					retYes = true;
					break;
				}

			}//-end for

		}

		return retYes;

	}

	/**
	 * Creates one TO per child row of the node, or a single TO from the node itself when it has no children
	 * 
	 * @param klass
	 * @param listOrCurrentNode
	 * @param resultMetaNode
	 * @param stringForm
	 * @return
	 * @throws DataException
	 */
	private static List<TO> createSubTOList(Class klass, IDataNode listOrCurrentNode, IBuilderNode resultMetaNode, boolean stringForm) throws DataException {

		List<TO> retSubTOList = new ArrayList<>();

		// A null node or null children collection is an error here, unlike CreateTOWithSubList,
		// which returns null for a null node.
		if ((listOrCurrentNode == null) || (listOrCurrentNode.getChildren() == null)) {
			throw new DataException("Result Set from database is null - cannot create any TO");
		}

		try {

			if ((listOrCurrentNode != null) && (!listOrCurrentNode.getChildren().isEmpty())) {

				IDataNode currentRow;

				// Each child row becomes one TO through CreateTransferObject; rows with no
				// accessors give null and are skipped, so the list can be shorter than the child
				// count.
				for (Iterator iter = listOrCurrentNode.getChildren().values().iterator(); iter.hasNext(); ) {

					currentRow = (IDataNode) iter.next();

					TO obj = CreateTransferObject(klass, currentRow, resultMetaNode, stringForm);

					if (obj != null) {
						retSubTOList.add(obj);
					}

				}

			} else if (listOrCurrentNode != null) {

				// A node without children is treated as a single row, such as the current row
				// passed when one nested TO is built.
				TO obj = CreateTransferObject(klass, listOrCurrentNode, resultMetaNode, stringForm);

				if (obj != null) {
					retSubTOList.add(obj);
				}

			}

		} catch (DaoXMLException xml) {
			// Rewrapping lets the recursion through fillResultTypeNValue see only DataException,
			// which that method declares.
			throw new DataException(xml);
		}

		return retSubTOList;

	}

}//--- end class TODaoUtil
