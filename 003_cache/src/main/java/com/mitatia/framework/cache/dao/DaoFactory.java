package com.mitatia.framework.cache.dao;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.INodeBuilder;
import com.mitatia.framework.cache.IValueObject;
import com.mitatia.framework.collections.IListMapIterator;
import com.mitatia.framework.dao.DatabaseAccessBroker;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.node.TreeDataNode;
import com.mitatia.framework.data.text.xml.XMLToDataNode;
import com.mitatia.framework.log.LogFacade;
import com.mitatia.framework.util.MBeanRegistrationException;
import com.mitatia.framework.util.MBeanUtil;
import com.mitatia.framework.util.ResourceLocatorUtil;
import com.mitatia.framework.util.StringUtils;
import com.mitatia.framework.util.exception.NumberedException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Creates DAO objects for ValueObject class names.
 */
public final class DaoFactory {

    // The BUNDLE name holding the DAO configuration file name
    private static final String BUNDLE = "dataLookup";
    /**
     * Child element names read from each class element of the DAO configuration file: the value
     * class, the DAO class and the sqlfile path.
     */
    private static final String kValue = "value";
    private static final String kDao = "dao";
    private static final String kSqlFile = "sqlfile";
    //====================
    // WRLock
    //====================
    private ReentrantReadWriteLock mDaoMapRWLock = null;
    /**
     * Held for reading by getDao and getAllDaos and for writing by refresh, so lookups wait while
     * the maps are cleared and reloaded. mDaoMapRWLock is always taken inside this lock, never
     * around it.
     */
    private ReentrantReadWriteLock mDaoResetLock = null;
    // The keys for creating the mappings
    private static final String kDaoConfigFile = "daoConfigFile";
    private TreeDataNode mFactoryConfigTree = new TreeDataNode();
    // Mapping of ValueObject class to DAO instance
    private Map<Class<? extends IValueObject>, IDao<? extends IValueObject>> mAllDaoMap = null;
    // Mapping of Query String Builder Statement by sqlFile
    private Map<String, INodeBuilder> mStatementBuilderMap = null;
    /**
     * Keyed by resolved sqlfile path. Each value maps a lower-cased class element name to its
     * query node. buildQuery fills it together with mStatementBuilderMap, and createDao reads
     * both.
     */
    private Map<String, Map> mClassNodeMap = null;
    // Singleton Factory instance
    private static DaoFactory gFactory;
    // Factory InitException
    private static DaoInitException gInitException = null;

    static {
        // A failed construction is stored rather than thrown, so class loading still succeeds and
        // every getInstance call rethrows that same exception.
        try {
            gFactory = new DaoFactory();
        } catch (DaoInitException be) {
            gInitException = be;
        }
    }

    /**
     * Creates the DAO factory and loads its configuration.
     *
     * @throws DaoInitException if the configuration defined in daoConfigFile cannot be loaded
     */
    private DaoFactory() throws DaoInitException {

        // Create a new lock
        mDaoMapRWLock = new ReentrantReadWriteLock(false);
        mDaoResetLock = new ReentrantReadWriteLock(false);
        // Create the DaoFactoryManager for JMX
        mDaoFactoryMonitor = new DaoFactoryManager();
        try {
            MBeanUtil.registerMBean(MBeanUtil.defaultMBeanDomain, mDaoFactoryMonitor);
        } catch (MBeanRegistrationException mexc) {
            LogFacade.logError(DaoFactory.class, "Cannot register the DaoFactoryManager MBean", mexc);
        }

        // Initialize the collections
        mFactoryConfigTree = new TreeDataNode();
        mClassNodeMap = new HashMap<String, Map>();
        mAllDaoMap = new HashMap<Class<? extends IValueObject>, IDao<? extends IValueObject>>();
        mStatementBuilderMap = new HashMap<String, INodeBuilder>();

        // Must run after the collections above exist, because initialize adds to
        // mFactoryConfigTree.
        try {
            // Initialize Factory
            initialize();
        } catch (DaoXMLException dpe) {
            // Set properties configuration initialization exception
            throw new DaoInitException(dpe);
        } catch (IOException io) {
            throw new DaoInitException(io);
        }
    }


