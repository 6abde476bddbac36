/*
 * Converts one accessor's java.util.Date value into an Oracle DATE datum through one shared,
 * eagerly created instance reached by getInstance. A null date maps to a null datum, and the
 * connection argument is never read.
 */
package com.mitatia.framework.access.oracle;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

import oracle.sql.DATE;
import oracle.sql.Datum;

final class DateDatumBuilder
    implements IDatumBuilder
{
    private static final IDatumBuilder gInstance;

    static
    {
        gInstance = new DateDatumBuilder();
    }

    public static IDatumBuilder getInstance()
    {
        return gInstance;
    }

    private DateDatumBuilder()
    {
    }
    
    @Override
    public Datum build(IDataNode accessorInfo, IAccessor accessor, Connection connection)
        throws DataException, SQLException
    {
        Date value = accessor.getDate(accessorInfo);
        if (value != null) {
            // An Oracle DATE holds date and time only to the second, so sub-second parts of the
            // Date are not kept.
            return new DATE(value);
        }else{
            return null;
        }
    }
}
