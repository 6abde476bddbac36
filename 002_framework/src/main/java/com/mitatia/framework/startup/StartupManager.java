/*
 * Runs every startup task listed in startupClasses.xml. The file is parsed into a map from class
 * name to that class's settings, and each class is then loaded through the context class loader,
 * instantiated and started. When a task whose abort-if-fail setting is true fails, the run stops.
 * Other failures only print their stack trace, and the loop continues.
 */
package com.mitatia.framework.startup;

import com.mitatia.framework.util.ResourceLocatorUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import org.xml.sax.SAXException;

public class StartupManager
{
    public void runStartup() throws StartupFailureException
    {
        try
        {
            // read XML file
            Map startupClasses = readXmlFile(ResourceLocatorUtil.getResourcePath("startupClasses.xml"));
            executeClasses(startupClasses);
        }
        catch (IOException e)
        {
            throw new StartupFailureException(e);
        }
        catch (SAXException e)
        {
            throw new StartupFailureException(e);
        }
    }

    protected Map readXmlFile(String fileName) throws IOException, SAXException
    {
        XMLParser parser = new XMLParser();
        FileInputStream fis = new FileInputStream(fileName);
        try
        {
            return parser.parse(fis);
        }
        finally
        {
            fis.close();
        }
    }

    /**
     * @param classesDef
     */
    protected void executeClasses(Map classesDef) throws StartupFailureException
    {
        String className = null;
        // Keys come from the HashMap that XMLParser.parse returns, so tasks run in hash order, not
        // in the order written in the file.
        Iterator i = classesDef.keySet().iterator();
        while (i.hasNext())
        {
            className = (String) i.next();
            // Only the exact string true enables aborting; any other value lets the run continue
            // past a failure.
            boolean abortIfFail = ( ( (Map) classesDef.get(className)).get(
                    "abort-if-fail").equals("true")) ? true : false;
            try
            {
                IStartupClass startupClass = createObject(className);
                startupClass.startup();
            }
            catch (Exception e)
            {
                if (abortIfFail)
                {
                    // The failing exception appears only as text in the message; it is not
                    // attached as the cause.
                    throw new StartupFailureException("Had to abort startup because: " + e);
                }
                else
                {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * @param className
     */
    protected IStartupClass createObject(String className) throws ClassNotFoundException,
            InstantiationException, IllegalAccessException
    {
        return (IStartupClass) Thread.currentThread().getContextClassLoader().loadClass(className).newInstance();
    }
}//end of class
