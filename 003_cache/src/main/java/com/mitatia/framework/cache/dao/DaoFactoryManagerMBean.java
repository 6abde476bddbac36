package com.mitatia.framework.cache.dao;

/**
 * DaoFactoryManagerMBean
 * Monitore DaoFactory and reset resourece files according to dataLookup.properties files
 */
public interface DaoFactoryManagerMBean {


    /**
     * Value class names of the DAOs created so far, separated by " ; ".
     */
    public String getAllDaos() throws DaoInitException;
    
    /**
     * Method is for refreshing dataLookup.properties while application is running
     */
    public void resetDaoFactory() throws DaoInitException, DaoException;
}
