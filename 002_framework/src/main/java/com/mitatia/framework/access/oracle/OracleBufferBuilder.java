/*
 * Turns JDBC results into data buffers in two stages: a constructor reads the column layout once
 * and builds one setter per column, and buildDataBuffer then has each setter copy its column into
 * a fresh buffer. For a ResultSet the layout comes from its metadata and every remaining row is
 * copied; for a CallableStatement it comes from the out-parameter setters and only row 0 is
 * filled. The named flag given at construction decides both the buffer kind and whether setters
 * address their target by column name or by position.
 */
package com.mitatia.framework.access.oracle;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.jdbc.AbstractBufferSetter;
import com.mitatia.framework.access.jdbc.AbstractOutParamSetter;
import com.mitatia.framework.access.jdbc.IBufferBuilder;
import com.mitatia.framework.access.jdbc.ISQLType;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataBuffer;
import com.mitatia.framework.data.buffer.ArrayDataBuffer;
import com.mitatia.framework.data.buffer.ListMapDataBuffer;
import com.mitatia.framework.log.LogFacade;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class OracleBufferBuilder 
	implements IBufferBuilder
{
	/**
	 * Kept so buildDataBuffer creates the buffer kind that matches how the setters were addressed
	 * when they were built.
	 */
	protected boolean mIsNamedBuffer;
	protected AbstractBufferSetter[] mBufferSetters;
	
	public OracleBufferBuilder(ResultSet results, boolean isNamedBuffer)
	    throws SQLException, AccessException, DataException
	{
	    mIsNamedBuffer = isNamedBuffer;
	    mBufferSetters = generateBuildInfo(results, isNamedBuffer);
	}
    
    public OracleBufferBuilder(CallableStatement statement, boolean isNamedBuffer, AbstractOutParamSetter[] outParamSetter)
        throws SQLException, AccessException, DataException
    {
        mIsNamedBuffer = isNamedBuffer;
        mBufferSetters = generateBuildInfo(statement, isNamedBuffer, outParamSetter);
    }
	
	@Override
	public IDataBuffer buildDataBuffer(ResultSet results)
	    throws SQLException, AccessException, DataException
	{
		// Assumes results has the same columns, in the same order, as the ResultSet the
		// constructor read, since setter i is bound to column i + 1.
		int columnCount = mBufferSetters.length;
		int occurrence = 0;
		IDataBuffer buffer;
		
		if (mIsNamedBuffer)
		{
			buffer = new ListMapDataBuffer();
		}
		else
		{
			buffer = new ArrayDataBuffer(columnCount, 1);
		}
		
		// next() is called before the first read, so an empty result set gives an empty buffer;
		// occurrence counts rows from 0, so three rows fill occurrences 0, 1 and 2.
		while(results.next())
		{
			for(int i=0; i<columnCount; i++)
			{
				mBufferSetters[i].setBufferValue(results, buffer, occurrence);
			}
			occurrence++;
		}
		
		return buffer;
	}
    
    @Override
    public IDataBuffer buildDataBuffer(CallableStatement statement)
        throws SQLException, AccessException, DataException
    {
        int columnCount = mBufferSetters.length;
        int occurrence = 0;
        IDataBuffer buffer;
        
        if (mIsNamedBuffer)
        {
            buffer = new ListMapDataBuffer();
        }
        else
        {
            buffer = new ArrayDataBuffer(columnCount, 1);
        }
        
        // Out parameters yield a single record, so every setter writes row 0 and there is no row
        // loop.
        for(int i=0; i<columnCount; i++)
        {
            mBufferSetters[i].setBufferValue(statement, buffer, occurrence);
        }
        
        return buffer;
    }

	@Override
	public AbstractBufferSetter[] generateBuildInfo(ResultSet results, boolean isNamedBuffer)
	    throws SQLException, AccessException, DataException
	{
		ResultSetMetaData metaData = results.getMetaData();
		
		int columnCount = metaData.getColumnCount();
		AbstractBufferSetter[] bufferSetters = new AbstractBufferSetter[columnCount];
		AbstractBufferSetter bufferSetter;
		
		// JDBC metadata is 1-based while the setter array is 0-based: with 3 columns, column 1
		// goes to slot 0 and column 3 to slot 2.
		for(int i=1; i<=columnCount; i++)
		{
            LogFacade.logTrace(OracleBufferBuilder.class, 
                    new StringBuilder("Building column: ").append(metaData.getColumnName(i)).toString());
            
			if (isNamedBuffer)
			{
			    bufferSetter = OracleBufferSetter.newInstance(
			            metaData.getColumnType(i),
			            metaData.getPrecision(i),
			            metaData.getScale(i),
			            i,
			            metaData.getColumnName(i));
			}
			else
			{
			    // Unnamed buffers read from column i and store at position i - 1, the same as the
			    // array slot.
			    bufferSetter = OracleBufferSetter.newInstance(
                        metaData.getColumnType(i),
                        metaData.getPrecision(i),
                        metaData.getScale(i),
			            i,
                        i - 1);
			}
			bufferSetters[i - 1] = bufferSetter;
		}
		
		return bufferSetters;
	}
	
	@Override
    public AbstractBufferSetter[] generateBuildInfo(CallableStatement statement, boolean isNamedBuffer, AbstractOutParamSetter[] outParamSetter)
        throws SQLException, AccessException, DataException
    {
	    int columnCount = outParamSetter.length;
        AbstractBufferSetter[] bufferSetters = new AbstractBufferSetter[outParamSetter.length];
        AbstractBufferSetter bufferSetter = null;
        
        for(int i=1; i <= columnCount; i++)
	    {
            // Unlike the ResultSet case, the read index is the out parameter's own statement
            // index, while the buffer position is its place in outParamSetter.
            AbstractOutParamSetter outParam = outParamSetter[i - 1];
            ISQLType dataType = outParam.getDataType();
            
            if (isNamedBuffer)
            {
                throw new UnsupportedOperationException("Not yet implemented");
            }
            else
            {
                 bufferSetter = OracleBufferSetter.newInstance(
                         dataType.getTypeValue(),
                         dataType.getPrecision(),
                         dataType.getScale(),
                         outParam.getParamIndex(),
                         i - 1);
            }
            bufferSetters[i -1] = bufferSetter;
	    }
        
        return bufferSetters;
    }
}
