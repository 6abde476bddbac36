package com.mitatia.framework.dao;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.INodeBuilder;
import com.mitatia.framework.access.XMLConfigLoader;
import com.mitatia.framework.access.jdbc.JDBCBuilderFactory;
import com.mitatia.framework.access.jdbc.JDBCConnectionFactory;
import com.mitatia.framework.access.jdbc.JDBCConnectionUnWrapperFactory;
import com.mitatia.framework.access.jdbc.JDBCStatementBroker;
import com.mitatia.framework.access.jdbc.WeakConnectionDecorator;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.log.LogFacade;
import com.mitatia.framework.util.Config;
import com.mitatia.framework.util.JNDIConnectionFactory;
import com.mitatia.framework.util.JavaExchangeConnectionFactory;
import com.mitatia.framework.util.LockWaitConnectionFactory;
import com.mitatia.framework.util.ResourceLocatorUtil;
import com.mitatia.framework.util.StringUtils;
import com.mitatia.framework.util.exception.NumberedException;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * This class is responsible for returning an instance of <code>JDBCStatementBroker</code> and
 * an instance of <code>INodeBuilder</code>
 * <p>
 * Implements SINGLETON Pattern that permits only a single instance of this class
 * to be created per ClassLoader. Use the <code>getInstance()</code> method to access
 * the only instance of this class.
 * </p>
 */
public class DatabaseAccessBroker
{
    /**
     * Keys read from the "Database" config section. kConnectionType selects one of the three
     * indented values below, which are compared after lowercasing.
     */
    public final static String kConnectionVendor = "connvendor";
    public final static String kConnectionType = "connectiontype";
        public final static String kConnectionJNDI = "jndi";
        public final static String kConnectionJDBC = "jdbc";
        public final static String kConnectionPooled = "pooled";

    public final static String kPoolName = "JNDIPoolName";
    public final static String kRegion = "region";

    public final static String kJdbcDriverName = "JDBCDriver";
    public final static String kJdbcUrl = "JDBC_URL";
    public final static String kJdbcUserName = "JDBCUser";
    public final static String kJdbcPassword = "JDBCPassword";

    public final static String kPoolSizeMin = "minpoolsize";
    public final static String kPoolSizeMax = "maxpoolsize";
    public final static String kPoolRecycleDays = "recycledays";
    public final static String kPoolLogFile = "poollogfile";

    public final static String kLockWait = "lockwait";
    public final static String kQueryPath = "queryPath";

    private INodeBuilder mNodeBuilder = null;
    private JDBCStatementBroker mBroker = null;
    private IDataNode mDbConfig = null;

    /**
     * Keeps a constructor failure, so that loading the class still succeeds. mInstance then stays
     * null and getInstance reports the failure instead.
     */
    private static Throwable mException = null;
    private static DatabaseAccessBroker mInstance = null;
    static
    {
        try
        {
            // Runs once when the class loads. A DataException is stored, not thrown; any runtime
            // exception would surface as an ExceptionInInitializerError.
            mInstance = new DatabaseAccessBroker();
        }
        catch (DataException de)
        {
            mException = de;
        }
    }

    /**
     * This method returns the config node containing the database properties.
     * 
     * @return the config node containing the database properties.
     */
    public IDataNode getDbConfig()
    {
        return mDbConfig;
    }

    private DatabaseAccessBroker() throws DataException
    {
        // An already-loaded "Database" section is used first. Only when it is absent is the
        // "dbconfig" bundle loaded and the section read again.
        mDbConfig = Config.getSectionNode("Database");
        if (mDbConfig == null)
        {
            try
            {
                XMLConfigLoader.loadBundle("dbconfig");
                mDbConfig = Config.getSectionNode("Database");
            }
            catch (IOException io)
            {
                throw new DataException(io);
            }
        }

        // Still null after loading the bundle means the section is missing, and construction
        // fails.
        if (mDbConfig == null)
        {
            throw new DataException("Fail to load database.xml");
        }

        // region is required. A missing or empty value fails construction; otherwise it becomes
        // the value returned by getSessionTimeZone.
        String region = mDbConfig.getString(kRegion);
        if (StringUtils.isNullOrEmpty(region))
        {
            throw new DataException("No value for region in database.xml");
        }
        gTimeZoneName = region;
    }

