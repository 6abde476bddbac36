/*
 * Builds one static lookup table of SQL type singletons for the standard JDBC types and the
 * Oracle-specific ones, and hands out per-column instances from it. The static initializer fills
 * the table once, storing each type twice so it can be found by its name or by the decimal text of
 * its numeric type value. Both newSQLType methods read that table and throw AccessException for an
 * unknown key. For a known key they leave it to the matched type's newInstance to apply precision
 * and scale.
 */
package com.mitatia.framework.access.oracle.type;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.jdbc.ISQLType;
import com.mitatia.framework.access.jdbc.type.AbstractSQLTypeFactory;
import com.mitatia.framework.access.jdbc.type.ArraySQLType;
import com.mitatia.framework.access.jdbc.type.BigIntSQLType;
import com.mitatia.framework.access.jdbc.type.BlobSQLType;
import com.mitatia.framework.access.jdbc.type.BooleanSQLType;
import com.mitatia.framework.access.jdbc.type.ClobSQLType;
import com.mitatia.framework.access.jdbc.type.DateSQLType;
import com.mitatia.framework.access.jdbc.type.IntegerSQLType;
import com.mitatia.framework.access.jdbc.type.JavaObjectSQLType;
import com.mitatia.framework.access.jdbc.type.NullSQLType;
import com.mitatia.framework.access.jdbc.type.NumericSQLType;
import com.mitatia.framework.access.jdbc.type.TimeStampSQLType;
import com.mitatia.framework.access.jdbc.type.VarCharSQLType;
import com.mitatia.framework.collections.MapUtils;

import java.util.Map;

/**
 * This class caches types for Oracle type instances. It contains the ISQLType
 * mappings that support both JDBC-Type type constants as well Oracle native
 * types.
 * 
 */
public class OracleSQLTypeFactory extends AbstractSQLTypeFactory
{
   /**
    * Values are ISQLType objects stored as Object, which is why both lookups cast; the shown
    * methods only read the map after class initialization.
    */
   protected static final Map<String, Object> gTypeMap;

   static
   {
      ISQLType list[] =
      {
         // JDBC-based types
         ArraySQLType.getInstance(),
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
         // Oracle-specific types
         OracleArraySQLType.getInstance(),
         OracleXmlSQLType.getInstance(),
         OracleCursorSQLType.getInstance(),
         BlobSQLType.getgInstance() };

      // Each type is registered under both its name and its type value
      int numTypes = list.length;
      gTypeMap = MapUtils.newSizedHashMap(numTypes * 2);

      // If two types produce the same key, the one later in the list replaces the earlier one.
      for (int typeNum = 0; typeNum < numTypes; ++typeNum)
      {
         ISQLType type = list[typeNum];
         gTypeMap.put(type.getTypeName(), type);
         // Keys are text so numeric and named lookups share one map; a type value of 2007 is
         // stored under the key "2007".
         gTypeMap.put(String.valueOf(type.getTypeValue()), type);
      }
   }

   public static ISQLType newSQLType(String typeName, int precision, int scale)
      throws AccessException
   {
      ISQLType type = (ISQLType) gTypeMap.get(typeName);
      if (type == null)
      {
         throw new AccessException("No such type [" + typeName + "]");
      }
      else
      {
         // OracleXmlSQLType.newInstance ignores its arguments and returns its singleton, so
         // precision and scale have no effect for that type.
         return type.newInstance(precision, scale);
      }
   }

   public static ISQLType newSQLType(int typeValue, int precision, int scale)
      throws AccessException
   {
      ISQLType type = (ISQLType) gTypeMap.get(String.valueOf(typeValue));
      if (type == null)
      {
         throw new AccessException("No such type [" + typeValue + "]");
      }
      else
      {
         return type.newInstance(precision, scale);
      }
   }
}
