/*
 * Builds a tree whose repeated buffer nodes read from buffers passed by name in the build
 * parameters, then checks single occurrences and writes back through them. A map of column lists
 * feeds the named row nodes, and an array of two array buffers feeds the indexed cell nodes.
 * Writes through a node's accessor land in the buffers the test still holds, so they can be read
 * straight from those buffers.
 */
package com.mitatia.framework.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mitatia.framework.data.buffer.ArrayDataBuffer;
import com.mitatia.framework.data.buffer.ListMapDataBuffer;
import com.mitatia.framework.data.node.TreeBuilder;
import com.mitatia.framework.data.text.xml.XMLToDataNode;

import java.lang.reflect.Proxy;
import java.sql.Array;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.sql.rowset.serial.SerialClob;

import org.junit.Test;

/**
 * Buffer nodes read and write the caller's data buffers through named and indexed
 * accessors, one node per occurrence.
 */
public class DataBufferTest
{
	/**
	 * The row count comes from a formula over the ID column, so two ID values give two rows; the
	 * cell count is fixed at 2. An element's text is its fallback when the buffer has nothing for
	 * that occurrence, and bufferindex='1' selects the second buffer of the grid array.
	 */
	private static final String kTree =
		"<res>"
		+ "<row node='buffer' buffer='result' arraysize='countNamedDatum(\"ID\")'>"
		+ "<id source='named' dataname='ID' type='long'/>"
		+ "<name source='named' dataname='NAME' type='String'>?</name>"
		+ "<memo source='named' dataname='MEMO' type='Clob'/>"
		+ "<tot source='formula' formula='id * 10'/>"
		+ "<tags source='named' dataname='TAGS' type='Array'/>"
		+ "</row>"
		+ "<cell node='buffer' buffer='grid' arraysize='2'>"
		+ "<a source='indexed' dataindex='0' type='int'>0</a>"
		+ "<b source='indexed' dataindex='0' bufferindex='1' type='String'/>"
		+ "<on source='indexed' dataindex='1' type='Boolean'>true</on>"
		+ "</cell>"
		+ "</res>";

	@Test
	public void namedAndIndexed() throws Exception
	{
		Map columns = new HashMap();
		// NAME has a single entry, so the second row has no name of its own.
		columns.put("ID", Arrays.asList(new Object[] { Long.valueOf(7), Long.valueOf(8) }));
		columns.put("NAME", Arrays.asList(new Object[] { "seven" }));
		// a driver's Clob, as a result set gives it
		columns.put("MEMO", Arrays.asList(new Object[] { null, new SerialClob("eight".toCharArray()) }));
		// and a driver's Array
		columns.put("TAGS", Arrays.asList(new Object[] { null, Proxy.newProxyInstance(Array.class.getClassLoader(),
				new Class[] { Array.class }, (proxy, method, args) -> new Object[] { "x", "y" }) }));
		ArrayDataBuffer ints = new ArrayDataBuffer(new Object[] { Integer.valueOf(1), null, Integer.valueOf(2), Boolean.FALSE }, 2, 2);
		ArrayDataBuffer strings = new ArrayDataBuffer(1, 2);
		Map params = new HashMap();
		params.put("result", new ListMapDataBuffer(columns));
		params.put("grid", new IDataBuffer[] { ints, strings });

		// The params keys match the buffer attributes in kTree, and build resolves each buffer
		// node against them.
		IDataNode root = TreeBuilder.build(XMLToDataNode.getStandardInstance().parse(kTree), params);

		IDataNode second = (IDataNode) root.getChildren("row").get(1);
		assertEquals(2, root.getChildren("row").size());
		// Traced for the second row: ID gives 8, NAME has no second entry so the text default "?"
		// comes back, the Clob is read out as the string "eight", and tot evaluates 8 * 10 = 80.
		assertEquals(8, second.getLong("id"));
		assertEquals("?", second.getString("name"));
		assertEquals("eight", second.getString("memo"));
		assertEquals(80, second.getInt("tot"));
		assertEquals(Arrays.asList("x", "y"), second.getArray("tags"));

		IDataNode first = (IDataNode) root.getChildren("cell").get(0);
		second = (IDataNode) root.getChildren("cell").get(1);
		// The first cell's on reads true and converts to 1 as an int; the second cell's reads the
		// buffer's Boolean.FALSE and formats as "false".
		assertTrue(first.getBoolean("on"));
		assertFalse(second.getBoolean("on"));
		assertEquals("false", second.getString("on"));
		assertEquals(1, first.getInt("on"));
		// Writing a and b on the second cell changes the held ints and strings buffers, while the
		// first cell's a keeps its 1.
		second.getAccessor("a").setInt(second, 5);
		second.getAccessor("b").setString(second, "z");
		assertEquals(5, ints.getInt(0, 1, -1));
		assertEquals("z", strings.getString(0, 1, null));
		assertEquals(1, first.getInt("a"));
	}
}
