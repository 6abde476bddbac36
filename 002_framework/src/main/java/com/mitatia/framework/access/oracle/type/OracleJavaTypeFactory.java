/*
 * Maps type descriptions to the framework's Java value types for Oracle access, in two ways.
 * newJavaType by name looks the name up in a map filled once in the static block from the shared
 * instances of nine value types, keyed by each type's getName. newJavaType by SQL code chooses a
 * value type from the java.sql.Types code and, for numeric columns, from precision and scale. The
 * array and BLOB value types are reachable only through the SQL-code route, because they are not
 * in the name map. Unknown codes and unknown non-empty names throw AccessException.
 */
package com.mitatia.framework.access.oracle.type;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.jdbc.IJavaType;
import com.mitatia.framework.access.jdbc.type.AbstractJavaTypeFactory;
import com.mitatia.framework.access.jdbc.type.BigDecimalJavaType;
import com.mitatia.framework.access.jdbc.type.BlobJavaType;
import com.mitatia.framework.access.jdbc.type.DateJavaType;
import com.mitatia.framework.access.jdbc.type.DoubleJavaType;
import com.mitatia.framework.access.jdbc.type.IntJavaType;
import com.mitatia.framework.access.jdbc.type.LongJavaType;
import com.mitatia.framework.access.jdbc.type.ObjectJavaType;
import com.mitatia.framework.access.jdbc.type.StringJavaType;
import com.mitatia.framework.access.jdbc.type.TimeStampJavaType;
import com.mitatia.framework.collections.MapUtils;
import com.mitatia.framework.log.LogFacade;

import java.sql.Types;
import java.util.Map;

/**
 * Factory class for all known JDBC value types.
 */
public class OracleJavaTypeFactory extends AbstractJavaTypeFactory
{
  /**
   * The map is filled only in the static initializer and is read afterwards. If two types reported
   * the same name, the later entry in the array would replace the earlier one.
   */
  protected static final Map<String, Object> gTypeMap;
  
  static
  {
    // Add new JDBC value classes here
    final IJavaType[] types = new IJavaType[] {
                                  StringJavaType.getJavaInstance(), 
                                  IntJavaType.getJavaInstance(),
                                  LongJavaType.getJavaInstance(), 
                                  DoubleJavaType.getJavaInstance(),
                                  BigDecimalJavaType.getJavaInstance(), 
                                  DateJavaType.getJavaInstance(),
                                  ObjectJavaType.getJavaInstance(),
                                  TimeStampJavaType.getJavaInstance(),
                                  OracleXmlJavaType.getJavaInstance()
                              };
    final int numTypes = types.length;
    
    // The map is sized for the number of types so that it need not grow while being filled.
    gTypeMap = MapUtils.newSizedHashMap(numTypes);

    for (int typeNum = 0; typeNum < numTypes; typeNum++)
    {
      final IJavaType type = types[typeNum];
      gTypeMap.put(type.getName(), type);
    }
  }

  public static IJavaType newJavaType(final String typeName) throws AccessException
  {
    final IJavaType type = (IJavaType)gTypeMap.get(typeName);
    // A missing name throws only if it is non-empty. A null or empty name that is not in the map
    // yields null, so callers must handle a null result.
    if (type == null && typeName != null && !typeName.isEmpty())
      throw new AccessException("No such type ["+typeName+"]");
    
    return type;
  }

