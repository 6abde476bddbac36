/*
 * Resolves an ISQLType from either its type name or its java.sql.Types code by looking both up in
 * one static map built when the class loads, then asks the found type for an instance for the
 * given size and scale. The map holds the generic framework types plus the PostgreSQL array and
 * XML types; an unknown key throws AccessException.
 */
package com.mitatia.framework.access.edb.type;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.jdbc.ISQLType;
import com.mitatia.framework.access.jdbc.type.AbstractSQLTypeFactory;
import com.mitatia.framework.access.jdbc.type.ArraySQLType;
import com.mitatia.framework.access.jdbc.type.BigIntSQLType;
import com.mitatia.framework.access.jdbc.type.BooleanSQLType;
import com.mitatia.framework.access.jdbc.type.ClobSQLType;
import com.mitatia.framework.access.jdbc.type.DateSQLType;
import com.mitatia.framework.access.jdbc.type.IntegerSQLType;
import com.mitatia.framework.access.jdbc.type.JavaObjectSQLType;
import com.mitatia.framework.access.jdbc.type.NullSQLType;
import com.mitatia.framework.access.jdbc.type.NumericSQLType;
import com.mitatia.framework.access.jdbc.type.REFSQLType;
import com.mitatia.framework.access.jdbc.type.TimeStampSQLType;
import com.mitatia.framework.access.jdbc.type.VarCharSQLType;
import com.mitatia.framework.collections.MapUtils;

import java.util.Map;

public class PGSQLTypeFactory extends AbstractSQLTypeFactory {
	/** Singleton Collection */
	protected static final Map<String, Object> gTypeMap;

	static {
		ISQLType[] types = { ArraySQLType.getInstance(),
                             BigIntSQLType.getInstance(), 
                             BooleanSQLType.getInstance(), 
							 ClobSQLType.getInstance(), 
							 DateSQLType.getInstance(),
							 IntegerSQLType.getInstance(), 
                             JavaObjectSQLType.getInstance(), 
                             NullSQLType.getInstance(),
							 NumericSQLType.getInstance(), 
							 VarCharSQLType.getInstance(), 
                             TimeStampSQLType.getInstance(), 
                             REFSQLType.getInstance(),
                             PGArraySQLType.getInstance(), 
                             PGXmlSQLType.getInstance()};

		final int numTypes = types.length;

		// Each type is stored under two keys, its name and its code as a decimal string, hence
		// twice the type count.
		gTypeMap = MapUtils.newSizedHashMap(numTypes * 2);

		for (int typeNum = 0; typeNum < numTypes; typeNum++) {
			ISQLType type = types[typeNum];

			gTypeMap.put(type.getTypeName(), type);
			// Codes are not unique: PGArraySQLType and PGXmlSQLType both use Types.OTHER, so the
			// key "1111" keeps PGXmlSQLType as the final array entry, and PG-ARRAY stays reachable
			// by name only.
			gTypeMap.put(String.valueOf(type.getTypeValue()), type);
		}
	}

	public static ISQLType newSQLType(String typeName, int size, int scale) throws AccessException {
		ISQLType type = (ISQLType) gTypeMap.get(typeName);
		if (type == null) {
			throw new AccessException("No such type [" + typeName + "]");
		} else {
			// For PGArraySQLType and PGXmlSQLType newInstance returns the shared singleton, so
			// size and scale have no effect for them.
			return (type.newInstance(size, scale));
		}
	}

	public static ISQLType newSQLType(int typeValue, int size, int scale) throws AccessException {
        // The code is turned into the same decimal-string form used as a key at load time, e.g.
        // Types.INTEGER becomes "4".
        ISQLType type = (ISQLType) gTypeMap.get(String.valueOf(typeValue));
        if (type == null) {
            throw new AccessException("No such type [" + typeValue + "]");
        } else {
            return (type.newInstance(size, scale));
        }

	}

}
