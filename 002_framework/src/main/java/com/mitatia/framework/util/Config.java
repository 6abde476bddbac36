package com.mitatia.framework.util;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.node.TreeDataNode;
import com.mitatia.framework.log.LogFacade;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The Config class is the singleton for read-only access to the configuration
 * (meta) data for the application.
 */
public class Config implements IStatus {

    /**
     * The configuration repository (single root node).
     */
    static private final TreeDataNode gConfigNode = new TreeDataNode();

    /**
     * The time section node.
     */
    static private IDataNode gTimeNode = null;

    /**
     * The current time accessor.
     */
    static private IAccessor gCurrentTimeAccessor = null;

    /**
     * The cached version number, read from the "version" bundle.
     */
    static private String mVersion = null;

    /**
     * Flag for tracking whether we tried to get the time and failed. Used to prevent logging the failure every
     * time we try to read the current time.
     */
    static private boolean gLoggedTimeError = false;

    /**
     * Config status node.
     */
    static private IDataNode gStatusNode;

    /**
     * The singleton instance.
     */
    static private Config gInstance = new Config();

    // singleton, not instantiable from outside
    private Config() {
    }

    /**
     * Get the singleton instance.
     * 
     * @return the singleton instance
     */
    static public Config getInstance() {
        // The instance is created eagerly at class load.
        return gInstance;
    }

    static public String getVersionNumber(String appName) {
        try {
            // The value is cached after the first successful read. A missing bundle returns
            // "Unavailable" and is looked up again on the next call.
            if (mVersion == null) {
                ResourceBundle rb;
                rb = ResourceBundle.getBundle("version");
                mVersion = rb.getString("version");
            }

            return mVersion;
        } catch (MissingResourceException e) {
            return "Unavailable";
        }

    }

    /**
     * Add a new configuration section node to the configuration.
     * 
     * @param sectionName the name (identifier) by which the node is to be known(accessed)
     * @param node the node to be added to the configuration
     * @throws DataException if the node cannot be added
     */
    static public synchronized void addSectionNode(String sectionName, IDataNode node) throws DataException {
        // Every change to the sections re-resolves the time accessor. A "time" section added later
        // therefore switches getCurrentTime away from the system clock.
        gConfigNode.addChild(sectionName, node);
        configureTimeNode();
    }

    /**
     * Adds section nodes.
     * 
     * @param nodeList a multiset of node objects to be added (mapped by name)
     * @throws DataException if the nodes cannot be added
     */
    static public synchronized void addSectionNodes(IListMultiMap nodeList) throws DataException {
        gConfigNode.addChildren(nodeList);
        configureTimeNode();
    }

    /**
     * Get the configuration section node for a section (by name).
     * 
     * @param sectionName
     *            The name (identifier) for the section you want.
     * @return The configuration node representing the specified section, null if not found.
     */
    static public synchronized IDataNode getSectionNode(String sectionName) {
        // Each call builds a new proxy, so customized property overrides apply on every read. The
        // result is null when the section is missing.
        CustomizedConfig configproxy = new CustomizedConfig();
        IDataNode node = configproxy.newProxyInstance(gConfigNode, sectionName);

        return node;
    }

    /**
     * Handle configuration of the time section node.
     * 
     * @throws DataException
     *             if the time accessor cannot be looked up
     * 
     */
    static protected void configureTimeNode() throws DataException {
        // The "now" accessor of the time section supplies the configured time.
        gTimeNode = getSectionNode("time");
        if (gTimeNode != null) {
            gCurrentTimeAccessor = gTimeNode.getAccessor("now");
        } else {
            gCurrentTimeAccessor = null;
        }
        if (gCurrentTimeAccessor != null) {
            LogFacade.logTrace(Config.class, "Using configured time", new Object[0]);
        } else {
            LogFacade.logTrace(Config.class, "Using system time", new Object[0]);
        }
        // Resetting the flag lets a failure under the new configuration be logged once again.
        gLoggedTimeError = false;
    }

    /**
     * Returns the current time, configured or from the system clock.
     * 
     * @return the current time value in milliseconds
     */
    public static long getCurrentTime() {
        long result;

        // The result is in milliseconds. A configured accessor takes precedence over the clock.
        if (gCurrentTimeAccessor != null) {
            try {
                result = gCurrentTimeAccessor.getLong(gTimeNode);
            } catch (DataException e) {
                // A read failure is logged only once per configuration, at trace level, after
                // which the system clock is used silently.
                if (!gLoggedTimeError) {
                    String msg = "Failed to get current time; Using system time: " + e.getMessage();
                    LogFacade.logTrace(Config.class, msg, new Object[0]);
                    gLoggedTimeError = true;
                }
                result = System.currentTimeMillis();
            }
        } else {
            result = System.currentTimeMillis();
        }
        return result;
    }

    /**
     * @see com.mitatia.framework.util.IStatus#getStatusNode()
     */
    @Override
    public synchronized IDataNode getStatusNode() {
        // The node is built lazily and cached, so later configuration changes are not reflected in
        // it.
        if (gStatusNode == null) {
            gStatusNode = new TreeDataNode();
            try {
                IDataNode db = getSectionNode("Database");
                if (db == null) {
                    gStatusNode = null;
                    return new TreeDataNode();
                }
                IAccessor querypath = ConstantAccessorFactory.newAccessor(db.getString("queryPath"));
                ((TreeDataNode) gStatusNode).addAccessor("querypath", querypath);
                IAccessor driver = ConstantAccessorFactory.newAccessor(db.getString("JDBCDriver"));
                ((TreeDataNode) gStatusNode).addAccessor("JDBCDriver", driver);
                IAccessor url = ConstantAccessorFactory.newAccessor(db.getString("JDBC_URL"));
                ((TreeDataNode) gStatusNode).addAccessor("JDBC_URL", url);
            } catch (DataException e) {
                // On failure the partly filled node stays cached.
                LogFacade.logTrace(Config.class, e.getMessage(), new Object[0]);
            }
        }
        return gStatusNode;
    }

}
