package com.mitatia.framework.cache.dao.oracleDao;

import com.mitatia.framework.cache.IValueObject;
import com.mitatia.framework.cache.Key;
import com.mitatia.framework.cache.dao.DaoUtil;
import com.mitatia.framework.cache.dao.DaoXMLException;
import com.mitatia.framework.cache.dao.jdbcDao.IParamPopulator;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.node.TreeDataNode;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * This class is responsible for processing the <param> tags in the
 * daoXML file.  This method is used if there is a valueObject in
 * the input parameter.
 */
public class ProcessOracleValueObjectInParams implements IParamPopulator {

    private Class mValueObjectClass = null;

    public ProcessOracleValueObjectInParams(Class klass) {
        mValueObjectClass = klass;
    }

    /**
     * Fill this jdbc query statement <TreeDataNode> inParams
     * according to <param> definition.
     * The primary keys of keys are added to a child node named
     * after the value of <in>, which must contain the short class
     * name of the value object.
     */
    public void processParams(TreeDataNode inParams, IDataNode paramNode, List criterionList, Collection<? extends Key<? extends IValueObject>> keys) throws DaoXMLException {

        String idName = null;
        String idType = null;
        String keyType = null;

        try {
            TreeDataNode listNode = new TreeDataNode();
            // <in> and <sqlkeytype> are optional and default to null; <sqltype> is required.
            idName = paramNode.getString("in", null);
            idType = paramNode.getString("sqltype");
            keyType = paramNode.getString("sqlkeytype", null);

            // Without <in>, no checks run and nothing is added to inParams.
            if (idName != null) {
                // Same case-insensitive substring test on the short class name as the JDBC ARRAY
                // populator.
                if (idName.toLowerCase().indexOf(DaoUtil.getShortClassName(mValueObjectClass).toLowerCase()) == -1) {
                    throw new DaoXMLException("<in> for get..ByDynamicKey must contain " + DaoUtil.getShortClassName(mValueObjectClass));
                }

                if(!"ORA-ARRAY".equalsIgnoreCase(idType)) {
                    throw new DaoXMLException("<sqltype> for get..ByDynamicKey must be an ORA-ARRAY type");
                }

                //Convert each key to the configured sqlkeytype and add it
                //to listNode under the value object class name
                if (keys != null && !keys.isEmpty() && keyType != null) {
                    // Every key is added under the same accessor name, the value object's fully
                    // qualified class name.
                    Iterator<? extends Key<? extends IValueObject>> keyIter = keys.iterator();

                    while (keyIter.hasNext()) {
                        Key<? extends IValueObject> aKey = keyIter.next();

                        // Matching is case-insensitive. A sqlkeytype other than INTEGER, VARCHAR
                        // or NUMERIC adds nothing for any key, leaving listNode empty.
                        if ("INTEGER".equalsIgnoreCase(keyType)) {
                            // A non-numeric primary key throws NumberFormatException, which is not
                            // wrapped in DaoXMLException.
                            listNode.addAccessor(mValueObjectClass.getName(), ConstantAccessorFactory.newAccessor(Integer.parseInt(aKey.getInternalPrimaryKey())));
                        } else if ("VARCHAR".equalsIgnoreCase(keyType)) {
                            listNode.addAccessor(mValueObjectClass.getName(), ConstantAccessorFactory.newAccessor(aKey.getInternalPrimaryKey().toString()));
                        } else if ("NUMERIC".equalsIgnoreCase(keyType)) {
                            // NUMERIC is parsed as an int. A key outside the int range throws
                            // NumberFormatException.
                            listNode.addAccessor(mValueObjectClass.getName(), ConstantAccessorFactory.newAccessor(Integer.parseInt(aKey.getInternalPrimaryKey())));
                        }
                    }
                } else {
                    //Adding an empty string to listNode to populate the child with a key,
                    //along with the subsequent addChild just works.
                    listNode.addAccessor(mValueObjectClass.getName(), ConstantAccessorFactory.newAccessor(""));
                }

                // The keys are bound as a child node named after <in>, not as an accessor.
                inParams.addChild(idName, listNode);
            }
        } catch (DataException d) {
            // Only DataException is wrapped; number parsing errors from the loop propagate
            // unchanged.
            throw new DaoXMLException(d);
        }
    }
}
