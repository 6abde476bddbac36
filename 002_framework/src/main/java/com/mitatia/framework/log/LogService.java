/*
 * Configures log4j from an XML file. init reads the file name from the configuration manager, or
 * from the "logging" resource bundle when no manager is registered. Registering as a configuration
 * listener makes later changes to that property reload log4j while the program runs.
 */
package com.mitatia.framework.log;

import com.mitatia.framework.configuration.Configuration;
import com.mitatia.framework.configuration.ConfigurationEvent;
import com.mitatia.framework.configuration.ConfigurationException;
import com.mitatia.framework.configuration.ConfigurationListener;
import com.mitatia.framework.configuration.IConfigurationManager;
import com.mitatia.framework.services.Broker;
import com.mitatia.framework.services.ServiceInitException;
import com.mitatia.framework.services.ServiceNotFoundException;
import com.mitatia.framework.util.ResourceLocatorUtil;

import java.util.ResourceBundle;

import org.apache.log4j.LogManager;
import org.apache.log4j.spi.LoggerRepository;
import org.apache.log4j.xml.DOMConfigurator;

public class LogService implements ILogService, ConfigurationListener{
  public LogService(){}

  public static final String kDefaultLoggingProperty = "logging";

  public LoggerRepository getLogReposotory() {
    return LogManager.getLoggerRepository();
  }



  public void init() throws ServiceInitException {
    Configuration logConfig = null;
    String log4jFileName = null;

    // Falls back to the default resource bundle when no configuration manager is available
    try {
        // Registering first lets this service receive later updates. A configuration error stops
        // init, while a missing manager only switches to the resource bundle.
        logConfig = Broker.getInstance().getService(IConfigurationManager.class).registerConfiguration(this);
        log4jFileName = logConfig.getString("log4jFilename");
    } catch (ConfigurationException e) {
       throw new ServiceInitException("Cannot load log configuration", e);
    } catch (ServiceNotFoundException e) {
       ResourceBundle bundle = ResourceBundle.getBundle(kDefaultLoggingProperty);
       log4jFileName = bundle.getString("log4jFilename");
    }
    // The resolved path is passed as given here, without the fallback to the raw name used by the
    // update handler.
    DOMConfigurator.configure( ResourceLocatorUtil.getResourcePath(log4jFileName) );
  }

  public void ConfigurationUpdated(ConfigurationEvent event) throws ConfigurationException {
    // The property name is matched case-insensitively. The new value is resolved through the
    // resource locator, as in init; a value that names no resource is passed on as given.
    if(event.getPropertyName().equalsIgnoreCase( "log4jFilename")){
      String log4jFileName = event.getPropertyValue().toString();
      String log4jPath = ResourceLocatorUtil.getResourcePath(log4jFileName);
      DOMConfigurator.configure( log4jPath != null ? log4jPath : log4jFileName );
    }
 }

}
