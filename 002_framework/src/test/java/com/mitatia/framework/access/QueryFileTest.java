/*
 * Checks, without touching a database, that named statements load from XML into the node builder
 * chosen by the Database configuration. Both tests take their builder from JDBCBuilderFactory
 * after the database bundle has been loaded once for the class. The first test checks what was
 * parsed and that adding under an existing name replaces the old definition. The second checks
 * that invalid definitions throw AccessException and leave nothing registered.
 */
package com.mitatia.framework.access;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.mitatia.framework.access.jdbc.JDBCBuilderFactory;
import com.mitatia.framework.data.text.xml.XMLToDataNode;
import com.mitatia.framework.util.ResourceLocatorUtil;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Named statements loaded from XML into the builder the Database section selects. No database.
 */
public class QueryFileTest {

	@BeforeClass
	public static void loadConfig() throws Exception {
		// Has to run before any test, because the factory picks its builder from the Database
		// section of this bundle.
		XMLConfigLoader.loadBundle(XMLConfigLoader.kDbBundle);
	}

	@Test
	public void loadsStatementsFromFile() throws Exception {
		INodeBuilder builder = JDBCBuilderFactory.getInstance().getJDBCNodeBuilder();
		builder.addQueriesFromFile(ResourceLocatorUtil.getResourcePath("queries.xml"));
		builder.addQueriesFromFile(ResourceLocatorUtil.getResourcePath("queries-edb.xml"));

		// renameItem from the file declares two in-setters. After it is replaced further down, the
		// count drops to 0, which proves the old definition is gone.
		assertEquals(2, builder.getRequests("renameItem")[0].getInSetters().length);
		assertEquals(2, builder.getRequests("storeDoc").length);
		assertEquals(1, builder.getRequests("itemsFromCursor")[0].getOutParameters().length);
		// An unknown name yields null, not an exception.
		assertNull(builder.getRequests("noSuchQuery"));

		// a query added under a known name replaces it
		builder.addQuery("renameItem", XMLToDataNode.getStandardInstance().parse(
				"<renameItem><req><statementtype>prepared</statementtype><codetype>query</codetype>"
				+ "<sql>select 1</sql></req></renameItem>"));
		assertEquals(0, builder.getRequests("renameItem")[0].getInSetters().length);
	}

	@Test
	public void badDefinitionsFailTheLoad() throws Exception {
		INodeBuilder builder = JDBCBuilderFactory.getInstance().getJDBCNodeBuilder();
		// The three definitions use an unknown sqltype, a statementtype of "direct" and a
		// resultbuffer type of "sorted". The builder is expected to reject each of them.
		String[] bad = {
			"<q><req><statementtype>prepared</statementtype><sql>select ?</sql>"
				+ "<param><in>x</in><sqltype>NO-SUCH-TYPE</sqltype></param></req></q>",
			"<q><req><statementtype>direct</statementtype><sql>select 1</sql></req></q>",
			"<q><req><statementtype>prepared</statementtype><sql>select 1</sql>"
				+ "<resultbuffer><type>sorted</type></resultbuffer></req></q>" };
		for (String xml : bad) {
			try {
				builder.addQuery("q", XMLToDataNode.getStandardInstance().parse(xml));
				fail(xml);
			} catch (AccessException expected) {
			}
		}
		// Each definition was added under "q", so a null here shows that no failed add registered
		// anything.
		assertNull(builder.getRequests("q"));
	}
}
