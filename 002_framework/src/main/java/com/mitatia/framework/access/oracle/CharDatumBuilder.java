/*
 * Converts one accessor's string value into an Oracle CHAR datum through one shared, eagerly
 * created instance; the private constructor keeps callers on getInstance, and a null string yields
 * a null datum rather than an empty CHAR.
 */
package com.mitatia.framework.access.oracle;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;

import java.sql.Connection;
import java.sql.SQLException;

import oracle.sql.CHAR;
import oracle.sql.Datum;

final class CharDatumBuilder
    implements IDatumBuilder
{
    private static final IDatumBuilder gInstance;

    static
    {
        gInstance = new CharDatumBuilder();
    }

    public static IDatumBuilder getInstance()
    {
        return gInstance;
    }

    private CharDatumBuilder()
    {
    }
    
    @Override
    public Datum build(IDataNode accessorInfo, IAccessor accessor, Connection connection)
        throws DataException, SQLException
    {
        String value = accessor.getString(accessorInfo);
        if (value != null) {
            // CHAR.DEFAULT_CHARSET is applied, and the connection argument is not used to pick a
            // character set.
            return new CHAR(value, CHAR.DEFAULT_CHARSET);
        }else{
            return null;
        }
    }
}
