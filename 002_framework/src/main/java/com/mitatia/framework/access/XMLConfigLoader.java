package com.mitatia.framework.access;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.text.xml.XMLToDataNode;
import com.mitatia.framework.log.LogFacade;
import com.mitatia.framework.util.Config;
import com.mitatia.framework.util.ResourceLocatorUtil;

import java.io.IOException;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * XMLConfigLoader loads external XML configuration files.  The actual source
 * of the XML files is specified in properties resource bundles, which is a
 * simple mapping of keys to file names.  Standard resource bundle names
 * include:
 *
 * <ul>
 * <li>gameconfig - Used for all games.
 * <li>dbconfig - Used for database access.
 * <li>secureconfig - Used for server security.
 * <li>applConfig - Used for framework access.
 * </ul>
 *
 * Each of the above bundles uses a standard "configFile" key, which should
 * specify the name of the XML configuration file.
 */

public class XMLConfigLoader
{
	/**
	 * Standard bundle name key for the database bundle.
	 */

	public static final String kDbBundle = "dbconfig";

	/**
	 * Standard bundle name key for the game configuration bundle.
	 */

	public static final String kGameBundle = "gameconfig";

	/**
	 * Standard bundle name key for the Platform configuration bundle.
	 */

	public static final String kPlatformBundle= "applConfig";

	/**
	* Standard bundle name key for the secure configuration bundle.
	*/

	public static final String kSecureBundle= "secureconfig";

	/**
	 * Standard bundle name key for the ringo configuration bundle.
	 */

	public static final String kRingoBundle= "ringoconfig";

	/**
	 * Standard bundle name key for the ringo client configuration bundle.
	 */

	public static final String kRingoClientBundle= "ringoclientconfig";

	/**
	 * Standard bundle name key for the tool configuration bundle.
	 */

	public static final String kToolBundle= "toolconfig";

	/**
	 * Standard bundle name key for the wolog configuration bundle.
	 */

	public static final String kWoLogBundle= "wologconfig";

	/**
	 * Standard key for the fully-qualified XML configuration file name.
	 */

	public static final String kConfigKey = "configFile";

	/**
	 * Standard key for a custom XML configuration file name
	 */
	public static final String kCustomConfigKey = "customConfigFile";

	// A hash set containing the loaded file names.

	private static final Set<String> gLoadedFiles = new HashSet<>();

	// Private Constructor

	private XMLConfigLoader() { }

	/**
	 * This method loads the given configuration file into the Config class.
	 * The file is located through the resource locator; if it can't be found
	 * there, the given name is used as the path.  Invoking this method with
	 * the same string will not cause another file access to occur.
	 *
	 * @param pFilePath The fully qualified path to the configuration file.
	 * @throws DataException If the file doesn't exist or couldn't be read.
	 * @throws IOException If the input data couldn't be read.
	 */

	public static synchronized void loadXMLFile(String pFilePath) throws DataException, IOException
	{
		//no need to reload the file if it's already been run on this server process instance
		if (gLoadedFiles.contains(pFilePath))
		{
			// The check keeps a repeated load, which returns right away, from building a trace
			// message that would be thrown away.
			if (LogFacade.isTraceEnabled(XMLConfigLoader.class))
			{
				LogFacade.logTrace(XMLConfigLoader.class,new StringBuilder("File ").append(pFilePath).append(" already loaded").toString(),new Object[0]);
			}
			// Files are tracked by the exact string passed in, not by the resolved path, so two
			// different strings for the same file load it twice.
			return;
		}
		String realPath = ResourceLocatorUtil.getResourcePath(pFilePath);
		// If the resource locator finds nothing, the given name is used as a file path as it
		// stands.
		realPath = realPath != null ? realPath : pFilePath;

		IDataNode configNodes = XMLToDataNode.getStandardInstance().parseFile(realPath);
		// Sections are added to the shared Config only after the whole file has parsed, so a parse
		// failure adds nothing.
		Config.addSectionNodes(configNodes.getChildren());
		// The name is recorded only after parsing and merging succeed, so a failed load can be
		// retried with the same string. The method is synchronized so two threads can't load the
		// same file at once.
		gLoadedFiles.add(pFilePath);
	}

	/**
	 * This method accesses the given resource bundle to find the location of
	 * its configuration file, and then loads that file into the current
	 * application state.  The bundle is assumed to be in the application's
	 * classpath.
	 *
	 * @param pName The name of the resource bundle.
	 * @param pKey The name of the key pointing to the configuration file.
	 * @throws DataException If the configuration file couldn't be loaded.
	 * @throws IOException If the input data couldn't be read.
	 */

	public static void loadBundle(String pName, String pKey) throws DataException, IOException
	{
		// ResourceBundle throws MissingResourceException, not DataException, when the bundle or
		// the key is missing.
		ResourceBundle bundle = ResourceBundle.getBundle(pName);
		loadXMLFile(bundle.getString(pKey));
	}

	/**
	 * This method loads the given resource bundle and uses the configFile key
	 * to access the configuration file.
	 *
	 * @param pName The name of the resource bundle.
	 * @throws DataException If the configuration file couldn't be loaded.
	 * @throws IOException If the input data couldn't be read.
	 */

	public static void loadBundle(String pName) throws DataException, IOException
	{
		// Shorthand for a bundle whose file name is stored under "configFile".
		loadBundle(pName, kConfigKey);
	}
}
