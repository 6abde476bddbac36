/*
 * Loads service definitions from an XML resource and creates one implementation instance per
 * interface. Each instance is initialised at most once: eagerly for entries marked preLoad, or
 * lazily on first lookup. loadServices must run first to fill the registry, and initServices then
 * walks the preload list in document order. The registry map, the already-inited map and the
 * preload list are shared state. Every method that touches them is synchronized on this object, so
 * initService's nested calls reuse the same monitor.
 */
package com.mitatia.framework.services;

import com.mitatia.framework.log.LogFacade;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.configuration.tree.xpath.XPathExpressionEngine;

public class ServicesRegistery
{
	/**
	 * Maps each configured interface class to its single implementation instance, created at load
	 * time whether or not it is ever initialised.
	 */
	private  Map<Class<? extends IService>, IService> mSrvcReg = new HashMap<Class<? extends IService>,IService>();
	/**
	 * Holds only services whose init returned normally, so a service whose init threw is tried
	 * again on its next request.
	 */
	private  Map<Class<? extends IService>, IService> mAlreadyInited = new HashMap<Class<? extends IService>,IService>();
	private  List<Class<? extends IService>> mPreLoadList = new ArrayList<Class<? extends IService>>();
	
	
	/**
	 * @param configurationURL
	 * @throws ServiceConfigurationException
	 */
	private synchronized void loadFromFile(ClassLoader cl, URL configurationURL) throws ServiceConfigurationException
	{
		if( configurationURL == null ) {
			throw new ServiceConfigurationException("Service Configuraiton File is not found");
		}
		
		// The engine is set through a static method, so it applies to every
		// HierarchicalConfiguration created afterwards; it is what makes keys like
		// services/service and @interface work as XPath.
		HierarchicalConfiguration.setDefaultExpressionEngine(new XPathExpressionEngine());
		
		XMLConfiguration masterConfiguration = null;

		try {
			masterConfiguration = new XMLConfiguration(configurationURL);
		} catch (ConfigurationException e) {
			throw new ServiceConfigurationException(e);
		}
		
		List<HierarchicalConfiguration> configs = masterConfiguration.configurationsAt("services/service");
		for (HierarchicalConfiguration hConfig : configs) {

			String srvcIntf = hConfig.getString("@interface");
			String srvcImpl = hConfig.getString("@implementation");
			boolean preLoad = hConfig.getBoolean("@preLoad");
			
			Class<? extends IService> srvcIntfClass = null;
			Class<? extends IService> srvcImplClass = null;
			
			// Both class names are required; a missing one aborts the whole load, and entries read
			// before it stay in the maps.
			if( srvcIntf == null || srvcImpl == null )  {
				throw new ServiceConfigurationException("Service definition is incomplete for Interface=" + srvcIntf +
						" and Implementation=" + srvcImpl);
			}
			
			try {
				srvcIntfClass = (Class<? extends IService>)Class.forName(srvcIntf);
				srvcImplClass = (Class<? extends IService>)Class.forName(srvcImpl);
				
				//everything seems fine till now, lets make use of the config
				if( mSrvcReg.containsKey(srvcIntfClass) ) {
					// A second entry for the same interface fails the load instead of replacing
					// the first instance.
					throw new ServiceConfigurationException("resource: " + srvcIntf + " is duplicated in the service configuration file");
				}
							
				
				// newInstance needs an accessible no-argument constructor; the object is built
				// here but its init is deferred.
				mSrvcReg.put(srvcIntfClass, srvcImplClass.newInstance());
				
				if( preLoad ) {
					mPreLoadList.add(srvcIntfClass);
				}
				
			} catch (ClassNotFoundException e) {
				throw new ServiceConfigurationException(e);
			} catch (ClassCastException e) {
				throw new ServiceConfigurationException(e);
			} catch (InstantiationException e) {
				throw new ServiceConfigurationException(e);
			} catch (IllegalAccessException e) {
				throw new ServiceConfigurationException(e);
			}			
			
		}//end of for()		
		
	}//end of method
	
	
	synchronized void initServices() throws ServiceInitException {
		// An exception from one service's init stops the loop, so later preload entries stay
		// uninitialised until they are requested.
		for( Class<? extends IService> srvcIntf : mPreLoadList ) {
			initService(srvcIntf);
		}
	}

	private synchronized void initService(Class<? extends IService> srvcIntf) throws ServiceInitException {
		if( mAlreadyInited.containsKey(srvcIntf) ) {
			return;
		}
		IService service = mSrvcReg.get(srvcIntf);
		// If init throws, the put below is skipped, so the interface is not marked done and no
		// event is raised.
		service.init();
		
		mAlreadyInited.put(srvcIntf, service);
		
		ServiceEvent serviceEvent = new ServiceEvent(this.getClass(),"Service " + srvcIntf.getName() + " loaded properly");
		LogFacade.logEvent(serviceEvent);

		serviceEvent.submitEvent();
	}

	synchronized void loadServices( String xmlFileName ) throws ServiceConfigurationException, ServiceInitException
	{
		ClassLoader warCL = Thread.currentThread().getContextClassLoader();
		
		loadFromFile(warCL, warCL.getResource(xmlFileName) );
		
	}//end of method
	
	public <T extends IService> T getService(Class<T> service) throws ServiceNotFoundException {
		return this.getImplementation(service);
	}//end of method
	
	
	@SuppressWarnings("unchecked")	//as long as the data in services.xml is populated properly everything should be good
	synchronized <T extends IService> T getImplementation(Class<T> service) throws ServiceNotFoundException
	{
		T srvcImpl = null;
		
		srvcImpl = (T)this.mSrvcReg.get(service);
		if( srvcImpl == null ) {
			throw new ServiceNotFoundException("Service not found for :" + service.getName());
		}
		
		// A service that is not preloaded is initialised on its first request.
		if( !mAlreadyInited.containsKey(service) ) {
			try {
				initService(service);
			} catch (ServiceInitException e) {
				// A failing init reaches callers as ServiceNotFoundException with the init error
				// as cause; the next call tries init again.
				throw new ServiceNotFoundException("Service not initalized yet! " + service.getName(), e);
			}
		}
		
		
		return srvcImpl;
	}//end of method
	
	
	synchronized Collection<? extends IService> getAllServices()
	{
		// This is the map's live values view, and it includes instances that are not yet
		// initialised.
		return this.mSrvcReg.values();
	}//end of method
}