    /**
     * Reloads the factory configuration
     */
    void refresh() throws DaoInitException {
        // Drops every cached DAO and query builder. Later getDao calls rebuild DAOs from the
        // reloaded configuration, while DAOs handed out earlier stay with their holders.
        try {
            // DaoFactory will be OFFLINE while resetting
            mDaoResetLock.writeLock().lock();
            // Initialize the collections
            mFactoryConfigTree = new TreeDataNode();
            mClassNodeMap.clear();
            mAllDaoMap.clear();
            mStatementBuilderMap.clear();
            // Call initialize() to reset configuration while factory is running
            initialize();
        } catch (DaoXMLException dpe) {
            // Set properties configuration initialization exception
            throw new DaoInitException(dpe);
        } catch (IOException io) {
            throw new DaoInitException(io);
        } finally {
            // DaoFactory will be ONLINE after resetting
            mDaoResetLock.writeLock().unlock();

        }
    }

    /**
     * Get list of all Daos to manipulate by DaoFactoryManagerMBean
     */
    List<IDao<? extends IValueObject>> getAllDaos() {
        // Values are copied under the reset read lock, so the returned list is a snapshot that a
        // later refresh does not change.
        List<IDao<? extends IValueObject>> allDaos = new ArrayList<IDao<? extends IValueObject>>();
        try {
            mDaoResetLock.readLock().lock();
            try {
                mDaoMapRWLock.readLock().lock();
                for (Iterator<IDao<? extends IValueObject>> i = mAllDaoMap.values().iterator(); i.hasNext(); ) {
                    allDaos.add(i.next());
                }
            } finally {
                mDaoMapRWLock.readLock().unlock();
            }
        } finally {
            mDaoResetLock.readLock().unlock();
        }

        return allDaos;
    }


    /**
     * This method is used to obtain singleton DaoFactory instance.
     *
     * @return - reference to DaoFactory instance
     * @throws DaoInitException
     */
    public static DaoFactory getInstance() throws DaoInitException {

        // After a failed construction gFactory stays null, so no instance is ever returned.
        if (gInitException != null) {
            throw gInitException;
        }
        return gFactory;
    }

    /**
     * This method initialize data access tree that maintains
     * ValueObject class to DAO relationships.
     * <p/>
     *
     * @throws IOException
     * @throws DaoXMLException
     */
    private void initialize()
            throws IOException, DaoXMLException, DaoInitException {
        // Get properties bundle
        ResourceBundle bundle = ResourceBundle.getBundle(BUNDLE);
        // The bundle and key lookups throw MissingResourceException when either is absent. The
        // check below only catches a value that is present but empty.
        LogFacade.logTrace(DaoFactory.class, "initialize(): BUNDLE=[" + BUNDLE + "]", new Object[0]);
        // Get configuration file name
        String daoConfigFileName = bundle.getString(kDaoConfigFile);
        LogFacade.logTrace(DaoFactory.class, "initialize(): ConfigFile=[" + daoConfigFileName + "]", new Object[0]);
        // Check configuration file name
        if (StringUtils.isNullOrEmpty(daoConfigFileName)) {
            throw new DaoInitException(kDaoConfigFile
                    + "is NOT defined in [" + BUNDLE + "] property file");
        }

        // Parse Dao Configuration File
        String daoConfigFileNamePath = ResourceLocatorUtil.getResourcePath(daoConfigFileName);
        IDataNode daoConfigNode = null;

        try {
            // Top-level children of the configuration file become children of the tree, where
            // createDao finds them by short class name.
            daoConfigNode = XMLToDataNode.getStandardInstance().parseFile(daoConfigFileNamePath);
            // Put the classes map
            mFactoryConfigTree.addChildren(daoConfigNode.getChildren());
        } catch (DataException de) {
            throw new DaoXMLException(de);
        }
    }

