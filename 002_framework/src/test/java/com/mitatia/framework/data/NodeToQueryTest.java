/*
 * Writes a built tree as an ampersand-joined query string, numbering names inside repeated
 * children from a chosen base and optionally renaming them.
 */
package com.mitatia.framework.data;

import static org.junit.Assert.assertEquals;

import com.mitatia.framework.data.node.TreeBuilder;
import com.mitatia.framework.data.text.query.DataNodeToQuery;
import com.mitatia.framework.data.text.xml.XMLToDataNode;

import java.util.Collections;

import org.junit.Test;

/**
 * A built tree written as a query string, with numbered children, name mapping and a value
 * that fails.
 */
public class NodeToQueryTest
{
	private static final String kTree =
		"<q><a>1</a><bad source='formula' formula='1 div nosuch'/>"
		+ "<item><id>x</id></item><item><id>y</id></item><other><n>5</n></other></q>";

	@Test
	public void format() throws Exception
	{
		IDataNode root = TreeBuilder.build(XMLToDataNode.getStandardInstance().parse(kTree));
		// bad fails to evaluate, so it is written as _EX_=bad instead of a value; with base 1 the
		// two item ids become id1 and id2, and the lone n becomes n1.
		assertEquals("a=1&_EX_=bad&id1=x&id2=y&n1=5", DataNodeToQuery.getInstance(1).format(root));
		assertEquals("a=1&_EX_=bad&id0=x&id1=y&n0=5", DataNodeToQuery.getInstance(0).format(root));
		// With true only mapped names are written; with false every value is written and id is
		// renamed to k.
		assertEquals("k1=x&k2=y", new DataNodeToQuery(1, Collections.singletonMap("id", "k"), true).format(root));
		assertEquals("a=1&_EX_=bad&k1=x&k2=y&n1=5", new DataNodeToQuery(1, Collections.singletonMap("id", "k"), false).format(root));
	}
}
