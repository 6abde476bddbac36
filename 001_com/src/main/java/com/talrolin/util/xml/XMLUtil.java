/*
 * Writes a DOM node to a Writer as indented XML text with no XML declaration, using the default
 * JAXP transformer; the class only holds this static helper.
 */
package com.talrolin.util.xml;

import java.io.IOException;
import java.io.Writer;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Node;

/**
 * XML helpers of the talrolin utilities.
 */
public final class XMLUtil {

    /**
     * Private constructor, because the class has only static members.
     */
    private XMLUtil() {
    }

    /**
     * Writes the DOM node as indented XML text, without an XML declaration.
     */
    public static void format(Node node, Writer writer) throws IOException {
        try {
            // A transformer made without a stylesheet is an identity transform, so the node is
            // written as it is.
            final Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.transform(new DOMSource(node), new StreamResult(writer));
        } catch (final TransformerException e) {
            // Transformer failures become an IOException with the original as cause, so callers
            // handle one exception type.
            throw new IOException(e);
        }
    }
}
