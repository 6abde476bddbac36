package com.mitatia.framework.cache.dao.jdbcDao;

import com.mitatia.framework.cache.IValueObject;
import com.mitatia.framework.cache.Key;
import com.mitatia.framework.cache.dao.DaoUtil;
import com.mitatia.framework.cache.dao.DaoXMLException;
import com.mitatia.framework.cache.dao.criterion.NameCriterion;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.node.TreeDataNode;

import java.util.Collection;
import java.util.List;

/**
 * This class is responsible for processing the <param> tags in the
 * daoXML file.  This method is used if there is NO valueObject in
 * the input parameter.
 */
public class ProcessKeysInParams implements IParamPopulator{

    /**
     * Fill this jdbc query statement <TreeDataNode> inParams
     * according to <param> definition, using the criterion
     * from criterionList whose name matches the value of <in>.
     */
	public void processParams(TreeDataNode inParams, IDataNode paramNode, List criterionList, 
		                      Collection<? extends Key<? extends IValueObject>> keys) throws DaoXMLException {

        String idName = null;
        String idType = null;
        try {
        	// Both <in> and <sqltype> are read without defaults. A DataException from either read
        	// is rethrown below as DaoXMLException.
        	idName = paramNode.getString("in");
        	idType = paramNode.getString("sqltype");
            // The criterion is looked up by the <in> name; the keys argument is not used by this
            // populator.
            NameCriterion nameCrit = DaoUtil.findCriterion(criterionList,idName);
            // A <param> with no matching criterion is an error rather than being left unbound.
            if (nameCrit == null) {
                throw new DaoXMLException("There is NO CriterionUnit for <param>"+idName+"</param>");
            }
            DaoUtil.fillRelationshipInParam(idName, idType,
                                            nameCrit, inParams);
        }catch(DataException d) {
            throw new DaoXMLException(d);
        }
		
	}

}
