/*
 * Picks the node builder implementation for the configured database vendor. A static block reads
 * the vendor from the Database configuration section once, when the class loads, lower-cases it
 * and creates the single factory. If that raises a DataException, the exception is kept, and every
 * getInstance call rethrows it instead of returning the factory.
 */
package com.mitatia.framework.access.jdbc;

import com.mitatia.framework.access.AccessException;
import com.mitatia.framework.access.INodeBuilder;
import com.mitatia.framework.access.edb.PGNodeBuilder;
import com.mitatia.framework.access.oracle.OracleNodeBuilder;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.log.LogFacade;
import com.mitatia.framework.util.Config;

public class JDBCBuilderFactory {
	
	protected static String mDatabaseVendor;
	
	public static final String kDatabaseSection = "Database";
	public static final String kDatabaseVendor = "database";
	public static final String kDefaultVendor = "default";
	
	private static final IDataNode gDbConfig = Config.getSectionNode(kDatabaseSection);
	private static JDBCBuilderFactory gFactory = null;
	private static DataException gException = null;

	static {

		try {

			// Lower-casing lets a configured "Oracle" match "oracle". With no entry the vendor is
			// "default", which falls through to the generic JDBCNodeBuilder.
			String tDbVendor = (gDbConfig.getString(kDatabaseVendor, kDefaultVendor)).toLowerCase();
			gFactory = new JDBCBuilderFactory(tDbVendor);
		} catch (DataException e) {

			gException = e;
		}

	}
	
	public static JDBCBuilderFactory getInstance() throws DataException{
		if(gException != null){
			throw gException;
		}else{
			return gFactory;
		}
	}
	
	private JDBCBuilderFactory(String aVendor){
		LogFacade.logTrace(AbstractBuildInfo.class, "Create factory with [" + aVendor + "]");
		mDatabaseVendor = aVendor;
	}
	
	/**
	 * Each call builds a new builder; any vendor other than "oracle" or "edb" gets
	 * JDBCNodeBuilder.
	 */
	public INodeBuilder getJDBCNodeBuilder() throws AccessException, DataException{
		if(mDatabaseVendor.equals("oracle")){
			return new OracleNodeBuilder();
		}else if(mDatabaseVendor.equals("edb")){
			return new PGNodeBuilder();
		}else{
			return new JDBCNodeBuilder();
		}
	}
	
	public String getDatabaseVendor(){
		return mDatabaseVendor;
	}
}
