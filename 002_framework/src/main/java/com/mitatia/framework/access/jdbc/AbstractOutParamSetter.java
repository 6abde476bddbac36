/*
 * Describes one output parameter of a callable statement by its ISQLType, its position and its SQL
 * type name, and registers that parameter through the type.
 */
package com.mitatia.framework.access.jdbc;

import java.sql.CallableStatement;
import java.sql.SQLException;

public abstract class AbstractOutParamSetter {
    protected final ISQLType fDataType;
    protected final int fParamIndex;
    protected final String mAccessorName;
    protected final String mSqlTypeName;
    
    public AbstractOutParamSetter(ISQLType dataType, int paramIndex, String accessorName, String sqlTypeName) {
        fDataType = dataType;
        fParamIndex = paramIndex;
        mAccessorName = accessorName;
        mSqlTypeName = sqlTypeName;
    }
    
    public ISQLType getDataType() {
        return fDataType;
    }
    
    public int getParamIndex() {
        return fParamIndex;
    }
    
    /**
     * Delegates to the type with this parameter's position and SQL type name.
     * AbstractBuildInfo.setOutParams calls it once for every out parameter.
     */
    public void registerOutParam(CallableStatement stmt)
    throws SQLException {
        fDataType.registerOutParam(stmt, fParamIndex, mSqlTypeName);
    }
}
