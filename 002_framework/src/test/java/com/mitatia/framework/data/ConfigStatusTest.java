package com.mitatia.framework.data;

import static org.junit.Assert.assertEquals;

import com.mitatia.framework.access.XMLConfigLoader;
import com.mitatia.framework.util.Config;

import org.junit.Test;

/**
 * The database section loaded from dbconfig shows in the Config status node.
 */
public class ConfigStatusTest
{
	@Test
	public void statusNodeReadsDatabaseSection() throws Exception
	{
		XMLConfigLoader.loadBundle(XMLConfigLoader.kDbBundle);
		IDataNode status = Config.getInstance().getStatusNode();
		assertEquals("queries.xml", status.getString("querypath"));
		assertEquals("org.postgresql.Driver", status.getString("JDBCDriver"));
	}
}
