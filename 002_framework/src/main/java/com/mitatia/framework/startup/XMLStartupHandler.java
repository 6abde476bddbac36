package com.mitatia.framework.startup;

import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the body of the startup element:
 * <pre>
 * &lt;startup abort-if-fail="false"&gt;
 *   &lt;class name="a.b.MyStartup" abort-if-fail="true"/&gt;
 * &lt;/startup&gt;
 * </pre>
 * Each class element adds an entry to the parsed map, keyed by its name, whose value holds its
 * attributes; abort-if-fail defaults to the startup element's, else "false". At the end of the
 * startup element the parent handler gets control back.
 */
class XMLStartupHandler extends DefaultHandler
{
    static final String kAbortIfFail = "abort-if-fail";

    private final Stack<String> mPath;
    private final Map<String, Map> mParams;
    private final String mAbortIfFail;
    private final SAXParser mParser;
    private final DefaultHandler mParent;

    XMLStartupHandler(Stack<String> path, Map<String, Map> params, Attributes attributes,
            SAXParser parser, DefaultHandler parent)
    {
        mPath = path;
        mParams = params;
        String abortIfFail = attributes.getValue(kAbortIfFail);
        mAbortIfFail = abortIfFail == null ? "false" : abortIfFail.trim();
        mParser = parser;
        mParent = parent;
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException
    {
        mPath.push(qName);
        if (qName.equals("class"))
        {
            Map<String, String> values = new HashMap<String, String>();
            values.put(kAbortIfFail, mAbortIfFail);
            for (int i = 0; i < attributes.getLength(); i++)
            {
                values.put(attributes.getQName(i), attributes.getValue(i).trim());
            }
            String name = values.get("name");
            if (name == null)
            {
                throw new SAXException("startup class without a name");
            }
            mParams.put(name, values);
        }
    }

    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        mPath.pop();
        if (mPath.isEmpty())
        {
            mParser.setContentHandler(mParent);
        }
    }
}