    /**
     * This method is used to build the query for each sqlfile
     *
     * @param filename of sqlfile to by parsed to create queries
     * @return an INodeBuilder that contain all the queries for the given sqlfile
     * @throws DaoXMLException
     */
    private INodeBuilder buildQuery(String filename) throws DaoXMLException {
        // Every query of every class element in the file is registered in one builder by query
        // name. Each class element is also recorded under this filename in mClassNodeMap, keyed by
        // lower-cased name. All checked failures are wrapped as DaoXMLException.
        INodeBuilder queriesBuilder = null;
        try {
            queriesBuilder = DatabaseAccessBroker.getInstance().getNodeBuilder();
            IBuilderNode allQueries = XMLToDataNode.getStandardInstance().parseFile(filename);
            if (allQueries == null) {
                throw new DaoXMLException("Can NOT parse [" + filename + "] - it is empty.");
            }
            LogFacade.logTrace(DaoFactory.class, "buildQuery(): allQueries RootNode=[" + allQueries.getName() + "]", new Object[0]);
            IListMapIterator allClassesIter = allQueries.getChildren().listMapIterator();
            Map<String, IBuilderNode> classQueriesMap = new HashMap<String, IBuilderNode>();
            while (allClassesIter.hasNext()) {
                IBuilderNode qClassNode = (IBuilderNode) allClassesIter.next();

                LogFacade.logTrace(DaoFactory.class, "buildQuery(): CLASS=[" + qClassNode.getName() + "]", new Object[0]);
                classQueriesMap.put(qClassNode.getName().toLowerCase(), qClassNode);

                IListMapIterator queryIter = qClassNode.getChildren().listMapIterator();
                while (queryIter.hasNext()) {
                    IBuilderNode queryNode = (IBuilderNode) queryIter.next();
                    LogFacade.logTrace(DaoFactory.class, "buildQuery(): QUERY=[" + queryNode.getName() + "]", new Object[0]);
                    queriesBuilder.addQuery(queryNode.getName(), queryNode);
                }
            }
            mClassNodeMap.put(filename, classQueriesMap);
            return queriesBuilder;

        } catch (IOException io) {
            throw new DaoXMLException(io);
        } catch (DataException de) {
            throw new DaoXMLException(de);
        } catch (AccessException ae) {
            throw new DaoXMLException(ae);
        } catch (NumberedException ne) {
            throw new DaoXMLException(ne);
        }
    }

    /**
     * Creates Data Access Object (DAO) for given ValueObject class name.
     *
     * @param klass - class of valueObject instance
     * @return - DAO for retrieving value onject data from the database
     * @throws DaoInitException
     */
    public <T extends IValueObject> IDao<T> getDao(Class<T> klass) throws DaoInitException {
        // Lock order is reset read lock, then map lock. Keep this order so that refresh's write
        // lock excludes both lookup and creation.
        IDao<T> dao = null;
        if (klass == null) {
            // Raise error
            throw new DaoInitException("class cannot be null for retrieving a Dao");
        }
        // Read Locked access
        try {
            // DaoFactory will be OFFLINE while resetting
            mDaoResetLock.readLock().lock();
            // Wrap in a lock for Read/Write lock access
            try {
                // Get read lock
                mDaoMapRWLock.readLock().lock();
                // Get data access object instance
                IDao<? extends IValueObject> tempDao = mAllDaoMap.get(klass);
                // Try retrieving the reference to
                // make sure we can assume we know the real type
                if (tempDao != null) {
                    // The cast below is unchecked, so this test ensures the stored DAO serves
                    // exactly the requested class. A subclass or superclass of klass does not
                    // match.
                    if (tempDao.getValueObjectClass().equals(klass)) {
                        // Cast to new type
                        dao = (IDao<T>) tempDao;
                    } else {
                        //Should not be possible. Data integrity problem somewhere
                        throw new DaoInitException("Data Integrity problem: the Dao retrieved " +
                                "from local map doesn't match the value class it was stored under");
                    }
                }
            } finally {
                // Read lock releases when leaving the block
                mDaoMapRWLock.readLock().unlock();
            }

            // The read lock is released before the write lock is taken. ReentrantReadWriteLock
            // cannot upgrade a read lock, so asking for the write lock while still holding the
            // read lock would block forever.
            if (dao == null) {
                // Write lock
                try {
                    // Get write lock
                    mDaoMapRWLock.writeLock().lock();
                    // Another thread may have created it while the write lock was awaited
                    dao = (IDao<T>) mAllDaoMap.get(klass);
                    if (dao == null) {
                        // Create a data access object
                        dao = createDao(klass);
                        // Add value object class to mapping
                        mAllDaoMap.put(klass, dao);
                    }
                } catch (DaoReflectionException dre) {
                    // DAO retrieval problem
                    throw new DaoInitException(dre);
                } catch (DaoTypeMismatchException dtme) {
                    throw new DaoInitException(dtme);
                } catch (DaoXMLException daoe) {
                    throw new DaoInitException(daoe);
                } finally {
                    // Unlock
                    mDaoMapRWLock.writeLock().unlock();
                }
            }
        } finally {
            // DaoFactory will be ONLINE after resetting
            mDaoResetLock.readLock().unlock();
        }
        // Return DAO
        return dao;
    }


