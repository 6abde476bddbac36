/*
 * Formats a built tree and its builder definition as XML text, then feeds the built tree to JAXP,
 * once as SAX events into a DOM and once through an XSLT stylesheet. The second test checks how
 * the root's noparent flag is written back, and whether a rebuilt root links to the parent passed
 * to newContext.
 */
package com.mitatia.framework.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.mitatia.framework.data.node.TreeBuilder;
import com.mitatia.framework.data.node.TreeDataNode;
import com.mitatia.framework.data.text.xml.DataNodeToSAX;
import com.mitatia.framework.data.text.xml.DataNodeToTransform;
import com.mitatia.framework.data.text.xml.DataNodeToXML;
import com.mitatia.framework.data.text.xml.NodeInputSource;
import com.mitatia.framework.data.text.xml.XMLToDataNode;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamSource;

import org.junit.Test;
import org.w3c.dom.Element;

/**
 * A built tree written as XML values, its definition written back as XML, and the tree fed
 * to JAXP as SAX events and through XSLT.
 */
public class NodeFormatTest
{
	/**
	 * The escaped &lt; is parsed into the value x<y and has to be escaped again on output.
	 */
	private static final String kTree =
		"<bag><a type='int'>1</a><b>x&lt;y</b><c><d>2</d></c></bag>";

	@Test
	public void formatXmlSaxTransform() throws Exception
	{
		IBuilderNode builder = XMLToDataNode.getStandardInstance().parse(kTree);
		IDataNode root = TreeBuilder.build(builder);
		assertEquals("<bag><a>1</a><b>x&lt;y</b><c><d>2</d></c></bag>",
			DataNodeToXML.getNoWhitespaceInstance().format(root));
		// The standard instance indents each level by two spaces and ends with a newline.
		assertEquals("<bag>\n  <a>1</a>\n  <b>x&lt;y</b>\n  <c>\n    <d>2</d>\n  </c>\n</bag>\n",
			DataNodeToXML.getStandardInstance().format(root));
		// The builder form spells out what the source left implicit: the node kind, noparent="1"
		// on the root, the constant source, and String for the untyped values.
		assertEquals("<bag node=\"node\" noparent=\"1\"><a source=\"constant\" type=\"int\">1</a>"
			+ "<b source=\"constant\" type=\"String\">x&lt;y</b><c node=\"node\"><d source=\"constant\" type=\"String\">2</d></c></bag>",
			DataNodeToXML.getNoSpaceBuilderInstance().format(builder));

		DOMResult dom = new DOMResult();
		// The SAX events name the document element root rather than bag, and its text content is
		// the values 1, x<y and 2 joined in document order.
		TransformerFactory.newInstance().newTransformer().transform(
			new SAXSource(new DataNodeToSAX(), new NodeInputSource(root)), dom);
		Element top = ((org.w3c.dom.Document) dom.getNode()).getDocumentElement();
		assertEquals("root", top.getNodeName());
		assertEquals("1x<y2", top.getTextContent());

		// a + c/d adds the text values 1 and 2 as numbers to give 3, and the text output method
		// writes b unescaped.
		Transformer xslt = TransformerFactory.newInstance().newTransformer(new StreamSource(new StringReader(
			"<xsl:stylesheet version='1.0' xmlns:xsl='http://www.w3.org/1999/XSL/Transform'><xsl:output method='text'/>"
			+ "<xsl:template match='/root'><xsl:value-of select='a + c/d'/>:<xsl:value-of select='b'/></xsl:template>"
			+ "</xsl:stylesheet>")));
		StringWriter out = new StringWriter();
		new DataNodeToTransform(xslt).format(root, out);
		assertEquals("3:x<y", out.toString());
	}

	@Test
	public void noParentFalseRoundTrip() throws Exception
	{
		// noparent='false' is kept and written as "0", whereas a root with no attribute is written
		// with "1".
		IBuilderNode builder = XMLToDataNode.getStandardInstance().parse("<top noparent='false'><v>1</v></top>");
		String text = DataNodeToXML.getNoSpaceBuilderInstance().format(builder);
		assertEquals("<top node=\"node\" noparent=\"0\"><v source=\"constant\" type=\"String\">1</v></top>", text);

		// With noparent 0 the rebuilt root takes the given parent as its own; the default root
		// comes back with no parent.
		IDataNode parent = new TreeDataNode();
		IDataNode again = TreeBuilder.build(XMLToDataNode.getStandardInstance().parse(text));
		assertSame(parent, again.newContext("top", parent).getParent());
		IDataNode standard = TreeBuilder.build(XMLToDataNode.getStandardInstance().parse("<top><v>1</v></top>"));
		assertNull(standard.newContext("top", parent).getParent());
	}
}
