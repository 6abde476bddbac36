package com.mitatia.framework.util.log;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.text.xml.DataNodeToXML;

import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.spi.LoggerRepository;
import org.apache.log4j.spi.RendererSupport;

/**
 * Adapts one Log4J LoggerRepository to ILogFactory. Every logger it hands out comes from the
 * repository given at construction.
 */
public class Log4JFactory implements ILogFactory
{
    protected final LoggerRepository mRepository;

    /**
     * Constructor that uses the default Log4J LoggerRepository.
     */
    public Log4JFactory()
    {
        this(org.apache.log4j.LogManager.getLoggerRepository());
    }

    /**
     * Constructor that allows a custom Log4J LoggerRepository, such as Hierarchy, to be specified.
     * @param repository The LoggerRepository to be used
     */
    public Log4JFactory(LoggerRepository repository)
    {
        mRepository = repository;
        addRenderers();
    }

    /** {@inheritDoc} */
    public void configureFromProperties(String fileName)
    {
    	mRepository.resetConfiguration();
    	addRenderers(); //These must be included because we just reset the configuration
        // Renderers are registered before the properties file is read, so any renderer the file
        // sets for the same class is applied after these.
        new PropertyConfigurator().doConfigure(fileName, mRepository);
    }

    /**
     * Adds the DataNode renderers into the repository
     */
    public void addRenderers()
    {
    	// A repository that cannot hold renderers is left unchanged, and no error is raised.
    	if (!(mRepository instanceof RendererSupport)) {
    		return;
    	}

        RendererSupport repository = (RendererSupport)mRepository;

        repository.setRenderer(IDataNode.class, DataNodeToXML.getStandardInstance());
        repository.setRenderer(IBuilderNode.class, DataNodeToXML.getBuilderInstance());
        // IListMultiMap uses the same standard instance as IDataNode.
        repository.setRenderer(IListMultiMap.class, DataNodeToXML.getStandardInstance());
    }

    /** {@inheritDoc} */
    public ILogger getLogger(String category)
    {
        return new Log4JLogger(mRepository.getLogger(category));
    }

    /** {@inheritDoc} */
    public ILogger getLogger(Class clazz)
    {
        return getLogger(clazz.getName());
    }

    /**
     * Combines appenderName with the fully qualified name of clazz as follows:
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
    public ILogger getLogger(Class clazz, String appenderName)
    {
        // With appenderName "audit" and class com.x.Foo this gives "audit.com.x.Foo". As a child
        // of "audit" in the Log4J hierarchy, it picks up appenders configured there.
        return getLogger(appenderName + "." + clazz.getName());
    }

    /**
     * Allows access to the internal LoggerRepository
     * @return the LoggerRepository
     */
    public LoggerRepository getLoggerRepository()
    {
        return mRepository;
    }
}