  public static IJavaType newJavaType(int sqlType, int precision, int scale) throws AccessException
  {
    IJavaType javaType = null;
    // Each branch logs the chosen type at trace level and picks a shared instance; cases fall
    // through only between grouped labels.
    switch (sqlType)
    {
      case Types.VARCHAR:
      case Types.CHAR:
      case Types.LONGVARCHAR:
        LogFacade.logTrace(OracleJavaTypeFactory.class, "  -- String", new Object[]{});
        javaType = StringJavaType.getJavaInstance();
        break;
      case Types.NUMERIC:
      case Types.DECIMAL:
        // Whole numbers are sized by precision. NUMBER(5,0) gives int, because 9 digits always fit
        // in an int. NUMBER(12,0) gives long, because 18 digits always fit in a long. NUMBER(20,0)
        // matches neither and gets BigDecimal below. Precision 0 with scale 0 also gives
        // BigDecimal.
        if (scale == 0) // no fraction digits?
        {
          if (precision == 0) // no precision specified?
          {
            LogFacade.logTrace(OracleJavaTypeFactory.class, "  -- BigDecimal", new Object[]{});
            javaType = BigDecimalJavaType.getJavaInstance();
          }
          else if (precision <= 9)
          {
            LogFacade.logTrace(OracleJavaTypeFactory.class, "  -- int", new Object[]{});
            javaType = IntJavaType.getJavaInstance();
          }
          else if (precision <= 18)
          {
            LogFacade.logTrace(OracleJavaTypeFactory.class, "  -- long", new Object[]{});
            javaType = LongJavaType.getJavaInstance();
          }
        }
        else // use double
        {
          // With a non-zero scale, double is chosen up to precision 16, as for NUMBER(10,2).
          // NUMBER(20,2) leaves javaType null and becomes BigDecimal below, since a double holds
          // only about 15 to 17 significant digits.
          if (precision <= 16)
          {
            LogFacade.logTrace(OracleJavaTypeFactory.class, "  -- double", new Object[]{});
            javaType = DoubleJavaType.getJavaInstance();
          }
        }
        // This is the catch-all for the numeric branch, so no NUMERIC or DECIMAL column is left
        // without a value type.
        if (javaType == null) // anything got caught above?
        {
          LogFacade.logTrace(OracleJavaTypeFactory.class, "  -- BigDecimal", new Object[]{});
          javaType = BigDecimalJavaType.getJavaInstance();
        }
        break;
      
      case Types.BIGINT:
        LogFacade.logTrace(OracleJavaTypeFactory.class, "  -- long", new Object[]{});
        javaType = LongJavaType.getJavaInstance();
        break;

      case Types.TIMESTAMP:
      case -102: // Oracle-specific timestamp type code
        LogFacade.logTrace(OracleJavaTypeFactory.class, "  -- Timestamp", new Object[]{});
        javaType = TimeStampJavaType.getJavaInstance();
        break;
  
      case Types.DATE:
        LogFacade.logTrace(OracleJavaTypeFactory.class, "  -- Date", new Object[]{});
        javaType = DateJavaType.getJavaInstance();
        break;
  
      case Types.INTEGER:
        LogFacade.logTrace(OracleJavaTypeFactory.class, "  -- int", new Object[]{});
        javaType = IntJavaType.getJavaInstance();
        break;

      case Types.ARRAY:
        LogFacade.logTrace(OracleJavaTypeFactory.class, " -- ARRAY type ", new Object[]{});
        javaType = OracleArrayJavaType.getJavaInstance();
        break;
        
      case Types.CLOB:
        // CLOB values are read with the string value type, so their whole content is handled as a
        // String.
        LogFacade.logTrace(OracleJavaTypeFactory.class, "  -- Object (as String)", new Object[]{});
        javaType = StringJavaType.getJavaInstance();
        break;
        
      case Types.BLOB:
        LogFacade.logTrace(OracleJavaTypeFactory.class, " -- BLOB type ", new Object[]{});
        javaType = BlobJavaType.getJavaInstance();
        break;
        
      case 2007: // Oracle-specific type code used for XmlType
        LogFacade.logTrace(OracleJavaTypeFactory.class, " -- XmlType ", new Object[]{});
        javaType = OracleXmlJavaType.getJavaInstance();
        break;
    
      default:
        // Any code not listed, such as Types.BOOLEAN or Types.NCHAR, is rejected rather than
        // falling back to ObjectJavaType.
        throw new AccessException("SQL type ["+sqlType+"] not supported (yet)");
    }
    
    return javaType;
  }
}
