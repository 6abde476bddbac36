package com.mitatia.framework.access.jdbc.type;

import com.mitatia.framework.access.jdbc.ISQLType;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/***************************************************************************
 * Type handler for the Java-supplied Boolean JDBC type.
 *
 *
 */
public class BooleanSQLType implements ISQLType {
    
    /** The type name. */
    public static final String kTypeName = "BOOLEAN";
    
    /** The SQL type value. */
    public static final int kTypeValue = java.sql.Types.BOOLEAN;
    
    /** The unique instance of this type class. */
    private static final ISQLType gInstance = new BooleanSQLType();
    
    /***************************************************************************
     * Returns the unique instantiation of this class.
     * 
     * @return  the unique instantiation of this class
     */
    public static final ISQLType getInstance() {
        // This one instance is shared by every caller and by newInstance, so it must not hold
        // per-call state.
        return gInstance;
    }
    
    /***************************************************************************
     * Protects the constructor from access by arbitrary clients.
     */
    protected BooleanSQLType() {
        // The constructor is protected so subclasses remain possible. Everyone else uses
        // getInstance.
        super();
    }
    
    /***************************************************************************
     * Returns the instance of this SQL type (<code>this</code>!).
     * 
     * @param precision the desired precision
     * @param scale     the desired scale
     */
    public ISQLType newInstance(int precision, int scale) {
        // precision and scale are ignored. BOOLEAN has no sized variants, so every request returns
        // the shared instance.
        return this;
    }
    
    /***************************************************************************
     * Returns the name of the type.
     * 
     * @return  the name of the type
     */
    public String getTypeName() {
        return kTypeName;
    }
    
    /***************************************************************************
     * Returns the SQL type value as defined by the standard Java
     * <code>java.sql.Types</code> utility class.
     * 
     * @return  the SQL type value
     */
    public int getTypeValue() {
        // This is the value of java.sql.Types.BOOLEAN. registerOutParam uses the same value.
        return kTypeValue;
    }
    
    /***************************************************************************
     * Returns the precision of this data type, or <code>-1</code> if this
     * data type does not have a defined precision.
     * 
     * @return  the SQL type precision
     */
    public int getPrecision() {
        // -1 means no defined precision.
        return -1;
    }
    
    /***************************************************************************
     * Returns the scale of this data type, or <code>-1</code> if this
     * data type does not have a defined scale.
     * 
     * @return  the SQL type scale
     */
    public int getScale() {
        // -1 means no defined scale.
        return -1;
    }
    
    /***************************************************************************
     * Sets a specified prepared statement parameter from a value in a data buffer.
     * 
     * @param s              the statement to set the value into
     * @param paramIndex     the the parameter index to set the value to
     * @param accessor       the accessor to use in extracting the value
     * @param node           the data node holding the value to extract
     */
    public void setParamValue(PreparedStatement s,
                              int paramIndex,
                              IAccessor accessor,
                              IDataNode node) throws SQLException,
                                                     DataException {
        // The value is always bound with setBoolean. Unlike BigIntSQLType, this method never
        // writes SQL NULL.
        s.setBoolean(paramIndex, accessor.getBoolean(node));
    }
    
    /***************************************************************************
     * Sets a specified prepared statement parameter from a value in a data buffer.
     * 
     * @param s              the statement to set the value into
     * @param paramIndex     the the parameter index to set the value to
     * @param accessor       the accessor to use in extracting the value
     * @param node           the data node holding the value to extract
     * @param conn           the connection to use
     * @param qualifiedTypeName  the qualified type name (if defined via SQL)
     * @param typeName       the type name 
     */
    public void setParamValue(PreparedStatement s,
                              int paramIndex,
                              IAccessor accessor,
                              IDataNode node,
                              Connection conn,
                              String qualifiedTypeName,
                              String typeName) throws SQLException,
                                                      DataException {
    	// The connection and both type names are ignored. Binding is identical to the
    	// four-argument form.
    	this.setParamValue(s, paramIndex, accessor, node);
    }
    
    /***************************************************************************
     * Registers a specified parameter as an SQL output parameter on a callable statement.
     * 
     * @param s              the callable statement
     * @param paramIndex     the parameter index
     * @param typeName       the type name
     */
    public void registerOutParam(CallableStatement s,
                                 int paramIndex,
                                 String typeName) throws SQLException {
        // typeName is ignored, and the parameter is always registered as Types.BOOLEAN.
        s.registerOutParameter(paramIndex, kTypeValue);
    }
    
    /***************************************************************************
     * Returns the result set for a specified parameter from a callable statement.
     * 
     * @param s              the callable statement
     * @param paramIndex     the parameter index
     * @return               the result set
     */
    public ResultSet getResultSet(CallableStatement s,
                                  int paramIndex) throws SQLException,
                                                         DataException {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
