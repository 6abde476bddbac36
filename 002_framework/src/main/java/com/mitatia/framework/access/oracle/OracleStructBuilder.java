/*
 * Converts a data node into an Oracle STRUCT by turning each named accessor into a Datum with a
 * per-column builder, then wrapping the array in a StructDescriptor for the named database type.
 * The descriptor and its column builders are resolved from the descriptor's metadata on the first
 * build and cached for later calls. Accessor names pair with struct attributes by position.
 */
package com.mitatia.framework.access.oracle;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.log.LogFacade;

import java.sql.Connection;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

import oracle.sql.Datum;
import oracle.sql.STRUCT;
import oracle.sql.StructDescriptor;

public class OracleStructBuilder implements IOracleBuilder
{
    protected final String 			mStructName;
    /**
     * Written last by buildDescriptor, after mDatumBuilders is filled, so a non-null value seen
     * without the lock in build means the builders are ready.
     */
    protected volatile StructDescriptor mDescriptor = null;

    /**
     * Struct attributes in order: entry i pairs with metadata column i+1 and with
     * mDatumBuilders[i].
     */
    protected final String[]        mAccessorNames;
    protected       IDatumBuilder[] mDatumBuilders;

    public OracleStructBuilder(String name, String[] accessorNames)
    {
        mStructName = name;
        mAccessorNames = accessorNames;
    }

    public Datum build(IDataNode node, Connection conn) throws AccessException, DataException, SQLException {
        IAccessor accessor;
        Datum attrVal;
        // The unsynchronized check skips the lock once the descriptor is set; buildDescriptor
        // checks again under its lock, so concurrent first calls create the descriptor only once.
        if(mDescriptor == null) { buildDescriptor(conn); }
        int numAttrs = mAccessorNames.length;
        Datum[] attrVals = new Datum[numAttrs];

        for(int idx=0; idx<numAttrs; idx++)
        {
            accessor = node.getAccessor(mAccessorNames[idx]);
            attrVal = null;
            // An accessor missing from the node gives a null attribute rather than an error; for
            // example, names {A,B} with only A present give {datumA, null}.
            if(accessor != null) {attrVal = mDatumBuilders[idx].build(node, accessor, conn);}
            attrVals[idx] = attrVal;
        }
        return new STRUCT(mDescriptor, conn, attrVals);
    }

    protected synchronized void buildDescriptor(Connection conn) throws AccessException, SQLException
    {
        if(mDescriptor != null) { return; }
        StructDescriptor descriptor = StructDescriptor.createDescriptor(mStructName, conn);
        ResultSetMetaData metaData = descriptor.getMetaData();
        int numColumns = metaData.getColumnCount();
        // Failing here leaves mDescriptor null, so a later build tries again.
        if(numColumns != mAccessorNames.length)
        {
            throw(new AccessException("Number of accessors [" + mAccessorNames.length + "] " +
                                      "doesn't match number of columns [" + numColumns + "]"));
        }

        mDatumBuilders = new IDatumBuilder[numColumns];

        // JDBC metadata columns are 1-based, hence colNum-1 when storing the builder.
        for(int colNum=1; colNum<=numColumns; colNum++)
        {
            LogFacade.logTrace(OracleStructBuilder.class, "Building column: " + metaData.getColumnName(colNum));
            IDatumBuilder datumBuilder = null;
            switch(metaData.getColumnType(colNum))
            {
                case Types.NUMERIC:
                    LogFacade.logTrace(OracleStructBuilder.class,"  -- numeric column");
                    datumBuilder = NumberDatumBuilder.getInstance();
                    break;
                case Types.VARCHAR:
                    LogFacade.logTrace(OracleStructBuilder.class,"  -- String column");
                    datumBuilder = CharDatumBuilder.getInstance();
                    break;
                case Types.TIMESTAMP: // is a subclass of date, so should work
                case Types.DATE:
                    LogFacade.logTrace(OracleStructBuilder.class,"  -- Date column");
                    datumBuilder = DateDatumBuilder.getInstance();
                    break;
                // Any column type other than numeric, varchar, timestamp or date aborts before
                // mDescriptor is set.
                default:
                    throw(new AccessException("SQL type [" + metaData.getColumnType(colNum) +
                                              "] not supported (yet)"));
            }
            mDatumBuilders[colNum-1] = datumBuilder;
        }
        mDescriptor = descriptor;
    }
}
