/*
 * Creates input-parameter setters for Oracle statements by pairing an SQL type from
 * OracleSQLTypeFactory with an accessor built from a formula by the standard
 * FormulaAccessorFactory. The two factory methods differ only in whether the type is given by name
 * or by JDBC type code.
 */
package com.mitatia.framework.access.oracle;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.jdbc.AbstractInParamSetter;
import com.mitatia.framework.access.jdbc.ISQLType;
import com.mitatia.framework.access.oracle.type.OracleSQLTypeFactory;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.accessor.formula.FormulaAccessorFactory;

public class OracleInParamSetter
    extends AbstractInParamSetter
{
    public static OracleInParamSetter newInstance(String typeName, int precision, int scale, 
            int parameterIndex, String formula, String sqlTypeName)
            throws AccessException, DataException
    {
        ISQLType sqlType = OracleSQLTypeFactory.newSQLType(typeName, precision, scale);
        // The accessor is built before the setter, so a formula the factory rejects fails here and
        // no setter is created.
        IAccessor accessor = FormulaAccessorFactory.getStandardInstance().newAccessor(formula);
        return new OracleInParamSetter(sqlType, parameterIndex, accessor, formula, sqlTypeName);
    }

    public static OracleInParamSetter newInstance(int type, int precision, int scale, 
            int parameterIndex, String formula, String sqlTypeName)
            throws AccessException, DataException
    {
        ISQLType sqlType = OracleSQLTypeFactory.newSQLType(type, precision, scale);
        IAccessor accessor = FormulaAccessorFactory.getStandardInstance().newAccessor(formula);
        return new OracleInParamSetter(sqlType, parameterIndex, accessor, formula, sqlTypeName);
    }

    /**
     * The formula is passed on next to the accessor built from it, and sqlTypeName goes unchanged
     * to the base class; neither is checked here.
     */
    public OracleInParamSetter(ISQLType dataType, int parameterIndex, IAccessor accessor, 
                                String formula, String sqlTypeName)
    {
        super(dataType, parameterIndex, accessor, formula, sqlTypeName);
    }
    
}
