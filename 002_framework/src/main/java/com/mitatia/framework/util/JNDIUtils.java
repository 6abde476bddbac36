package com.mitatia.framework.util;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.text.xml.XMLToDataNode;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;
import javax.transaction.UserTransaction;

/**
 * Utility functions for retrieving JNDI resources like database connections 
 * from a connection pool
 * 
 */
public class JNDIUtils
{
	// Save error so we can throw a more specific exception in accessor methods
	public static JNDIUtilException       gException = null;
	public static UserTransaction         gUserTx    = null;
	public static DataSource			  gDataSource = null;
	public static Map<String, DataSource> gDataSources= new HashMap<String, DataSource>();
	
 	
	/**
	 * Runs once at class load and is never retried. A missing dbconfig bundle or configFile key
	 * throws an unchecked MissingResourceException outside these catches, so class initialisation
	 * fails.
	 */
	static
	{
		// Load the datasource and usertransaction into the corresponding
		// fields. If anything fails we'll populate the gException
		// field with an appropriate error and then throw that error upon a
		// call to getDataSource or getUserTransaction.
		//
		ResourceBundle bundle = ResourceBundle.getBundle("dbconfig");
		IDataNode node =null;
		try
		{
			String fileName = bundle.getString("configFile");
			String filePath = ResourceLocatorUtil.getResourcePath(fileName);
			node = XMLToDataNode.getStandardInstance().parseFile(filePath);
			// Config sections stay registered even if a later JNDI lookup fails.
			Config.addSectionNodes(node.getChildren());

			IDataNode DbConfig = Config.getSectionNode("Database");
			Context   ctx = null;

			String poolName = DbConfig.getString("JNDIPoolName");
			String appServerPoolName = poolName;
            String userTxName = null;

			ctx=new InitialContext();
			userTxName = "java:comp/UserTransaction";

			gDataSource  = (DataSource) ctx.lookup(appServerPoolName);
			// Only the configured pool is mapped, so getDataSource finds no other name.
			gDataSources.put(poolName, gDataSource);
			// If this lookup fails, gDataSource is already set, but gException still makes every
			// accessor throw.
			gUserTx      = (UserTransaction) ctx.lookup(userTxName);
		}
		catch (DataException e)
		{
			gException = new JNDIUtilException(e);
		}
		catch (IOException e)
		{
			gException = new JNDIUtilException(e);			
		}
		catch (NamingException e)
		{
			gException = new JNDIUtilException(e);			
		}
	}

	
	/**
	 * Get JNDI datasource
	 *  
	 * @return JNDI datasource 
	 */
	public static DataSource getDataSource(String poolName)
		throws JNDIUtilException
	{
		// The stored load failure is thrown before any lookup is tried.
		throwError();
		
		DataSource ds = gDataSources.get(poolName);
		return ds;
	}


	/**
	 * Get JNDI user transaction
	 *  
	 * @return JNDI user transaction
	 */
	public static UserTransaction getUserTransaction()
		throws JNDIUtilException
	{
		throwError();
		return gUserTx;
	}

	
	/**
	 * Throw error if it is available
	 */
	private static void throwError()
		throws JNDIUtilException
	{
		// The same instance is thrown every time, so its stack trace points to class loading, not
		// to the caller.
		if (gException != null)
			throw gException;
	}

}