    /**
     * Returns the instance of the <code>DatabaseAccessBroker</code>
     *
     * @return A DatabaseAccessBroker instance.
     * @see #getStatementBroker()
     * @see IDatabaseService#getStatementBroker()
     */
    public static DatabaseAccessBroker getInstance() throws NumberedException
    {
        // After a failed construction, every call throws a new NumberedException wrapping the same
        // cause. Construction is never retried.
        if (mException != null)
        {
            throw new NumberedException(mException);
        }
        else
        {
            return mInstance;
        }
    }

    /**
     * Gets an instance of <code>JDBCStatementBroker</code>, creating it
     * with the default keystore and key passwords if none exists yet.
     *
     * @return The <code>JDBCStatementBroker</code> object.
     * @throws NumberedException if any errors occur.
     */
    public synchronized JDBCStatementBroker getStatementBroker() throws NumberedException
    {
        return getStatementBroker("<KEYSTORE_PASSWORD>", "<KEY_PASSWORD>");
    }

    /**
     * Gets an instance of <code>JDBCStatementBroker</code>, creating it
     * if none exists yet.
     *
     * @return The <code>JDBCStatementBroker</code> object.
     * @throws NumberedException if any errors occur.
     */
    public synchronized JDBCStatementBroker getStatementBroker(String dbKeystorePass, String dbKeyPass) throws NumberedException
    {
        // The broker is created once. Later calls return the same broker whatever passwords are
        // passed, and the passwords only reach createStatementBroker.
        if (mBroker == null)
        {
            try
            {
                createStatementBroker(dbKeystorePass, dbKeyPass);
            }
            catch (Exception e)
            {
                LogFacade.logTrace(DatabaseAccessBroker.class, "%s", "Couldn't create broker" + e.getMessage());
                throw new NumberedException(e);
            }
        }
        return mBroker;
    }

    /**
     * Gets an instance of <code>JDBCStatementBroker</code> with specific user/password combination
     *
     * @return The <code>JDBCStatementBroker</code> object
     * @throws NumberedException if any errors occur.
     */
    public synchronized JDBCStatementBroker getStatementBrokerByUserPassword(String dbuser, String password) throws NumberedException
    {
        // If a broker already exists, the given user and password are ignored and the existing
        // broker is returned.
        if (mBroker == null)
        {
            try
            {
                createStatementBrokerByUserPassword(dbuser, password);
            }
            catch (Exception e)
            {
                LogFacade.logTrace(DatabaseAccessBroker.class, "%s", "Couldn't create broker" + e.getMessage());
                throw new NumberedException(e);
            }
        }
        return mBroker;
    }
    
    /**
     * Creates an instance of <code>JDBCStatementBroker</code> by reading
     * parameters set by the property loader. The keystore and key passwords
     * are not used; the broker is created without user and password.
     * 
     * @throws DataException
     * @throws AccessException
     * @throws ClassNotFoundException
     * @throws IOException
     * @throws GeneralSecurityException
     */
    public void createStatementBroker(String dbKeystorePass, String dbKeyPass)
        throws DataException,
        AccessException,
        ClassNotFoundException,
        IOException, 
        GeneralSecurityException
    {
        // The factories receive a null user and password here.
        String dbUser = null;
        String dbPassword = null;
        
        createStatementBrokerByUserPassword(dbUser, dbPassword);
    }
    
