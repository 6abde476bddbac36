/*
 * Contract for building one Oracle Datum from a whole data node over an open connection, unlike
 * IDatumBuilder, which reads one accessor.
 */
package com.mitatia.framework.access.oracle;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.Datum;

public interface IOracleBuilder
{
    public Datum build(IDataNode accessorInfo, Connection connection)
            throws AccessException, DataException, SQLException;
}
