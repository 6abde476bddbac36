/*
 * Creates output-parameter setters whose SQL type is resolved by PGSQLTypeFactory, from either a
 * type name or a numeric type code together with precision and scale. The remaining values pass
 * unchanged to AbstractOutParamSetter.
 */
package com.mitatia.framework.access.edb;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.edb.type.PGSQLTypeFactory;
import com.mitatia.framework.access.jdbc.AbstractOutParamSetter;
import com.mitatia.framework.access.jdbc.ISQLType;

public class PGOutParamSetter extends AbstractOutParamSetter {
    public static AbstractOutParamSetter newInstance(String typeStr, int precision, int scale,
            int oraType, String name, String driverType) throws AccessException
    {
        ISQLType type;
        // The type is resolved before the setter is built, so any AccessException from the factory
        // stops creation.
        type = PGSQLTypeFactory.newSQLType(typeStr, precision, scale);
        return new PGOutParamSetter(type, oraType, name, driverType);
    }

    public static AbstractOutParamSetter newInstance(int type, int precision,
            int scale, int oraType, String name, String driverType) throws AccessException
    {
        ISQLType sqlType;
        // Same as the name-based overload, but the type is looked up from a numeric code.
        sqlType = PGSQLTypeFactory.newSQLType(type, precision, scale);
        return new PGOutParamSetter(sqlType, oraType, name, driverType);
    }


    /**
     * Constructor for PGOutParamSetter class
     */
    public PGOutParamSetter(ISQLType type, int oraType, String name, String driverType) {
        super(type, oraType, name, driverType);

    }
}