    /**
     * Protected method - this method is used by getDao method if Dao instance
     * is not found
     *
     * @param klass - valueObject class
     * @return - valueObject's Dao instance
     * @throws DaoXMLException
     * @throws DaoReflectionException
     * @throws DaoTypeMismatchException
     */
    protected synchronized <T extends IValueObject> IDao<T> createDao(Class<T> klass)
            throws DaoInitException, DaoXMLException, DaoReflectionException,
            DaoTypeMismatchException {
        // Name of valueObject processed in this method
        LogFacade.logTrace(DaoFactory.class, "createDao(): ClassName=[" + klass.getName() + "]", new Object[0]);

        // The class element is found by short class name, e.g. AdminGroupValue gives AdminGroup.
        // Its sqlfile is parsed only once per resolved path, and the resulting builder is shared
        // by every class element naming that path.
        ADao<T> dao = null;

        String short1UpperCaseClassName = DaoUtil.getShortClassName(klass);
        String queryFilename = null;

        try {
            // Get sqlfile configuration
            IDataNode classNode = mFactoryConfigTree.getChild(short1UpperCaseClassName);

            if (classNode == null) {
                throw new DaoXMLException("The Dao Configuration file does " +
                        "NOT have [" + short1UpperCaseClassName + "] Class element");
            }
            String valueClassName = (String) classNode.getString(kValue);
            LogFacade.logTrace(DaoFactory.class, "createDao(): Value Class[" + valueClassName + "]", new Object[0]);

            // Get Data Access Object class name
            String daoClassName = (String) classNode.getString(kDao);
            LogFacade.logTrace(DaoFactory.class, "createDao(): DAO Class  [" + daoClassName + "]", new Object[0]);

            // Get queries for the Builder
            queryFilename = ResourceLocatorUtil.getResourcePath(classNode.getString(kSqlFile));
            LogFacade.logTrace(DaoFactory.class, "createDao(): sqlfile    [" + queryFilename + "]", new Object[0]);

            INodeBuilder queriesBuilder = null;
            // Check is NodeBuilder is created for the sqlfile
            queriesBuilder = mStatementBuilderMap.get(queryFilename);
            // New sqlfile for retrieving sql queries - create NodeBuilder
            if (queriesBuilder == null) {
                // Create Node Builder for each queries and put into map
                queriesBuilder = buildQuery(queryFilename);
                mStatementBuilderMap.put(queryFilename, queriesBuilder);
            }

            // Filled by buildQuery for this same path, either just now or on an earlier call.
            Map classQueriesMap = mClassNodeMap.get(queryFilename);

            // Create class using Java Reflection
            @SuppressWarnings("unchecked")
            final Class<? extends ADao<T>> tempClass = (Class<? extends ADao<T>>) Class.forName(daoClassName);
            // The cast above is erased at run time and checks nothing, so this test is what
            // rejects a class that is not an ADao. The ClassCastException thrown here becomes
            // DaoTypeMismatchException in the catch below.
            if (!ADao.class.isAssignableFrom(tempClass)) {
                // Fail fast. We don't support that.
                throw new ClassCastException("was expecting a class that extends ADao but instead got " + tempClass.getName());
            }
            // Instantiate DAO class
            dao = tempClass.newInstance();

            // Initialize DAO
            dao.initialize(klass, queriesBuilder, (IBuilderNode) classQueriesMap.get(short1UpperCaseClassName.toLowerCase()));

            LogFacade.logTrace(DaoFactory.class, "createDao(): A -- NEW DAO -- for [" + daoClassName + "]", new Object[0]);

        } catch (ClassCastException cce) {
            // We're not dealing with this
            throw new DaoTypeMismatchException("DAOFactory only supports DAOs that extend ADao", cce);
        } catch (DataException de) {
            throw new DaoXMLException(de);
        } catch (ExceptionInInitializerError ee) {
            // ExceptionInInitializerError is a LinkageError, so this catch must stay ahead of the
            // LinkageError one. Both are wrapped as DaoReflectionException.
            throw new DaoReflectionException(ee);
        } catch (LinkageError le) {
            throw new DaoReflectionException(le);
        } catch (ClassNotFoundException ce) {
            throw new DaoReflectionException(ce);
        } catch (InstantiationException ie) {
            throw new DaoReflectionException(ie);
        } catch (IllegalAccessException ille) {
            throw new DaoReflectionException(ille);
        }
        // Return created DAO instance
        return dao;
    }

    //========================= P R I V A T E ==================================//

    //
    // DaoFactoryManager for JMX
    //
    private DaoFactoryManager mDaoFactoryMonitor = null;


}
