package com.mitatia.framework.access.oracle;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.jdbc.AbstractOutParamSetter;
import com.mitatia.framework.access.jdbc.ISQLType;
import com.mitatia.framework.access.oracle.type.OracleSQLTypeFactory;

/**
 * Oracle specific JDBCOutParamSetter
 */
public class OracleOutParamSetter extends AbstractOutParamSetter {

    /**
     * Resolves the type from its Oracle type name. Precision and scale go to the type factory, and
     * index is the statement parameter position.
     */
    public static AbstractOutParamSetter newInstance(String sqlTypeName, int precision, int scale, int index, String bufferName, String bufferType)
    throws AccessException{
        ISQLType type;

        type = OracleSQLTypeFactory.newSQLType(sqlTypeName, precision, scale);

        return new OracleOutParamSetter(type, index, bufferName, bufferType);
    } // public static AbstractOutParamSetter newInstance(String sqlTypeName, int precision, int scale, int index, String bufferName, String bufferType)
    // throws AccessException{

    public static AbstractOutParamSetter newInstance(int sqlTypeValue, int precision, int scale, int index, String bufferName, String bufferType)
    throws AccessException{
        ISQLType type;

        // Same as the name-based factory, except the type is resolved from its numeric SQL type
        // code.
        type = OracleSQLTypeFactory.newSQLType(sqlTypeValue, precision, scale);

        return new OracleOutParamSetter(type, index, bufferName, bufferType);
    } // public static AbstractOutParamSetter newInstance(int sqlTypeValue, int precision, int scale, int index, String bufferName, String bufferType)
    // throws AccessException{

    /**
     *
     * @param sqlType references the SQL type of the accessor in the data buffer, converted to a prepared statement variable
     * @param index references the prepared statement index to store the accessor
     */
    public OracleOutParamSetter(ISQLType sqlType, int index, String bufferName, String bufferType){
        super(sqlType, index, bufferName, bufferType);
    } // public OracleOutParamSetter(ISQLType sqlType, int index, String bufferName, String bufferType){
} // public class OracleOutParamSetter extends AbstractOutParamSetter {
