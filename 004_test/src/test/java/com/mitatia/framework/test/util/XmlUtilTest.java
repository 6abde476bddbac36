/*
 * Reads sample.xml from the classpath, parses it to a DOM, and queries it with the XPathUtil
 * helpers and XmlFileReader. It also checks what each helper returns on no match and how each
 * reader fails on a missing file.
 */
package com.mitatia.framework.test.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * ResourceUtil, XPathUtil and XmlFileReader on sample.xml.
 */
public class XmlUtilTest
{
    /**
     * XmlFileReader takes this full classpath path, while ResourceUtil at 801 takes a name
     * relative to its own package.
     */
    private static final String kSample = "com/mitatia/framework/test/util/sample.xml";

    @Test
    public void testReadAndQueryResource() throws Exception
    {
        // relative to ResourceUtil's package
        String xml = ResourceUtil.getResourceAsString("sample.xml");
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new InputSource(new StringReader(xml)));
        assertEquals("1", XPathUtil.evaluateAttr("/r/@x", doc));
        // "//b/.." selects the parent of the b element, and "@v" evaluated on that node gives "2",
        // so b sits inside the i whose v is 2.
        assertEquals("2", XPathUtil.evaluateAttr("@v", XPathUtil.evaluateNode("//b/..", doc)));
        assertEquals(2, XPathUtil.evalulateNodeList("/r/i", doc).getLength());

        XmlFileReader reader = new XmlFileReader(kSample);
        assertEquals(2, reader.evalulateNodeList("/r/i").getLength());
        Node second = reader.evaluateNode("/r/i[@v='2']");
        // The relative query starts at that same i node and finds its one b child.
        assertEquals(1, reader.evaluateRelativeNodeList("./b", second).getLength());
    }

    @Test
    public void testNoMatchAndMissingFile() throws Exception
    {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new InputSource(new StringReader("<a/>")));
        // With no match, evaluateNode gives null, evaluateAttr gives an empty string, and
        // evalulateNodeList gives a list of length 0.
        assertNull(XPathUtil.evaluateNode("/a/b", doc));
        assertEquals("", XPathUtil.evaluateAttr("/a/@x", doc));
        assertEquals(0, XPathUtil.evalulateNodeList("/a/b", doc).getLength());

        try {
            ResourceUtil.getResourceAsString("missing.xml");
            fail("missing resource read");
        } catch (NullPointerException expected) {
        }
        try {
            new XmlFileReader("missing.xml");
            fail("reader built on a missing file");
        } catch (IllegalStateException expected) {
        }
    }
}
