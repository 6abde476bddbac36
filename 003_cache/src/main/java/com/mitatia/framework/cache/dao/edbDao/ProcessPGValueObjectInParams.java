/*
 * Turns a collection of cache keys into one array-valued query input. processParams reads the
 * parameter's "in" name and "sqltype" from its definition node and requires the name to contain
 * the value object's short class name and the type to be PG-ARRAY. It then collects each key's
 * internal primary key into a list and registers that list in the shared input tree as a constant
 * accessor under the "in" name.
 */
package com.mitatia.framework.cache.dao.edbDao;

import com.mitatia.framework.cache.IValueObject;
import com.mitatia.framework.cache.Key;
import com.mitatia.framework.cache.dao.DaoUtil;
import com.mitatia.framework.cache.dao.DaoXMLException;
import com.mitatia.framework.cache.dao.jdbcDao.IParamPopulator;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.node.TreeDataNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ProcessPGValueObjectInParams implements IParamPopulator    {

    /**
     * Value object class whose short name the "in" parameter name must contain; the constructor
     * sets it.
     */
    private Class   mValueObjectClass = null;

    public ProcessPGValueObjectInParams(Class klass)
    {
        mValueObjectClass = klass;
    }

    @Override
    public void processParams(TreeDataNode     inParams,
            IDataNode   paramNode,
            List        criterionList,
            Collection<? extends Key<? extends IValueObject>>  keys)
            throws DaoXMLException
    {
        String idName = null;
        String idType = null;
        ArrayList                   idArray;
        Iterator<? extends Key<? extends IValueObject>>         keyIter;
        Key<? extends IValueObject>    aKey;
        try {
            idName  = paramNode.getString("in");
            idType  = paramNode.getString("sqltype");
        }
        catch (DataException d) {

            throw new DaoXMLException(d);
        }

        // The test is a case-insensitive substring match. If the short class name were "Order", an
        // in name of "orderIds" passes and "ids" is rejected.
        if (idName.toLowerCase().indexOf((DaoUtil.getShortClassName(mValueObjectClass)).toLowerCase()) == -1)
         {
            throw new DaoXMLException("<in> for get..ByDynamicKey must contain "+DaoUtil.getShortClassName(mValueObjectClass));
         }

        if (!"PG-ARRAY".equalsIgnoreCase(idType))
         {
            throw new DaoXMLException("<sqltype> for get..ByDynamicKey must be ARRAY type") ;
         }

        idArray = null;
        // Null or empty keys still register an accessor holding an empty list, so the parameter is
        // bound even when there are no keys.
        if (keys != null && !keys.isEmpty()){
            keyIter = keys.iterator();
            idArray = new ArrayList(keys.size());
            while (keyIter.hasNext()){
                aKey = keyIter.next();
                // Primary keys are appended in the order the collection iterates, so the array
                // follows that order.
                idArray.add((aKey.getInternalPrimaryKey()));
            }
        }else {
            idArray = new ArrayList(0);
        }
        try {
            inParams.addAccessor(idName, ConstantAccessorFactory.newAccessor(idArray));
        }
        catch (DataException e) {
            throw new DaoXMLException(e);
        }
    }
}
