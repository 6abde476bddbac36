package com.mitatia.framework.dao;

import static org.junit.Assert.assertSame;

import com.atomikos.icatch.jta.UserTransactionImp;
import com.mitatia.framework.access.XMLConfigLoader;
import com.mitatia.framework.util.JNDIUtils;

import javax.naming.Context;
import javax.naming.InitialContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.postgresql.ds.PGSimpleDataSource;

/**
 * The database service with connectiontype jndi: the DataSource and java:comp/UserTransaction are
 * bound in an in-memory naming context before the service starts.
 */
public class DatabaseServiceJndiTest extends DatabaseServiceCase {
	private static final PGSimpleDataSource gDataSource = new PGSimpleDataSource();

	@BeforeClass
	public static void setUp() throws Exception {
		System.setProperty(Context.INITIAL_CONTEXT_FACTORY, "org.osjava.sj.MemoryContextFactory");
		System.setProperty("org.osjava.sj.jndi.shared", "true");
		// as in a server, closing one InitialContext leaves the shared bindings in place
		System.setProperty("org.osjava.sj.jndi.ignoreClose", "true");
		System.setProperty("org.osjava.sj.delimiter", "/");
		gDataSource.setURL(DbTestSchema.URL);
		InitialContext ctx = new InitialContext();
		ctx.createSubcontext("jdbc");
		ctx.bind("jdbc/app", gDataSource);
		ctx.createSubcontext("java:comp");
		ctx.bind("java:comp/UserTransaction", new UserTransactionImp());
		XMLConfigLoader.loadXMLFile("database-jndi.xml");
		DbTestSchema.create();
	}

	@AfterClass
	public static void usedTheBoundDataSource() throws Exception {
		assertSame(gDataSource, JNDIUtils.getDataSource("jdbc/app"));
	}
}
