package com.mitatia.framework.test.util;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlFileReader {

    private XPathFactory factory_;
    private XPath xPath_;
    private Document doc_ = null;

    /**
     * docPath is read through the context class loader, so it is relative to the classpath root
     * and takes no leading slash.
     */
    public XmlFileReader(final String docPath) {
        factory_ = XPathFactory.newInstance();
        xPath_ = factory_.newXPath();

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // With namespace-aware parsing, unprefixed names in the expressions below do not match
        // elements in a namespace.
        dbf.setNamespaceAware(true);
        // Do not resolve external entities
        dbf.setXIncludeAware(false);
        dbf.setExpandEntityReferences(false);
        try {
            // setFeature throws if the parser lacks a feature. That lands in the catch with doc_
            // left null.
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder db = dbf.newDocumentBuilder();
            // Get an input stream from the relative path passed in to constructor
            InputStream is = Thread.currentThread().getContextClassLoader().getResourceAsStream(docPath);
            // Create the document object using the InputStream
            doc_ = db.parse(is);
        }
        catch (Exception e) {
            // A missing resource, a parse error or an unsupported feature is rethrown, so no
            // reader is built without a document.
            throw new IllegalStateException("Could not read XML document: " + docPath, e);
        }
    }

    /**
     * @param xPathExpr an XPath expression.
     * @param context the context node.
     * @return the node list specified by an XPath expression on the given context node.
     * @throws XPathExpressionException if anything goes wrong.
     */
    public NodeList evaluateRelativeNodeList(final String xPathExpr, final Node context) throws XPathExpressionException {
        // Evaluates against the given node, not the document, so relative paths start there.
        return (NodeList) xPath_.evaluate(xPathExpr, context, XPathConstants.NODESET);
    }

    /**
     * @param xPathExpr an XPath expression.
     * @return the node specified by an XPath expression on the document.
     * @throws XPathExpressionException if anything goes wrong.
     */
    public Node evaluateNode(final String xPathExpr) throws XPathExpressionException {
        // Returns the first match in document order, or null when nothing matches.
        return (Node) xPath_.evaluate(xPathExpr, doc_, XPathConstants.NODE);
    }

    /**
     * @param xPathExpr an XPath expression.
     * @return the node list specified by an XPath expression on the document.
     * @throws XPathExpressionException if anything goes wrong.
     */
    public NodeList evalulateNodeList(final String xPathExpr) throws XPathExpressionException {
        return (NodeList) xPath_.evaluate(xPathExpr, doc_, XPathConstants.NODESET);
    }


}
