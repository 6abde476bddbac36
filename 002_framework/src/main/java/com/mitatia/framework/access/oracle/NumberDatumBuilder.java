/*
 * Builds an Oracle NUMBER datum from one accessor, whatever Java type that accessor holds, through
 * one shared instance. build hands the node and accessor to the inherited processAccessor and
 * casts what comes back to Datum, so each process* override here must return a NUMBER or null.
 * Null strings, decimals, dates and objects give null, while int, long and double values never do.
 * SQLExceptions from the conversions are rewrapped as DataException, so build declares only
 * DataException.
 */
package com.mitatia.framework.access.oracle;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.AbstractTypeProcessor;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Date;

import oracle.sql.Datum;
import oracle.sql.NUMBER;

final class NumberDatumBuilder
    extends AbstractTypeProcessor
    implements IDatumBuilder
{
    private static final IDatumBuilder gInstance;
    
    static
    {
        gInstance = new NumberDatumBuilder();
    }
    
    public static IDatumBuilder getInstance()
    {
        return gInstance;
    }
    
    private NumberDatumBuilder()
    {
    }

    @Override
    public Datum build(IDataNode accessorInfo, IAccessor accessor, Connection connection)
        throws DataException
    {
        // The third argument becomes the inValue seen by the process* methods; none of the
        // overrides here reads it, so null is passed.
        return (Datum) processAccessor(accessorInfo, accessor, null);
    }

    @Override
    public Object processString(IDataNode accessorInfo, IAccessor accessor, Object inValue)
        throws DataException
    {
        try
        {
            String value = accessor.getString(accessorInfo);
            // A null string maps to a null datum without reaching the NUMBER constructor; a string
            // that constructor cannot convert raises SQLException, rethrown below as
            // DataException.
            if (value != null) {
                return new NUMBER(value);
            }
        }
        catch (SQLException sqlEx)
        {
            throw new DataException(sqlEx);
        }

        return null;
    }

    @Override
    public Object processInt(IDataNode accessorInfo, IAccessor accessor, Object inValue)
        throws DataException
    {
         // A primitive int has no null, so zero or any other value always becomes a NUMBER and no
         // SQLException handling is needed here.
         return new NUMBER(accessor.getInt(accessorInfo));
    }
    
    @Override
    public Object processLong(IDataNode accessorInfo, IAccessor accessor, Object inValue)
        throws DataException
    {
        return new NUMBER(accessor.getLong(accessorInfo));
    }

    @Override
    public Object processDouble(IDataNode accessorInfo, IAccessor accessor, Object inValue)
        throws DataException
    {
        try
        {
            // Unlike the int and long paths, this path can raise SQLException, so it is caught and
            // rewrapped.
            return new NUMBER(accessor.getDouble(accessorInfo));
        }
        catch (SQLException sqlEx)
        {
            throw new DataException(sqlEx);
        }
    }
    
    @Override
    public Object processBigDecimal(IDataNode accessorInfo, IAccessor accessor, Object inValue)
        throws DataException
    {
        try
        {
            BigDecimal bdVal = accessor.getBigDecimal(accessorInfo);
            if (bdVal != null)
            {
                return new NUMBER(bdVal);
            }
        }
        catch (SQLException sqlEx)
        {
            throw new DataException(sqlEx);
        }
        
        return null;
    }

    @Override
    public Object processDate(IDataNode accessorInfo, IAccessor accessor, Object inValue)
        throws DataException
    {
        try
        {
            Date dateVal = accessor.getDate(accessorInfo);
            if (dateVal != null)
            {
                return new NUMBER(dateVal);
            }
        }
        catch (SQLException sqlEx)
        {
            throw new DataException(sqlEx);
        }
        
        return null;        
    }
    
    
    @Override
    public Object processObject(IDataNode accessorInfo, IAccessor accessor, Object inValue)
        throws DataException
    {
        try
        {
            Object value = accessor.getObject(accessorInfo);
            if (value == null) {
                return null;
            }else{
                // Any non-null object goes straight to the NUMBER constructor; whatever failure it
                // reports as SQLException surfaces as DataException.
                return new NUMBER(value); 
            }
        }
        catch (SQLException sqlEx)
        {
            throw new DataException(sqlEx);
        }
    }
}
