package com.mitatia.framework.cache.dao;

import com.mitatia.framework.access.INodeBuilder;
import com.mitatia.framework.cache.IValueObject;
import com.mitatia.framework.cache.Key;
import com.mitatia.framework.cache.KeyInRelationship;
import com.mitatia.framework.cache.dao.criterion.CriterionAndList;
import com.mitatia.framework.data.IBuilderNode;

import java.util.Collection;
import java.util.List;

/**
 * DaoFactory accepts only subclasses of this type. Each one is created through an accessible
 * no-argument constructor, and initialize is called once before the DAO is cached and handed out.
 * That call receives the value class, the query builder shared by every class using the same
 * sqlfile, and this class's query element, which is null when the sqlfile has no element for it.
 */
public abstract class ADao<T extends IValueObject> implements IDao<T> {

    /**
     * Initializes the ADao with its value object class and query nodes.
     * <p/>
     *
     * @param valueClass Class of the valuebject that the ADao works with
     */
    public abstract void initialize(final Class<T> valueClass, final INodeBuilder queryBaseNode, final IBuilderNode classQueriesNode) throws DaoInitException;

    /**
     * Called with a collection of keys, returns a list of Value Objects (
     * as they are stored in the database ), or an empty list.
     *
     * @param keys - keys used for searching the database table (cannot be null)
     * @throws DaoException raised by jdbc/dao
     */
    public abstract List<T> findAllValuesByKeys(final Collection<? extends Key<T>> keys)
            throws DaoException, DaoJdbcException;

    /**
     * Retrieves the instances of this data access object from the data source for the given relationship
     *
     * @param aAndList a and criterion list
     * @return Returns a final list of final keys, or an empty list.
     * @throws DaoException raised by jdbc/dao
     */
    public abstract List<KeyInRelationship<T>> findAllKeysInRelationship(final CriterionAndList aAndList)
            throws DaoException, DaoJdbcException;

    /**
     * Retrieves all values object for this data access object from the data source
     *
     * @return Returns a final list of value objects, or an empty list.
     * @throws DaoException raised by jdbc/dao
     */
    public abstract List<T> findAllValues()
            throws DaoException, DaoJdbcException;

    /**
     * Get class for Value Object (Bean)
     *
     * @return Class reference to Interface Value actual Object
     */
    public abstract Class<T> getValueObjectClass();

}
