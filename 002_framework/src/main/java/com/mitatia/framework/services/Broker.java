package com.mitatia.framework.services;

import java.util.Collection;
import java.util.ResourceBundle;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class Broker
{
	public static final String kServicesFileName = "services";
	

	private static Broker gBroker = null;
	private static Throwable gInitException = null;
	static
	{
		try {
			gBroker = new Broker();
		} catch (ServiceConfigurationException e) {
			gInitException = e;
		} catch (ServiceInitException e) {
			gInitException = e;
		}
	}
	
	private static ReentrantReadWriteLock gInitLock = new ReentrantReadWriteLock();
	
	
	/**
	 * This will be set to true. After state class has been inited with all Service details.
	 */
	private boolean mInitStarted = false;
	private boolean mInitFinished = false;
	private ServicesRegistery mSrvcReg;
	{
		mSrvcReg = null;
	}//end of instance initializer

	public static Broker getInstance() throws ServiceInitException
	{
		if( gInitException != null ) {
			throw new ServiceInitException(gInitException);
		}
		
		if( !gBroker.mInitFinished ) {
			
			synchronized( gBroker ) {
			
				if( gBroker.mInitStarted == false ){
					gBroker.mInitStarted = true;
										
					gBroker.init();
					
					gBroker.mInitFinished = true;
				}//end of if(mInitStarted == false)
				
			}//end of synchronized
		}
		
		return gBroker;			
	}//end of getInstance()
	
	
	private Broker() throws ServiceConfigurationException, ServiceInitException
	{
		this.mSrvcReg = new ServicesRegistery();
		
		ResourceBundle bundle = ResourceBundle.getBundle(kServicesFileName);
		String fileName = bundle.getString("servicesXml");
		mSrvcReg.loadServices(fileName);		
	}//end of default constructor
	
	
	private void init() throws ServiceInitException {
		mSrvcReg.initServices();
	}//end of method
	
	public <T extends IService> T getService(Class<T> service) throws ServiceNotFoundException {
		T srvcImpl = null;
		
		srvcImpl = this.mSrvcReg.getImplementation(service);
		if( srvcImpl == null ) {
			throw new ServiceNotFoundException("Service is not found : " + service.getName());
		}
		
		return srvcImpl;
	}//end of method
	
	public Collection<? extends IService> getAllServices()
	{
		return this.mSrvcReg.getAllServices();
	}//end of method

}
