package com.mitatia.framework.util.log;

import com.mitatia.framework.data.text.xml.DataNodeToXML;
import com.mitatia.framework.util.ResourceLocatorUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ResourceBundle;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Hierarchy;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.spi.RootLogger;

/**
 * A wrapper to a ILogFactory. This is in place so that subclasses are able
 * to use a common logging interface without having to worry about what
 * logging framework is currently being used.
 *
 */
public class LogManager
{
    /** the current ILogFactory implementation */
    protected static ILogFactory gFactory = NullLogFactory.getInstance();

    /** the current properties file being used */
    protected static String gCurrentConfigFile;
    /**
     * Records the last bundle given to setBundle. This class only stores it.
     */
    protected static String gBundleName;

	/**
	 * Until a factory is installed, loggers come from a private Hierarchy, not Log4J's default
	 * repository. Its root is at DEBUG and writes to the console. A later useLog4J(String)
	 * switches to the default repository and leaves this one behind.
	 */
	static
	{
		// Start the default factory as a Log4JFactory, so that initial calls
		// go through to log4j in the event that the providers aren't explicitly
		// changed later
		Logger rootLogger = new RootLogger(Level.DEBUG);
		Hierarchy originalRepository = new Hierarchy(rootLogger);
		// The pattern prints elapsed milliseconds, thread, level, category, NDC and message, then
		// a newline.
		ConsoleAppender defaultAppender = new ConsoleAppender(new PatternLayout("%r [%t] %p %c %x - %m%n"));
		rootLogger.addAppender(defaultAppender);
		
		setFactory(new Log4JFactory(originalRepository));
		
	}

    /**
     * Sets the current ILogFactory implementation
     * @param factory
     */
    public static void setFactory(ILogFactory factory)
    {
       	gFactory = factory;
    	// Runs after gFactory is assigned, so any logger it obtains through this class comes from
    	// the new factory.
    	DataNodeToXML.createLogger();
    }

    /**
     * Set up for log4j logging using the given properties file.
     *
     * @param file  the log4j properties file
     */
    public static void useLog4J(String file)
    {
        // Uses Log4J's default repository. It is configured before being installed, so callers
        // never receive it unconfigured.
        Log4JFactory log4jFactory = new Log4JFactory();
        log4jFactory.configureFromProperties(file);
        setFactory(log4jFactory);
    }
    
    /**
     *  Sets up for log4j logging without using a properties file. 
     * @param repository The repository to use
     */
    public static void useLog4J(Hierarchy repository) {
       
        Log4JFactory log4jFactory = new Log4JFactory(repository);
        setFactory(log4jFactory);
    }
    
    /**
     * Retrieves an ILogger implementation
     * 
     * @param category the category name
     * @return ILogger
     */
    public static ILogger getLogger(String category)
    {
        return gFactory.getLogger(category);
    }

    /**
     * Retrieves an ILogger implementation.
     * 
     * @param clazz the class category
     * @return ILogger
     */
    public static ILogger getLogger(Class clazz)
    {
        return gFactory.getLogger(clazz);
    }

    /**
     * Provides a means to log to separate appenders. The name of the logger uses the following convention.
     * 
     * appenderName.className
     * An example where appenderName is audit and clazz is CasinoMonitor
     * audit.com.mitatia.casino.staff.CasinoMonitor
     * 
     * @param  clazz         the class to log
     * @param  appenderName  the name of the appender
     * 
     * @return A logger that returns log lines to the separate appender.
     */
    public static ILogger getLogger(Class clazz, String appenderName)
    {
        return gFactory.getLogger(clazz, appenderName);
    }

    /**
     * @return The current ILogFactory
     */
    public static ILogFactory getFactory()
    {
        return gFactory;
    }

    /**
     * Reconfigures only when the bundle's "log4jProperties" names a different file from the
     * current one. A missing bundle or key throws MissingResourceException, and the bundle name
     * has already been stored by then.
     */
    public static void setBundle(String bundle) throws java.io.IOException
    {
        // keep the name of the bundle
        gBundleName = bundle;

        ResourceBundle dashboardResource = ResourceBundle.getBundle(bundle);
        String newLog4jPropertiesFileName = dashboardResource.getString("log4jProperties");

        if (gCurrentConfigFile == null || !newLog4jPropertiesFileName.equals(gCurrentConfigFile))
        {
	        setPropertiesFile(newLog4jPropertiesFileName);
        }
    }

    /**
     * Returns the previously configured name, which is null on the first call.
     */
    public static synchronized String setPropertiesFile(String newLog4jPropertiesFileName) throws java.io.IOException
    {
        String oldLog4jPropertiesFileName = gCurrentConfigFile;

		String log4jPropertiesFilePath = ResourceLocatorUtil.getResourcePath(newLog4jPropertiesFileName);
		File log4jPropertiesFile = new File(log4jPropertiesFilePath);
		// The check runs before any reconfiguration, so a missing file leaves both the logging
		// setup and gCurrentConfigFile unchanged.
		if (!log4jPropertiesFile.exists())
		{
			throw new java.io.FileNotFoundException("Cannot find logger configuration file ["
                    + log4jPropertiesFilePath + "]");
		}
		
		// The resolved path goes to whatever factory is current, but the name, not the path, is
		// remembered for the comparison in setBundle.
		gFactory.configureFromProperties(log4jPropertiesFilePath);

		// also save the name of the properties file so that we don't need to reset log4j
		// if the name doesnt change
        gCurrentConfigFile = newLog4jPropertiesFileName;

        return oldLog4jPropertiesFileName;
    }

    /**
     * @return  the current log4j config file being used.
     */
    public static String getCurrentConfigFile()
    {
        return gCurrentConfigFile;
    }
}
