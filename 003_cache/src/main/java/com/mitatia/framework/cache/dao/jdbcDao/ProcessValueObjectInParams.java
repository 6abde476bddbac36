package com.mitatia.framework.cache.dao.jdbcDao;

import com.mitatia.framework.cache.IValueObject;
import com.mitatia.framework.cache.Key;
import com.mitatia.framework.cache.dao.DaoUtil;
import com.mitatia.framework.cache.dao.DaoXMLException;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.node.TreeDataNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * This class is responsible for processing the <param> tags in the
 * daoXML file.  This method is used if there is a valueObject in
 * the input parameter.  This method uses a Jdbc ARRAY
 */
public class ProcessValueObjectInParams implements IParamPopulator {

    private Class mValueObjectClass = null;

    public ProcessValueObjectInParams(Class klass) {
        mValueObjectClass = klass;
    }

    /**
     * Fill this jdbc query statement <TreeDataNode> inParams with a list of
     * the primary keys of keys, according to <param> definition from daoXML file.
     * The value of <in> must contain the short class name of the value object.
     */
    public void processParams(TreeDataNode inParams, IDataNode paramNode, List criterionList, Collection<? extends Key<? extends IValueObject>> keys) throws DaoXMLException {

    	String idName = null;
    	String idType = null;
    	try {
    		idName = paramNode.getString("in");
    		idType = paramNode.getString("sqltype");
    	} catch(DataException d) {
    		throw new DaoXMLException(d);
    	}

    	// Case-insensitive substring test. If the short class name is Player, an <in> of
    	// "playerIds" passes and "ids" fails.
    	if (idName.toLowerCase().indexOf(DaoUtil.getShortClassName(mValueObjectClass).toLowerCase()) == -1) {
    		throw new DaoXMLException("<in> for get..ByDynamicKey must contain " + DaoUtil.getShortClassName(mValueObjectClass));
    	}

    	// Only plain ARRAY is accepted here; ORA-ARRAY and PG-ARRAY are handled by other
    	// populators.
    	if(!"ARRAY".equalsIgnoreCase(idType)) {
    		throw new DaoXMLException("<sqltype> for get..ByDynamicKey must be ARRAY type");
    	}

    	ArrayList<Object> idArray = null;
    	// Null or empty keys bind an empty list, so the statement still gets an array parameter.
    	if (keys != null && !keys.isEmpty()) {
    		Iterator<? extends Key<? extends IValueObject>> keyIter = keys.iterator();
    		idArray = new ArrayList<Object>(keys.size());

    		while (keyIter.hasNext()) {
    			Key<? extends IValueObject> aKey = keyIter.next();

    			// Keys are added in iteration order, and duplicates are kept.
    			idArray.add(aKey.getInternalPrimaryKey());
    		}
    	} else {
    		idArray = new ArrayList<Object>(0);
    	}

    	try {
    		// The whole list is bound as one constant value under the <in> name.
    		inParams.addAccessor(idName, ConstantAccessorFactory.newAccessor(idArray));
    	} catch(DataException e) {
    		throw new DaoXMLException(e);
    	}
    }
}
