package com.mitatia.framework.cache.dao;

import com.mitatia.framework.cache.IValueObject;

import java.util.Collection;
import java.util.Iterator;

/**
 * DaoFactoryManager - Monitoring and Configuration Management for DaoFactory
 * JMX
 * Call getAllDaos in JConsole
 * Return (value object classes separated by " ; "):
 *  class com.mitatia.framework.accountmgmt.admin.AdminGroup ; class com.mitatia.framework.accountmgmt.admin.CustomerType ;
 */
public class DaoFactoryManager implements DaoFactoryManagerMBean {


    /**
     * Get list of Java Class from DaoFactoryManager to monitor
     * which Class or what ResourceType is used inside Application
     * Get All Daos
     */
    public String getAllDaos() throws DaoInitException {
        // Joins value class names with " ; " and leaves a trailing separator, e.g. two DAOs give
        // "class a.XValue ; class a.YValue ; ". No DAOs gives an empty string. Class.toString
        // supplies the "class " prefix.
        StringBuffer list = new StringBuffer();
        Collection<IDao<? extends IValueObject>> daoCollection = DaoFactory.getInstance().getAllDaos();
        if (daoCollection != null) {
            for (Iterator<IDao<? extends IValueObject>> daoIterator = daoCollection.iterator();
                 daoIterator.hasNext();
                 ) {
                IDao<? extends IValueObject> dao = daoIterator.next();
                list.append(dao.getValueObjectClass()).append(" ; ");
            }
        }
        return list.toString();
    }

    /**
     * Method is for refreshing dataLookup.properties while application is running
     */
    public void resetDaoFactory() throws DaoInitException, DaoException {
        // Reloads the configuration and drops all cached DAOs. Throws the stored DaoInitException
        // if factory construction failed.
        DaoFactory.getInstance().refresh();
    }
}
