/*
 * Parses one XML definition that uses every standard source, node kind and decorator, builds it
 * against parameters given by name, and checks each value. A second test parses through a JAXP
 * transformer and reads its version. A third shows definitions rejected at parse time, and builds
 * that fail when a required proxy or buffer parameter is absent.
 */
package com.mitatia.framework.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.buffer.ListDataBuffer;
import com.mitatia.framework.data.buffer.MapDataBuffer;
import com.mitatia.framework.data.node.TreeBuilder;
import com.mitatia.framework.data.node.TreeDataNode;
import com.mitatia.framework.data.text.xml.TransformToDataNode;
import com.mitatia.framework.data.text.xml.XMLToDataNode;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.TransformerFactory;

import org.junit.Test;

/**
 * An XML tree definition parsed by the standard parser and built by TreeBuilder, with every
 * standard source, builder and decorator.
 */
public class XMLToDataNodeTest
{
	/**
	 * Each child exercises one feature: value types and casts, formulas, proxies into the cust
	 * parameter, a cached value, buffer nodes over the rows and named parameters, an autocreate
	 * node, hidden children, a parentless child and a proxy node.
	 */
	private static final String kTree =
		"<order>"
		+ "<name>widget</name>"
		+ "<qty type='int'>3</qty>"
		+ "<price type='double' cast='String'>2.5</price>"
		+ "<flag type='Boolean'>true</flag>"
		+ "<list type='Array'>a</list>"
		+ "<now source='currenttime'/>"
		+ "<total source='formula' formula='qty * price'/>"
		+ "<dbg source='formula' formula='debug(qty + 1)'/>"
		+ "<customer source='proxy' proxy='cust/id'>none</customer>"
		+ "<agent source='proxy' proxy='cust/agent'>none</agent>"
		+ "<slot type='int' cache='true'>7</slot>"
		+ "<line node='buffer' buffer='rows' arraysize='2'>"
		+ "<sku source='indexed' type='String' dataindex='0'/>"
		+ "<n source='indexed' dataindex='1' type='int'>0</n>"
		+ "</line>"
		+ "<map node='buffer' buffer='named'><colour source='named' type='String' dataname='c'>none</colour></map>"
		+ "<auto node='autocreate'><x type='int' source='indexed'>5</x></auto>"
		+ "<hidden hidechildren='true'><inner><v>1</v></inner></hidden>"
		+ "<alone noparent='true'><w>2</w></alone>"
		+ "<cust node='proxy' proxy='cust'/>"
		+ "</order>";

	@Test
	public void parseAndBuild() throws Exception
	{
		// cust has an id but no agent, so one proxy resolves and the other falls back to its text.
		TreeDataNode cust = new TreeDataNode();
		cust.addAccessor("id", ConstantAccessorFactory.newAccessor("C9"));
		Map named = new HashMap();
		named.put("c", "red");
		Map params = new HashMap();
		params.put("cust", cust);
		// Four entries back the two line nodes; the second line reads the third and fourth
		// entries, b and 2.
		params.put("rows", new ListDataBuffer(Arrays.asList(new Object[] { "a", Integer.valueOf(1), "b", Integer.valueOf(2) }), 2));
		params.put("named", new MapDataBuffer(named));
		// Taken before the build so the currenttime value can be checked as no earlier.
		long before = System.currentTimeMillis();

		IDataNode root = TreeBuilder.build(XMLToDataNode.getStandardInstance().parse(kTree), params);

		assertEquals("order", root.getName());
		assertEquals("widget", root.getString("name"));
		// price is a double cast to String, so it reads back as "2.5".
		assertEquals("2.5", root.getString("price"));
		assertTrue(root.getBoolean("flag"));
		assertEquals(Collections.singletonList("a"), root.getArray("list"));
		assertTrue(root.getLong("now") >= before);
		// total is qty * price = 3 * 2.5 = 7.5, and debug(qty + 1) returns its argument's value,
		// 4.
		assertEquals(7.5, root.getDouble("total"), 0);
		assertEquals(4, root.getInt("dbg"));
		assertEquals("C9", root.getString("customer"));
		assertEquals("none", root.getString("agent"));
		// slot is cached, and the value set on it is the one read back.
		root.getAccessor("slot").setInt(root, 8);
		assertEquals(8, root.getInt("slot"));

		assertEquals(2, root.getChildren("line").size());
		IDataNode line = (IDataNode) root.getChildren("line").get(1);
		assertEquals("b", line.getString("sku"));
		assertEquals(2, line.getInt("n"));
		assertEquals("red", root.getChild("map").getString("colour"));

		IDataNode auto = root.getChild("auto");
		assertEquals(5, auto.getInt("x"));
		// The autocreate node makes the accessor extra on its first write, so it can be read
		// afterwards.
		auto.getAccessor("extra").setObject(auto, "made");
		assertEquals("made", auto.getString("extra"));

		// hidechildren leaves inner out of the children list, noparent gives alone no parent while
		// the buffer child line keeps one, and the cust proxy node reads id from the parameter
		// node.
		assertTrue(root.getChild("hidden").getChildren().isEmpty());
		assertNull(root.getChild("alone").getParent());
		assertNotNull(line.getParent());
		assertEquals("C9", root.getChild("cust").getString("id"));
	}

	@Test
	public void transformParserKeepsTheVersion() throws Exception
	{
		// A transformer built with no stylesheet; the parse below reports a version of "0" for a
		// definition that sets none.
		TransformToDataNode parser = new TransformToDataNode(TransformerFactory.newInstance().newTransformer());
		assertEquals("b", TreeBuilder.build(parser.parse("<r><a>b</a></r>"), new HashMap()).getString("a"));
		assertEquals("0", parser.getGameVersion());
	}

	@Test
	public void definitionErrors() throws Exception
	{
		XMLToDataNode parser = XMLToDataNode.getStandardInstance();
		// Rejected at parse time in turn: an unknown source, an unknown node kind, an indexed
		// value outside any buffer node, and an unknown type.
		String[] bad = { "<r><a source='nosuch'>x</a></r>", "<r><b node='nosuch'/></r>",
			"<r><c source='indexed' dataindex='0' type='int'/></r>", "<r><d type='Clobber'/></r>" };
		for (int i = 0; i < bad.length; ++i) {
			try {
				parser.parse(bad[i]);
				fail(bad[i]);
			} catch (DataException expected) {
			}
		}
		// p needs the in parameter and b needs buf; o is marked optional, so its absence is
		// allowed.
		IBuilderNode builder = parser.parse("<r><p node='proxy' proxy='in'/><o node='proxy' proxy='maybe' optional='true'/>"
			+ "<b node='buffer' buffer='buf'/></r>");
		// Each build leaves out one required parameter and must throw.
		try {
			TreeBuilder.build(builder, Collections.singletonMap("buf", new MapDataBuffer()));
			fail("proxy param missing");
		} catch (DataException expected) {
		}
		try {
			TreeBuilder.build(builder, Collections.singletonMap("in", new TreeDataNode()));
			fail("buffer param missing");
		} catch (DataException expected) {
		}
		Map params = new HashMap();
		params.put("in", new TreeDataNode());
		params.put("buf", new MapDataBuffer());
		// With both given the build succeeds, and the optional proxy with no parameter is left out
		// of the tree.
		IDataNode root = TreeBuilder.build(builder, params);
		assertNull(root.getChild("o"));
		assertNotNull(root.getChild("p"));
	}
}
