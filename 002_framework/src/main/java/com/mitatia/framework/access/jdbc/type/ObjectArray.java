/*
 * Wraps a Java list as a java.sql.Array so that a list of objects can be passed where JDBC expects
 * an array value. Only the plain getArray forms do any work, returning the wrapped list itself or
 * a view of part of it. The type-map variants, every getResultSet form and free throw
 * SQLException. The base type is reported as Types.ARRAY.
 */
package com.mitatia.framework.access.jdbc.type;

import java.sql.Array;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class ObjectArray implements Array {
    /**
     * Held by reference, so changes the caller makes to the list after construction show through
     * every getArray call.
     */
    protected final List<Object> mArray;

    public ObjectArray(List<Object> pArray) {
        mArray = pArray;
    }

    public Object getArray() throws SQLException {
        return mArray;
    }

    /**
     * pStart is used directly as a list position, and the end is pStart + pCount exclusive. So
     * start 1 with count 2 yields the elements at positions 1 and 2, as a subList view backed by
     * mArray.
     */
    public Object getArray(long pStart, int pCount) throws SQLException {
        return mArray.subList((int) pStart, (int) (pStart + pCount));
    }

    public Object getArray(long pStart, int pCount, Map<String, Class<?>> pMap) throws SQLException {
        throw new SQLException("getArray(long, int, Map) is not supported in StringArray.");
    }

    public Object getArray(Map<String, Class<?>> pMap) throws SQLException {
        throw new SQLException("getArray(Map) is not supported in StringArray class");
    }

    /**
     * Overloads rather than overrides Object.equals, so it runs only when the argument's static
     * type is ObjectArray. A null list equals a null argument or an argument with a null list.
     * Otherwise the sizes must match and each pair of elements must satisfy Objects.equals.
     */
    public boolean equals(ObjectArray pObjectArray) throws SQLException {
        boolean lEqual = false;
        
        if(null == mArray){
        	if(null == pObjectArray || null == pObjectArray.getArray()){
        		lEqual = true;
        	}
        	else{
        		lEqual = false;
        	}
        	
        	return lEqual;
        }
        
        if(null == pObjectArray || null == pObjectArray.getArray()){
        	return false;
        }
        else{
        	List<Object> lArray = (List)pObjectArray.getArray();
        	int lSize = mArray.size();
        	
        	if(lArray.size() != lSize){
        		return false;
        	}
        	
        	lEqual = true;
        	for (int i=0; i<lSize; i++){
        		if(!Objects.equals(lArray.get(i), mArray.get(i))){
        			lEqual = false;
        			break;
        		}
        	}
        }
            
    	return lEqual;
    }
    
    public int getBaseType() {
        return Types.ARRAY;
    }

    public String getBaseTypeName() {
        return "ARRAY";
    }

    public ResultSet getResultSet() throws SQLException {
        throw new SQLException("no ResultSet is available for setting preparedStatement");
    }

    public ResultSet getResultSet(long pStart, int pCount) throws SQLException {
        throw new SQLException("no ResultSet is available for setting preparedStatement");
    }

    public ResultSet getResultSet(long pStart, int pCount, Map<String, Class<?>> pMap) throws SQLException {
        throw new SQLException("no ResultSet is available for setting preparedStatement");
    }

    public ResultSet getResultSet(Map<String, Class<?>> pMap) throws SQLException {
        throw new SQLException("no ResultSet is available for setting preparedStatement");
    }

	/* (non-Javadoc)
	 * @see java.sql.Array#free()
	 */
	public void free() throws SQLException {
		throw new SQLException("This method is not supported");	
	}
}
