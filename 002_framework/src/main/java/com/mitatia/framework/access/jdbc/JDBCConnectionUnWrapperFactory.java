/*
 * Chooses the unwrapper implementation from two process-wide vendor strings: the connection
 * container and the database. Each setter keeps only the first value it receives and ignores later
 * calls. getJDBCUnWrapper compares the strings exactly, without lower-casing, and returns a new
 * unwrapper on each call.
 */
package com.mitatia.framework.access.jdbc;

import com.mitatia.framework.access.edb.jdbc.JDBCEDBUnWrapper;
import com.mitatia.framework.access.edb.tomcat.TomcatEDBUnWrapper;
import com.mitatia.framework.access.oracle.jboss.JbossJDBCUnWrapper;
import com.mitatia.framework.access.oracle.jdbc.JDBCOracleUnWrapper;
import com.mitatia.framework.access.oracle.tomcat.TomcatJDBCUnWrapper;
import com.mitatia.framework.log.LogFacade;

public class JDBCConnectionUnWrapperFactory {

	protected static String mConnectionVendor = null;
	protected static String mDatabaseVendor   = null;

	private static JDBCConnectionUnWrapperFactory gInstance = new JDBCConnectionUnWrapperFactory();

	public static JDBCConnectionUnWrapperFactory getInstance() {
		return gInstance;
	}


	private JDBCConnectionUnWrapperFactory() {

	}

	public static synchronized void setConnectionVendor(String aVendor) {
		LogFacade.logTrace(JDBCConnectionUnWrapperFactory.class, "Create factory with [" + aVendor + "]");
		if (mConnectionVendor == null){
			mConnectionVendor = aVendor;
		}
	}
	
	public static synchronized void setDatabaseVendor(String aVendor) {
		LogFacade.logTrace(JDBCConnectionUnWrapperFactory.class, "Create factory with [" + aVendor + "]");
		if (mDatabaseVendor == null){
			mDatabaseVendor = aVendor;
		}
	}

	/**
	 * The connection vendor must be set first, and the database vendor too unless the container is
	 * "jboss", since both are compared with equals. For example, "tomcat" with "edb" gives
	 * TomcatEDBUnWrapper, and "tomcat" with "oracle" gives TomcatJDBCUnWrapper. Any other
	 * container with "oracle" gives JDBCOracleUnWrapper.
	 */
	public static IJDBCUnWrapper getJDBCUnWrapper(){
		if(mConnectionVendor.equals("jboss")){
			return new JbossJDBCUnWrapper();
		}else if(mConnectionVendor.equals("tomcat")){
			if(mDatabaseVendor.equals("edb")){
				return new TomcatEDBUnWrapper();
			}
			return new TomcatJDBCUnWrapper();
		}else{
			if(mDatabaseVendor.equals("edb")){
				return new JDBCEDBUnWrapper();
			}else if(mDatabaseVendor.equals("oracle")){
				return new JDBCOracleUnWrapper();
			}
			return new JDBCUnWrapper();
		}
	}
}
