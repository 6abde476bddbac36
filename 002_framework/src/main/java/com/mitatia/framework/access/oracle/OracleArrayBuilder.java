/*
 * Builds an Oracle ARRAY datum of a named collection type from the values found under one child
 * name of a data node. The ArrayDescriptor is looked up on the first build and cached in the
 * instance. Values come either from every accessor of a child node with that name, in the order
 * its accessor map yields them, or, when no such child exists, from the same-named accessor read
 * as a list, whose placeholder values are first replaced by nulls.
 */
package com.mitatia.framework.access.oracle;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.log.LogFacade;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import oracle.sql.ARRAY;
import oracle.sql.ArrayDescriptor;
import oracle.sql.Datum;

public class OracleArrayBuilder
    implements IOracleBuilder
{
    protected final String mArrayName;
    protected final String mChildListName;
    protected final IOracleBuilder mChildBuilder;
    /**
     * Null until the first build; after that it is reused for every call, including calls made
     * with a different connection.
     */
    protected ArrayDescriptor mDescriptor = null;

    public OracleArrayBuilder(String oracleArrayName, String childListName, IOracleBuilder childBuilder)
    {
        mArrayName = oracleArrayName;
        mChildListName = childListName;
        mChildBuilder = childBuilder;
    }
    
    @Override
    public Datum build(IDataNode accessorInfo, Connection connection)
        throws AccessException, DataException, SQLException
    {
        // Set up the descriptor for this array
        if (mDescriptor == null) {
            LogFacade.logTrace(OracleArrayBuilder.class, 
                    new StringBuilder("Creating descriptor for [").append(mArrayName).append("]").toString());            
            mDescriptor = ArrayDescriptor.createDescriptor(mArrayName, connection);
        }

        List values = new ArrayList();

        // Find the child node with the appropriate name
        IDataNode childNode = accessorInfo.getChild(mChildListName);
        if (childNode != null) {
        
            // Put all accessor values into the 'values' list
            for (Iterator childIter = childNode.getAccessors().values().iterator(); childIter.hasNext();){
                // Each accessor's default value is read against the parent node accessorInfo, not
                // against the child node.
                values.add(((IAccessor)childIter.next()).getDefaultValue(accessorInfo));
            }

        } else {

            // No child node: read the values as an array and turn the NaN / MIN_VALUE
            // placeholders into nulls
            values = accessorInfo.getAccessor(mChildListName).getArray(null);
            // Only this branch is filtered; values from a child node reach the ARRAY as read. The
            // list must allow set, because filtering replaces elements in place.
            filterDafList(values);
        }

        // values.toArray() keeps list order, so element i of the ARRAY is list entry i.
        ARRAY array = new ARRAY(mDescriptor, connection, values.toArray());
        return array;
    }
    
    /**
     * Replaces placeholders with null in place: Double NaN, Integer.MIN_VALUE and Long.MIN_VALUE.
     * For example the Integers [5, -2147483648, 7] become [5, null, 7]. Elements that are Object[]
     * are cleaned one level deep through filterDafObjectArray.
     */
    private void filterDafList(List list){
        Object value = null;
        for(int i=0;i<list.size();i++){
            value = list.get(i);
            if(value == null){
                // This is null so the type doesnt matter.
                continue;
            }
            // Double.equals compares bit patterns, so NaN equals NaN here even though NaN == NaN
            // is false.
            if((value instanceof Double) && (value.equals(Double.NaN))){
                list.set(i, null);
            }else if((value instanceof Integer) && (value.equals(Integer.MIN_VALUE))){
                list.set(i, null);
            }else if((value instanceof Long) && (value.equals(Long.MIN_VALUE))){
                list.set(i, null);
            }else if((value instanceof BigDecimal) && (value.equals(Double.NaN))){
                list.set(i, null);
            }else if(value instanceof Object[]){
                filterDafObjectArray((Object[])value);
            }
        }
    }
    
    /**
     * Applies the same replacement as filterDafList to one nested array, writing into that array;
     * arrays nested deeper are left as they are.
     */
    private void filterDafObjectArray(Object[] array){
        Object value = null;
        for(int i=0;i<array.length;i++){
            value = array[i];
            if(value == null){
                // This is null so the type doesnt matter.
                continue;
            }
            if((value instanceof Double) && (value.equals(Double.NaN))){
                array[i] = null;
            }else if((value instanceof Integer) && (value.equals(Integer.MIN_VALUE))){
                array[i] = null;
            }else if((value instanceof Long) && (value.equals(Long.MIN_VALUE))){
                array[i] = null;
            }else if((value instanceof BigDecimal) && (value.equals(Double.NaN))){
                array[i] = null;
            }
        }
    }
}
