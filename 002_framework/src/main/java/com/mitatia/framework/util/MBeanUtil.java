package com.mitatia.framework.util;

import com.mitatia.framework.log.LogFacade;

import java.lang.management.ManagementFactory;

import javax.management.InstanceAlreadyExistsException;
import javax.management.MBeanServer;
import javax.management.MalformedObjectNameException;
import javax.management.NotCompliantMBeanException;
import javax.management.ObjectName;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * MBeanUtil is a utility class to help developers register MBeans
 */
public class MBeanUtil
{
	
	/**
	 * This is public and mutable, so changing it only affects registrations made afterwards.
	 */
	public static String defaultMBeanDomain = "com.mitatia";
	
	/**
	 * Registers MBean to available MBeanServer using the following naming pattern:
	 * <i>[defaultMBeanDomain]:Type=[MBeanShortClassName],Name=[MBeanShortClassName]</i><br/>
	 * <br/>
	 * <b>Example:</b>com.mitatia:Type=MBeanShortClassName,Name=MBeanShortClassName<br/>
	 * <br/>
	 * If MBeanServer already has an instance of that MBean already registered under the same name then that MBean
	 * will not be registered.<br/>
	 * A call MBeanUtil.registerMBean will attempt lookup a MBeanServer, if none is provided under InitialContext:java:comp/env/jmx/runtime, 
	 * and if none is available it will fall back and use the Platform MBean Server.
	 * @param domainName not used; the MBean is registered under defaultMBeanDomain.
	 * @param MBean instance to be registered in MBeanServer
	 * @throws MBeanRegistrationException
	 */
	public static void registerMBean(String domainName, Object MBean) throws MBeanRegistrationException
	{
		String shortClassName = MBean.getClass().getName();
		// For example, "a.b.CacheStats" becomes "CacheStats". A class with no package keeps its
		// full name, because lastIndexOf returns -1.
		shortClassName = shortClassName.substring(shortClassName.lastIndexOf('.') + 1);
		
		try
		{
			// A NamingException from creating the context is not covered by the fallback and
			// becomes MBeanRegistrationException.
			InitialContext ctx = new InitialContext();
			
			MBeanServer mbs = null;
			
			try
			{
				mbs = (MBeanServer) ctx.lookup("java:comp/env/jmx/runtime");
			}
			catch (NamingException e)
			{
				LogFacade.logTrace(MBeanUtil.class, "\nCouldn't find MBean server in InitialContext, using Platform Mbean Server instead");
				mbs = ManagementFactory.getPlatformMBeanServer();
			}
			finally
			{
				try
				{
					ctx.close();
				}
				catch (NamingException e)
				{
					LogFacade.logTrace(MBeanUtil.class, "\nCouldn't close InitialContext");
				}
			}
			// domainName is ignored. Two instances of the same class map to one name, so only the
			// first is registered.
			ObjectName objName = new ObjectName(defaultMBeanDomain + ":Type=" + shortClassName + ",Name=" + shortClassName);
			
			// Checking and registering are separate calls. A registration made in between surfaces
			// as InstanceAlreadyExistsException, wrapped.
			if (!mbs.isRegistered(objName))
			{
				mbs.registerMBean(MBean, objName);
				LogFacade.logTrace(MBeanUtil.class, "\nMBean registered under:" + objName.getCanonicalName());
			}
			else
			{
				LogFacade.logTrace(MBeanUtil.class, "\nMBean already registered under:" + objName.getCanonicalName());
			}
		}
		catch (MalformedObjectNameException e)
		{
			throw new MBeanRegistrationException("while trying to register MBean", e);
		}
		catch (NotCompliantMBeanException e)
		{
			throw new MBeanRegistrationException("while trying to register MBean", e);
		}
		catch (InstanceAlreadyExistsException e)
		{
			throw new MBeanRegistrationException("while trying to register MBean", e);
		}
		catch (javax.management.MBeanRegistrationException e)
		{
			// The JMX class is written out in full, because the unqualified name refers to this
			// package's exception.
			throw new MBeanRegistrationException("while trying to register MBean", e);
		}
		catch (NamingException e)
		{
			throw new MBeanRegistrationException("while trying to register MBean", e);
		}
		
	}
	
}
