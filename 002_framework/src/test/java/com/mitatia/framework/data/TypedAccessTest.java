/*
 * Reads and writes typed values on a built buffer node, resolves paths to node and accessor pairs,
 * and copies a value from one accessor to another across nodes.
 */
package com.mitatia.framework.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.mitatia.framework.data.accessor.AccessorCopyProcessor;
import com.mitatia.framework.data.accessor.NodeAccessorPair;
import com.mitatia.framework.data.node.TreeBuilder;
import com.mitatia.framework.data.text.xml.XMLToDataNode;

import java.math.BigDecimal;
import java.util.Date;

import org.junit.Test;

/**
 * Typed reads and writes on a built tree, path resolution and copying between accessors.
 */
public class TypedAccessTest
{
	/**
	 * Each indexed value takes its initial value from its text; opened has none.
	 */
	private static final String kTree =
		"<acct node='buffer' autoindex='true'>"
		+ "<id source='indexed' type='long'>9000000000</id>"
		+ "<rate source='indexed' type='double'>1.25</rate>"
		+ "<owner source='indexed' type='String'>ann</owner>"
		+ "<opened source='indexed' type='Date'/>"
		+ "<limit source='indexed' type='BigDecimal'>10.50</limit>"
		+ "<note source='indexed' type='Clob'>memo</note>"
		+ "<sub node='buffer' autoindex='true'><n source='indexed' type='int'>4</n></sub>"
		+ "</acct>";

	@Test
	public void readWriteResolveCopy() throws Exception
	{
		IDataNode root = TreeBuilder.build(XMLToDataNode.getStandardInstance().parse(kTree));
		assertEquals(9000000000L, root.getLong("id"));
		// The double 1.25 comes back as the string "1.25", and the Clob note reads as "memo".
		assertEquals("1.25", root.getString("rate"));
		assertEquals(new BigDecimal("10.50"), root.getBigDecimal("limit"));
		// A name with no accessor returns the given default 7.
		assertEquals(7, root.getInt("none", 7));
		assertEquals("memo", root.getString("note"));

		// Setting the double from a string parses it, so the later getDouble sees 2.5.
		root.getAccessor("rate").setString(root, "2.5");
		assertEquals(2.5, root.getDouble("rate"), 0);
		Date d = new Date(86400000L);
		root.getAccessor("opened").setDate(root, d);
		assertEquals(d, root.getDate("opened"));

		// The pair holds the sub node with its n accessor, so setInt(6) changes the value the tree
		// returns. sub.x names no accessor and gives a pair that is not valid, not an exception.
		INodeAccessorPair pair = NodeAccessorPair.resolvePath(root, "sub/n");
		assertEquals(4, pair.getInt());
		pair.setInt(6);
		assertEquals(6, root.getChild("sub").getInt("n"));
		assertFalse(NodeAccessorPair.resolvePath(root, "sub.x").isValid());

		// The destination comes first: owner on root receives n's 6 from sub, converted to the
		// string "6".
		AccessorCopyProcessor.copy(root, root.getAccessor("owner"), root.getChild("sub"), pair.getAccessor());
		assertEquals("6", root.getString("owner"));
	}
}
