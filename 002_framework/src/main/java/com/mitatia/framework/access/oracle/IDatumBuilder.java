package com.mitatia.framework.access.oracle;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.Datum;

/**
 * Counterpart of the IOracleBuilder interface that builds a Datum from a single accessor.
 * 
 * @see IOracleBuilder
 * 
 */
/* package */
interface IDatumBuilder
{
    /**
     * Returns the Datum for one accessor read against accessorInfo. The builders shown return null
     * for a null value and never use the connection.
     */
    public Datum build(IDataNode accessorInfo, IAccessor accessor, Connection connection)
        throws AccessException, DataException, SQLException;
}
