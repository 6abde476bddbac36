package com.mitatia.framework.cache.dao.jdbcDao;

import com.mitatia.framework.cache.IValueObject;
import com.mitatia.framework.cache.Key;
import com.mitatia.framework.cache.dao.DaoXMLException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.node.TreeDataNode;

import java.util.Collection;
import java.util.List;

/**
 * Implementations write their bindings into inParams rather than return them. ProcessKeysInParams
 * reads criterionList and ignores keys. The array populators read keys and ignore criterionList.
 * Any failure reading the <param> node is reported as DaoXMLException.
 */
public interface IParamPopulator {

    /**
     * This method performs the param processing for the prepared query
     * statement.  This is ideal because it allows the calling object a
     * certain amount of flexibility when processing the <param> tags
     * in a DaoJdbc XML file.  This way the appropriate ParamPopulator
     * can be instantiated depending on the <param> tags defined in the
     * DaoJdbc XML file.
     *
     * @param inParams TreeDataNode containing the in parameters that will
     *                 be used in the prepared statement
     * @param paramNode IDataNode representation of the <param> tag
     *                  so that the type of IParamPopulator
     *                  can be figured out.
     * @param criterionList List of criterion objects which contain the key criteria
     *                      for the SELECT statement
     * @param keys A Collection of Keys<IValueObject> objects.
     * @throws DaoXMLException
     */
    public void processParams(TreeDataNode inParams, IDataNode paramNode, List criterionList, Collection<? extends Key<? extends IValueObject>> keys) throws DaoXMLException;

}
