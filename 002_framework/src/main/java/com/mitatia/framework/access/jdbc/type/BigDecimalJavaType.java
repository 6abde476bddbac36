package com.mitatia.framework.access.jdbc.type;

import com.mitatia.framework.access.jdbc.IJavaType;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.accessor.basetype.BigDecimalType;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/***************************************************************************
 * Type handler for the Java-supplied BigDecimal JDBC type.
 *
 *
 */
public class BigDecimalJavaType extends BigDecimalType implements IJavaType {
    
    /** The unique instance of this type class. */
    private static final IJavaType gInstance = new BigDecimalJavaType();
    
    /***************************************************************************
     * Returns the unique instantiation of this class.
     * 
     * @return  the unique instantiation of this class
     */
    public static final IJavaType getJavaInstance() {
        // Every caller shares this one instance. The static type is IJavaType, so callers see only
        // that interface.
        return gInstance;
    }
    
    /***************************************************************************
     * Protects the constructor from access by arbitrary clients.
     */
    protected BigDecimalJavaType() {
        // The constructor is protected so subclasses remain possible. Everyone else obtains the
        // shared instance through getJavaInstance.
        super();
    }
    
    /***************************************************************************
     * Sets a value in a data buffer by the specified data column name
     * from the specified result set.
     * 
     * @param rs               the result set to extract the value from
     * @param colIndex         the column index from which to extract the value
     * @param buffer              the data buffer to load the value into
     * @param bufferColumnName    the data buffer column name to which to assign the value
     * @param rowIndex         the row index of the data buffer into which to assign the value
     */
    public void setBufferValue(ResultSet rs,
                               int colIndex,
                               IDataBuffer buffer,
                               String bufferColumnName,
                               int rowIndex) throws SQLException,
                                                    DataException {
        // JDBC getBigDecimal returns null for SQL NULL. A null value is passed to the buffer
        // unchanged rather than being turned into zero.
        buffer.setBigDecimal(bufferColumnName, rowIndex, rs.getBigDecimal(colIndex));
    }

    /***************************************************************************
     * Sets a value in a data buffer by the specified data column name
     * from the specified callable statement.
     * 
     * @param s               the callable statement to extract the value from
     * @param paramIndex         the parameter index from which to extract the value
     * @param buffer              the data buffer to load the value into
     * @param bufferColumnName    the data buffer column name to which to assign the value
     * @param rowIndex         the row index of the data buffer into which to assign the value
     */
    public void setBufferValue(CallableStatement s,
                               int paramIndex,
                               IDataBuffer buffer,
                               String bufferColumnName,
                               int rowIndex) throws SQLException,
                                                    DataException {
        // This reads the output parameter, which must have been registered and the statement
        // executed first. SQL NULL arrives as null.
        buffer.setBigDecimal(bufferColumnName, rowIndex, s.getBigDecimal(paramIndex));
    }

    /***************************************************************************
     * Sets a value in a data buffer by the specified data column index
     * from the specified result set.
     * 
     * @param rs                the result set to extract the value from
     * @param colIndex          the column index from which to extract the value
     * @param buffer            the data buffer to load the value into
     * @param bufferColumnIndex the data buffer column index to which to assign the value
     * @param rowIndex          the row index of the data buffer into which to assign the value
     */
    public void setBufferValue(ResultSet rs,
                               int colIndex,
                               IDataBuffer buffer,
                               int bufferColumnIndex,
                               int rowIndex) throws SQLException,
                                                    DataException {
        // This does the same as the column-name variant, but the buffer column is addressed by
        // index. colIndex is 1-based per JDBC.
        buffer.setBigDecimal(bufferColumnIndex, rowIndex, rs.getBigDecimal(colIndex));
    }

    /***************************************************************************
     * Sets a value in a data buffer by the specified data column index
     * from the specified callable statement.
     * 
     * @param s                the statement to extract the value from
     * @param paramIndex         the parameter index from which to extract the value
     * @param buffer            the data buffer to load the value into
     * @param bufferColumnIndex the data buffer column index to which to assign the value
     * @param rowIndex          the row index of the data buffer into which to assign the value
     */
    public void setBufferValue(CallableStatement s,
                               int paramIndex,
                               IDataBuffer buffer,
                               int bufferColumnIndex,
                               int rowIndex) throws SQLException,
                                                    DataException {
        // This does the same as the column-name variant, but the buffer column is addressed by
        // index. SQL NULL is stored as null.
        buffer.setBigDecimal(bufferColumnIndex, rowIndex, s.getBigDecimal(paramIndex));
    }
}
