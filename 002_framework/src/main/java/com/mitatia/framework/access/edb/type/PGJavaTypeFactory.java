/*
 * Chooses the IJavaType that converts a JDBC value into the framework's buffer types, either by
 * the Java type's registered name or by a java.sql.Types code together with the column's size and
 * scale. Name lookups go through a static map built once when the class loads; code lookups go
 * through a switch that throws AccessException for any code it does not list. Both paths hand out
 * the shared instances from getJavaInstance rather than new objects.
 */
package com.mitatia.framework.access.edb.type;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.jdbc.IJavaType;
import com.mitatia.framework.access.jdbc.type.AbstractJavaTypeFactory;
import com.mitatia.framework.access.jdbc.type.BigDecimalJavaType;
import com.mitatia.framework.access.jdbc.type.DateJavaType;
import com.mitatia.framework.access.jdbc.type.DoubleJavaType;
import com.mitatia.framework.access.jdbc.type.IntJavaType;
import com.mitatia.framework.access.jdbc.type.LongJavaType;
import com.mitatia.framework.access.jdbc.type.ObjectJavaType;
import com.mitatia.framework.access.jdbc.type.StringJavaType;
import com.mitatia.framework.access.jdbc.type.TimeStampJavaType;
import com.mitatia.framework.access.oracle.type.OracleXmlJavaType;
import com.mitatia.framework.collections.MapUtils;
import com.mitatia.framework.log.LogFacade;

import java.sql.Types;
import java.util.Map;

public class PGJavaTypeFactory extends AbstractJavaTypeFactory {
	/** Singleton Collection */
	protected static final Map<String, Object> gTypeMap;
	static {
		// PGArrayJavaType is not listed, so it is reached only through the Types.ARRAY case of the
		// code lookup, never by name.
		IJavaType[] types = {StringJavaType.getJavaInstance(),
                			 IntJavaType.getJavaInstance(),
                             LongJavaType.getJavaInstance(),
                             DoubleJavaType.getJavaInstance(),
                             BigDecimalJavaType.getJavaInstance(),
							 DateJavaType.getJavaInstance(),
                             ObjectJavaType.getJavaInstance(),
                             TimeStampJavaType.getJavaInstance()};

		final int numTypes = types.length;

		gTypeMap = MapUtils.newSizedHashMap(numTypes);

		for (int typeNum = 0; typeNum < numTypes; typeNum++) {
			IJavaType type = types[typeNum];
			// Keyed by getName(); if two listed types reported the same name, the later one in the
			// array would replace the earlier.
			gTypeMap.put(type.getName(), type);
		}
	}

	public static IJavaType newJavaType(String typeName) throws AccessException {
		IJavaType type = (IJavaType) gTypeMap.get(typeName);
		// An unknown name throws instead of returning null, so callers need not check the result.
		if (type == null) { throw new AccessException("No such type ["
				+ typeName + "]"); }
		return (type);
	}

	public static IJavaType newJavaType(int typeValue, int size, int scale) throws AccessException {

		IJavaType javaType = null;

		switch (typeValue) {
			// Driver array values become ObjectArray lists through PGArrayJavaType.
			case Types.ARRAY:
				LogFacade.logTrace(PGJavaTypeFactory.class,
				                  " -- ARRAY type ");
				javaType = PGArrayJavaType.getJavaInstance();
				break;
			case Types.BIGINT:
				LogFacade.logTrace(PGJavaTypeFactory.class,
				                   "  -- long");
				javaType = LongJavaType.getJavaInstance();
				break;
			// All three character codes fall through to the same String conversion.
			case Types.LONGVARCHAR:
			case Types.CHAR:
			case Types.VARCHAR:
				LogFacade.logTrace(PGJavaTypeFactory.class,
				                   "  -- String");
				javaType = StringJavaType.getJavaInstance();
				break;
			case Types.DATE:
				LogFacade.logTrace(PGJavaTypeFactory.class,
				                  "  -- Date");
				javaType = DateJavaType.getJavaInstance();
				break;
			case Types.TIMESTAMP:
			case -102: // Oracle TIMESTAMPLTZ
				LogFacade.logTrace(PGJavaTypeFactory.class,
				                  "  -- Timestamp");
				javaType = TimeStampJavaType.getJavaInstance();
				break;
			case Types.INTEGER:
				LogFacade.logTrace(PGJavaTypeFactory.class,
				                   "  -- int");
				javaType = IntJavaType.getJavaInstance();
				break;
			// Scale 0 maps by size: size 0 gives BigDecimal, up to 9 gives int, and 10 to 18
			// gives long, so NUMERIC(15,0) is long. A negative size with scale 0 also lands on
			// int. Any nonzero scale with size up to 16 gives double, e.g. NUMERIC(12,2).
			case Types.NUMERIC:
			// DECIMAL shares the NUMERIC sizing rules below.
			case Types.DECIMAL:
				// Try to guess numeric types; UGLY! But explicit calls can always be made...
				if (0 == scale) {
					if (0 == size) {
						LogFacade.logTrace(PGJavaTypeFactory.class,
								"  -- BigDecimal");
						javaType = BigDecimalJavaType.getJavaInstance();
					} else if (size <= 9) {
						LogFacade.logTrace(PGJavaTypeFactory.class,
								"  -- int");
						javaType = IntJavaType.getJavaInstance();
					} else if (size <= 18) {
						LogFacade.logTrace(PGJavaTypeFactory.class,
								"  -- long");
						javaType = LongJavaType.getJavaInstance();
					}
				} else if (size <= 16) {
					LogFacade.logTrace(PGJavaTypeFactory.class,
							"  -- double");
					javaType = DoubleJavaType.getJavaInstance();
				}
				// Catches both unmatched branches: scale 0 with size above 18, such as
				// NUMERIC(25,0), and nonzero scale with size above 16, such as NUMERIC(18,2).
				if (javaType == null) {
					LogFacade.logTrace(PGJavaTypeFactory.class,
							"  -- BigDecimal");
					javaType = BigDecimalJavaType.getJavaInstance();
				}
				break;
			// Types.OTHER is also the code that PGArraySQLType and PGXmlSQLType declare, so
			// columns reported under that code are converted as Strings here.
			case Types.OTHER:
				LogFacade.logTrace(AbstractJavaTypeFactory.class,
												   "  -- Object (as String)");
				javaType = StringJavaType.getJavaInstance();
				break;
			// SQLXML columns are read as String, not through the XML type used for code 2007
			// below.
			case Types.SQLXML:
				LogFacade.logTrace(AbstractJavaTypeFactory.class,
												   "  -- Object (as String)");
				javaType = StringJavaType.getJavaInstance();
				break;
			case 2007: // Oracle OPAQUE
				LogFacade.logTrace(PGJavaTypeFactory.class,
								   " -- XmlType ");
				javaType = OracleXmlJavaType.getJavaInstance();
				break;
			case Types.CLOB:
				LogFacade.logTrace(PGJavaTypeFactory.class,
				                   "  -- Object (as String)");
				javaType = StringJavaType.getJavaInstance();
				break;
			// Any code not listed, such as Types.BOOLEAN or Types.SMALLINT, throws AccessException
			// here rather than falling back to Object.
			default:
				throw new AccessException("SQL type [" + typeValue
						+ "] not supported (yet)");
			}
		// Every case that does not throw has assigned javaType, with the numeric fallback covering
		// the sizes the guesses leave out.
		return javaType;
	}

}
