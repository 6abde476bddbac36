package com.mitatia.framework.cache.dao;

import com.mitatia.framework.cache.IValueObject;
import com.mitatia.framework.cache.Key;
import com.mitatia.framework.cache.KeyInRelationship;
import com.mitatia.framework.cache.dao.criterion.CriterionAndList;

import java.util.Collection;
import java.util.List;

/**
 * DaoFactory caches one instance per value class and shares it among all callers.
 * getValueObjectClass must return exactly the class the DAO was created for, or getDao reports a
 * data integrity problem.
 */
public interface IDao<T extends IValueObject> {

    /**
     * Retrieves the instances of a particular type in relationship for the given relationship
     *
     * @param aAndList a and criterion list
     * @return Returns a final list of final keys, or an empty list.
     * @throws com.mitatia.framework.cache.dao.DaoException raised by jdbc/dao
     */
    public List<KeyInRelationship<T>> findAllKeysInRelationship(final CriterionAndList aAndList)
            throws DaoException, DaoJdbcException;

    /**
     * Called with a collection of keys, returns a list of Value Objects (
     * as they are stored in the database ), or an empty list.
     *
     * @param keys - instances of keys to retrieve value objects for (cannot be null and cannot contain any nulls)
     * @throws com.mitatia.framework.cache.dao.DaoException raised by jdbc/dao
     */
    public List<T> findAllValuesByKeys(final Collection<? extends Key<T>> keys)
            throws DaoException, DaoJdbcException;

    /**
     * Retrieves all of the instances of a particular type from the data source
     *
     * @return Returns a final list of value objects, or an empty list.
     * @throws DaoException raised by jdbc/dao
     */
    public List<T> findAllValues()
            throws DaoException, DaoJdbcException;

    /**
     * Get class for Value Object (Bean)
     *
     * @return Class reference to Interface Value actual Object
     */
    public Class<T> getValueObjectClass();

}
