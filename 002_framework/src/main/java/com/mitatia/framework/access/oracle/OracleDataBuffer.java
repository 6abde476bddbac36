/*
 * Exposes an Oracle ARRAY of STRUCT objects as a grid of Datum values, one row per STRUCT and one
 * column per attribute. The constructor unpacks the whole array eagerly, so later reads do not go
 * back to the driver for the array. Typed getters convert the stored Datum when asked and fall
 * back to the caller's default only when the cell holds null.
 */
package com.mitatia.framework.access.oracle;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.buffer.AbstractDataBuffer;

import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.Date;

import oracle.sql.ARRAY;
import oracle.sql.Datum;
import oracle.sql.STRUCT;

public class OracleDataBuffer
    extends AbstractDataBuffer
{
    /**
     * Indexed [row][column]: mData[2][0] is the first attribute of the third STRUCT.
     */
    protected Datum[][] mData;
    
    public OracleDataBuffer(ARRAY array)
	    throws DataException
    {
        try
        {
            Datum[] dataArray = array.getOracleArray();
            int dataLength = dataArray.length;
            STRUCT thisStruct;
            mData = new Datum[dataLength][];
    
            for(int i=0; i<dataLength; i++)
            {
                // Every element must be a STRUCT; any other Datum fails this cast with a
                // ClassCastException, which is not wrapped.
                thisStruct = (STRUCT)dataArray[i];
                mData[i] = thisStruct.getOracleAttributes();
            }
        }
        catch (SQLException sqlEx)
        {
            throw new DataException(sqlEx);
        }
    }

	@Override
    public String getString(int column, int row, String defaultValue)
        throws DataException
    {
        Datum val;
        
        try
        {
            val = mData[row][column];
            // An index outside the grid is not caught and raises ArrayIndexOutOfBoundsException
            // instead of returning the default; conversion failures become DataException.
            return (val != null) ? val.stringValue() : defaultValue;
        }
        catch (SQLException sqlEx)
        {
            throw new DataException(sqlEx);
        }
    }
    

	@Override
    public int getInt(int column, int row, int defaultValue)
        throws DataException
    {
        Datum val;
        
        try
        {
            val = mData[row][column];
            return (val != null) ? val.intValue() : defaultValue;
        }
        catch (SQLException sqlEx)
        {
            throw new DataException(sqlEx);
        }
    }

	@Override
    public long getLong(int column, int row, long defaultValue)
        throws DataException
    {
        Datum val;
        
        try
        {
            val = mData[row][column];
            return (val != null) ? val.longValue() : defaultValue;
        }
        catch (SQLException sqlEx)
        {
            throw new DataException(sqlEx);
        }
    }


    
	@Override
    public double getDouble(int column, int row, double defaultValue)
        throws DataException
    {
        Datum val;
        
        try
        {
            val = mData[row][column];
            return (val != null) ? val.doubleValue() : defaultValue;
        }
        catch (SQLException sqlEx)
        {
            throw new DataException(sqlEx);
        }
    }

    @Override
    public BigDecimal getBigDecimal(int column, int row, BigDecimal defaultValue)
        throws DataException
    {
        Datum val;
        
        try
        {
            val = mData[row][column];
            return (val != null) ? val.bigDecimalValue() : defaultValue;
        }
        catch (SQLException sqlEx)
        {
            throw new DataException(sqlEx);
        }
    }
    

	@Override
    public Date getDate(int column, int row, Date defaultValue)
        throws DataException
    {
        Datum val;
        
        try
        {
            val = mData[row][column];
            return (val != null) ? val.dateValue() : defaultValue;
        }
        catch (SQLException sqlEx)
        {
            throw new DataException(sqlEx);
        }
    }

	@Override
    public Object getObject(int column, int row, Object defaultValue)
        throws DataException
    {
	    // Returns the raw Datum without conversion, so callers receive oracle.sql types rather
	    // than plain Java values.
	    Datum val = mData[row][column];
	    
		return (val != null) ? val : defaultValue;	    
    }

    @Override
    protected int countUnknownType(int column)
	    throws DataException
    {
		// Reports the row count when the column exists in the first row and 0 otherwise; for 4
		// STRUCTs of 3 attributes, column 2 gives 4 and column 3 gives 0. Only the first row's
		// width is checked, and an empty array gives 0.
		int occurrences = mData.length;
		if (occurrences > 0 && column >= mData[0].length)
		{
			occurrences = 0;
		}
		
		return occurrences;
    }
}
