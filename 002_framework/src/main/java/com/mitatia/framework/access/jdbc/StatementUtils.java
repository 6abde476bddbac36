package com.mitatia.framework.access.jdbc;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.buffer.ListDataBuffer;

import java.sql.CallableStatement;
import java.sql.SQLException;
import java.sql.Types;

/**
 * Utilities for executing JDBC callable statements.
 * 
 *
 */
public class StatementUtils {
    
    /***************************************************************************
     * Executes the specified callable statement.
     * 
     * @param s          the callable statement to execute
     * @param outTypes   the types of the output parameters
     * @param firstOutParam the parameter index of the first output parameter
     * @return           a data buffer holding the output parameter values
     */
    public static IDataBuffer executeStatement(CallableStatement s,
                                               int[] outTypes,
                                               int firstOutParam)
            throws AccessException, SQLException {
        
        // Register the output parameter types.
        for (int i = 0, outParam = firstOutParam, outParams =
                outTypes.length; i < outParams; i++) {
            // Output parameters sit at consecutive indexes from firstOutParam, so outTypes[i]
            // belongs to index firstOutParam + i. For example, firstOutParam 3 with two types
            // registers 3 and 4. JDBC requires registration before execute.
            s.registerOutParameter(outParam + i, outTypes[i]);
        }
        
        // Execute the statement.
        s.execute();

        // Extract the output parameters.
        IDataBuffer node = new ListDataBuffer();
        // Values are read only after execute. Buffer column i holds outTypes[i], always in row 0.
        // An empty outTypes yields an empty buffer.
        for (int i = 0, outParam = firstOutParam, outParams =
            outTypes.length; i < outParams; i++) {
            
            // Grab the parameter value.
            try {
                switch (outTypes[i]) {
                    
                case Types.INTEGER :
                    // JDBC getInt returns 0 for SQL NULL, so a NULL result is stored as 0.
                    node.setInt(i, 0, s.getInt(outParam + i));
                    break;
                    
                case Types.VARCHAR :
                    node.setString(i, 0, s.getString(outParam + i));
                    break;
                    
                // Only INTEGER and VARCHAR are read. Any other type ends extraction after the
                // statement has already run, and the partly filled buffer is not returned.
                default :
                    throw new AccessException("SQL type [" + outTypes[i]
                            + "] not supported (yet)");
                }
            } catch (DataException e) {
                // Buffer failures reach callers as AccessException, the same type as the
                // unsupported-type case.
                throw new AccessException(e);
            }
        }

        // Return the output parameter node.
        return node;
    }
}