    /**
     * Creates an instance of <code>JDBCStatementBroker</code> using given user/password
     * 
     * @throws DataException
     * @throws AccessException
     * @throws ClassNotFoundException
     * @throws IOException
     * @throws GeneralSecurityException
     */
    public synchronized void createStatementBrokerByUserPassword(String dbUser, String dbPassword)
        throws 
        DataException,
        AccessException,
        ClassNotFoundException,
        IOException, 
        GeneralSecurityException
    {
        // Defaults to "jdbc" when unset. It is lowercased so that values like "JNDI" or "Pooled"
        // also match the constants.
        String connectionType = mDbConfig.getString(kConnectionType, kConnectionJDBC);
        connectionType = connectionType.toLowerCase();
        
        //initialize the builder factory
        JDBCBuilderFactory.getInstance();

        //set vendor and database Type
        JDBCConnectionUnWrapperFactory.setConnectionVendor(mDbConfig.getString(kConnectionVendor,
            "default").toLowerCase());
        JDBCConnectionUnWrapperFactory.setDatabaseVendor(
                JDBCBuilderFactory.getInstance().getDatabaseVendor());
        
        //connectionType can be jndi, jdbc or pooled
        if (connectionType.equals(kConnectionJNDI))
        {
            LogFacade.logTrace(DatabaseAccessBroker.class, "Using JNDI Connection Pool");
            // The JNDI path reads only the pool name. Driver, URL and the given credentials are
            // not used.
            String poolname = mDbConfig.getString(kPoolName);
            mBroker = JNDIConnectionFactory.newBroker(poolname);
        }
        else
        {
            String driverName = mDbConfig.getString(kJdbcDriverName);
            String url = mDbConfig.getString(kJdbcUrl);

            if (connectionType.equals(kConnectionJDBC))
            {
                LogFacade.logTrace(DatabaseAccessBroker.class, "Using JDBC Connection");
                mBroker = JDBCConnectionFactory.newBroker(driverName, url, dbUser, dbPassword);
            }
            else if (connectionType.equals(kConnectionPooled))
            {
                LogFacade.logTrace(DatabaseAccessBroker.class, "Using DbConnectionBroker");
                // Pool sizes and recycle days are read without defaults. The pool log file is
                // optional and may be null.
                mBroker = JavaExchangeConnectionFactory.newBroker(driverName, url, dbUser,
                        dbPassword,
                        mDbConfig.getInt(kPoolSizeMin),
                        mDbConfig.getInt(kPoolSizeMax),
                        mDbConfig.getDouble(kPoolRecycleDays),
                        mDbConfig.getString(kPoolLogFile, null));
            }
        }

        // A connection type other than jndi, jdbc or pooled assigns no broker. With no earlier
        // broker, that ends here.
        if (mBroker == null)
        {
            throw new IllegalArgumentException("Invalid connection type [" +
                connectionType + "]");
        }
        boolean decorated = false;
        try
        {
            decorateBroker(connectionType);
            decorated = true;
        }
        finally
        {
            if (!decorated)
            {
                mBroker = null;
            }
        }
    }
    
    private void decorateBroker(String connType) throws DataException
    {
        // lockwait defaults to 1, so lock-wait handling stays on unless the setting is exactly 0.
        if (mDbConfig.getInt(kLockWait, 1) != 0)
        {
            // JNDI brokers get only the lock-wait wrapper. For jdbc and pooled, the
            // weak-connection decorator is installed before it.
            if (!connType.equals(kConnectionJNDI))
            {
                WeakConnectionDecorator.install(mBroker);
            }
            LockWaitConnectionFactory.install(mBroker);
        }
        else
        {
            LogFacade.logTrace(DatabaseAccessBroker.class, "DB lock wait disabled");
        }
    }
    
    /**
     * Method that returns an instance of INodeBuilder, creating it on first use
     * with the queries from the configured query path.
     *
     * @return An instance of INodeBuilder.
     * @throws NumberedException if the builder cannot be created.
     */
    public synchronized INodeBuilder getNodeBuilder() throws NumberedException
    {
        // Created on first use. A failure leaves mNodeBuilder null, so the next call tries again.
        if (mNodeBuilder == null)
        {
            try
            {
                createNodeBuilder();
            }
            catch (Exception e)
            {
                throw new NumberedException("Failed to create builder", e);
            }
        }
        return mNodeBuilder;
    }
    
    /**
     * Creates the node builder and loads the queries from the file named by the query path setting.
     */
    public void createNodeBuilder()
        throws AccessException, DataException,IOException
    {
        INodeBuilder builder = JDBCBuilderFactory.getInstance().getJDBCNodeBuilder();
        String fileName = mDbConfig.getString(kQueryPath);
        // queryPath names a resource, which is resolved to a file path before the queries are
        // loaded.
        String filePath = ResourceLocatorUtil.getResourcePath(fileName);
        builder.addQueriesFromFile(filePath);
        
        // Assigned only after the queries have loaded, so a failed load never leaves a partly
        // filled builder in mNodeBuilder.
        mNodeBuilder = builder;
    }

    /**
     * Returns the configured database region, used as the session time zone.
     *
     * @return the database region setting.
     */
    public String getSessionTimeZone()
    {
        return gTimeZoneName;
    }

    /**
     * Set only by the constructor, from the region setting. It is non-empty whenever an instance
     * exists.
     */
    private String gTimeZoneName = null;
}
