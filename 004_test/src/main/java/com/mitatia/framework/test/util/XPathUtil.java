package com.mitatia.framework.test.util;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An XPath utility class.
 * 
 */
public class XPathUtil {

  /** XPathFactory shared by application. */
  private static XPathFactory factory_ = XPathFactory.newInstance();
  /** XPath shared by application. */
  private static XPath xPath_ = factory_.newXPath();

  /**
   * @param xPathExpr an XPath expression.
   * @param node the initial context node.
   * @return the node specified by an XPath expression on the initial context node.
   * @throws XPathExpressionException if anything goes wrong.
   */
  public static Node evaluateNode(final String xPathExpr, final Object node) throws XPathExpressionException {
    // Returns the first matching node in document order, or null when nothing matches.
    return (Node) xPath_.evaluate(xPathExpr, node, XPathConstants.NODE);
  }

  /**
   * @param xPathExpr an XPath expression.
   * @param node the initial context node.
   * @return the string value specified by an XPath expression on the initial context node.
   * @throws XPathExpressionException if anything goes wrong.
   */
  public static String evaluateAttr(final String xPathExpr, final Object node) throws XPathExpressionException {
    // Works for any expression, not only attributes. No match gives an empty string rather than
    // null, so absence and an empty value look the same.
    return xPath_.evaluate(xPathExpr, node, XPathConstants.STRING).toString();
  }

  /**
   * @param xPathExpr an XPath expression.
   * @param node the initial context node.
   * @return the node list specified by an XPath expression on the initial context node.
   * @throws XPathExpressionException if anything goes wrong.
   */
  public static NodeList evalulateNodeList(final String xPathExpr, final Object node) throws XPathExpressionException {
    // Returns an empty NodeList, never null, when nothing matches.
    return (NodeList) xPath_.evaluate(xPathExpr, node, XPathConstants.NODESET);
  }
  
}
