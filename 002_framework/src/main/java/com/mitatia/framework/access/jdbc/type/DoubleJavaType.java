/*
 * Copies double columns and out parameters from JDBC into a data buffer, using one shared
 * stateless instance from getJavaInstance. Each of the four setBufferValue overloads follows the
 * same path: read the value, fall back through object casts if the typed getter fails, then store
 * it only when the source did not report SQL NULL. The overloads differ only in their source, a
 * result set or a callable statement, and in whether the buffer slot is named by a field name or
 * by a numeric index.
 */
package com.mitatia.framework.access.jdbc.type;

import com.mitatia.framework.access.jdbc.IJavaType;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.accessor.basetype.DoubleType;

import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class DoubleJavaType extends DoubleType implements IJavaType {
    private static final IJavaType gInstance = new DoubleJavaType();

    public static final IJavaType getJavaInstance() {
        return gInstance;
    }

    protected DoubleJavaType() {
    }

    /**
     * If getDouble throws, the raw object is read and cast first to BigDecimal and then to Double,
     * and an exception from the last cast propagates. wasNull is checked after whichever getter
     * ran last. On NULL the buffer slot is left as it was instead of receiving the 0 that lValue
     * starts with.
     */
    public void setBufferValue(ResultSet pResult, int pResultIndex, IDataBuffer pBuffer, String pName, int pIndex) throws SQLException, DataException {
        double lValue = 0;
        try{
        	lValue = pResult.getDouble(pResultIndex);
        }
        catch (Exception pException){
        	try{
        		lValue = ((BigDecimal)pResult.getObject(pResultIndex)).doubleValue();
        	}catch (Exception pException2){
        		lValue = ((Double)pResult.getObject(pResultIndex)).doubleValue();
        	}
        }
        if (!pResult.wasNull()) {
            pBuffer.setDouble(pName, pIndex, lValue);
        }
    }

    /**
     * Uses the same fallback chain as the result-set form, applied to an out parameter of a
     * callable statement and stored under the given name.
     */
    public void setBufferValue(CallableStatement pStatement, int pResultIndex, IDataBuffer pBuffer, String pName, int pIndex) throws SQLException, DataException {
        double lValue = 0;
        try{
        	lValue = pStatement.getDouble(pResultIndex);
        }catch (Exception pException){
        	try{
        		lValue = ((BigDecimal)pStatement.getObject(pResultIndex)).doubleValue();
        	}catch (Exception pException2){
        		lValue = ((Double)pStatement.getObject(pResultIndex)).doubleValue();
        	}
        }
        if (!pStatement.wasNull()) {
            pBuffer.setDouble(pName, pIndex, lValue);
        }
    }

    public void setBufferValue(ResultSet pResult, int pResultIndex, IDataBuffer pBuffer, int pIndex, int pBufferIndex) throws SQLException, DataException {
    	double lValue = 0;
        try{
        	lValue = pResult.getDouble(pResultIndex);
        }catch (Exception pException){
        	try{
        		lValue = ((BigDecimal)pResult.getObject(pResultIndex)).doubleValue();
        	}catch (Exception pException2){
        		lValue = ((Double)pResult.getObject(pResultIndex)).doubleValue();
        	}
        }
        if (!pResult.wasNull()) {
            pBuffer.setDouble(pIndex, pBufferIndex, lValue);
        }
    }

    public void setBufferValue(CallableStatement pStatement, int pResultIndex, IDataBuffer pBuffer, int pIndex, int pBufferIndex) throws SQLException, DataException {
    	double lValue = 0;
        try{
        	lValue = pStatement.getDouble(pResultIndex);
        }catch (Exception pException){
        	try{
        		lValue = ((BigDecimal)pStatement.getObject(pResultIndex)).doubleValue();
        	}catch (Exception pException2){
        		lValue = ((Double)pStatement.getObject(pResultIndex)).doubleValue();
        	}
        }
        if (!pStatement.wasNull()) {
            pBuffer.setDouble(pIndex, pBufferIndex, lValue);
        }
    }
}
