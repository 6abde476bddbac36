package com.mitatia.framework.startup;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class XMLParser extends DefaultHandler
{

    SAXParser  mParser = new SAXParser();
    // lets use a stack to keep track of which element we are on
    Stack<String>      mPath   = new Stack<String>();

    // parsed startup class definitions, keyed by class name
    Map<String, Map>   mParams = new HashMap<String, Map>();

    
    
/* (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#startDocument()
     */
    public void startDocument() throws SAXException
    {

    }
    
/* (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#endDocument()
     */
    public void endDocument() throws SAXException
    {
    }

/* (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    public void startElement(String uri, String localName, String qName, Attributes attributes)

            throws SAXException
    {
        DefaultHandler handler;

        // delegate to the root node
        if (qName.equals("startup"))
        {
            handler = new XMLStartupHandler(mPath, mParams, attributes, mParser, this);
            mPath.push("startup");
            mParser.setContentHandler(handler);

        }
    }

 
    /* (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String, java.lang.String)
     */
    public void endElement(String uri, String localName, String qName) throws SAXException
    {

    }

    /**
     * Parse the startup classes definition
     * 
     * @param is
     * @throws java.io.IOException
     * @throws org.xml.sax.SAXException
     */
    public Map parse(InputStream is) throws SAXException, IOException
    {
        // external entities are not resolved
        mParser.setFeature("http://xml.org/sax/features/external-general-entities", false);
        mParser.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        mParser.setContentHandler(this);
        mParser.parse(new InputSource(is));
        return mParams;

    }

}
