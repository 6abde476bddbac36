package com.mitatia.framework.util;

import com.mitatia.framework.log.LogFacade;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * <p>
 * LoggingContentHandler is a wrapper around ContentHandler that logs
 * all invocations of ContentHandler methods to the log facade.
 * </p>
 * <p>
 * Caveat: The log statements contain the values passed to
 * methods like characters() and ignorableWhitespace(), many of
 * which are different on each invocation of the method.
 * </p>
 *
 * @see ContentHandler
 */
public class LoggingContentHandler implements ContentHandler
{
	/**
	 * Every method logs first and then delegates, so the trace line appears even when the delegate
	 * throws.
	 */
	private final ContentHandler mContentHandler;


	/**
	 * LoggingContentHandler is a wrapper around ContentHandler that logs
	 * all invocations of ContentHandler methods to the log facade.
	 */
	public LoggingContentHandler(ContentHandler contentHandler)
	{
		// A null handler is not rejected here. It fails with NullPointerException at the first
		// forwarded event.
		mContentHandler = contentHandler;
	}


	/**
	 * Get the ContentHandler that events are delegated to.
	 */
	public ContentHandler getSourceHandler()
	{
		// LoggingXMLReader uses this to unwrap the handler, so callers get back exactly what they
		// set.
		return mContentHandler;
	}


	/**
	 * @see     org.xml.sax.ContentHandler#setDocumentLocator(Locator)
	 */
	public void setDocumentLocator(Locator locator)
	{
		// The locator is logged through its toString.
		LogFacade.logTrace(
				LoggingContentHandler.class,
				"ContentHandler.setDocumentLocator("+
					locator+
					")");

		mContentHandler.setDocumentLocator(locator);
	}


	/**
	 * @see     org.xml.sax.ContentHandler#startDocument()
	 */
	public void startDocument()
		throws SAXException
	{
		LogFacade.logTrace(
				LoggingContentHandler.class,
				"ContentHandler.startDocument()");

		mContentHandler.startDocument();
	}


	/**
	 * @see     org.xml.sax.ContentHandler#endDocument()
	 */
	public void endDocument()
		throws SAXException
	{
		LogFacade.logTrace(
				LoggingContentHandler.class,
				"ContentHandler.endDocument()");

		mContentHandler.endDocument();
	}


	/**
	 * @see     org.xml.sax.ContentHandler#startPrefixMapping(String, String)
	 */
	public void startPrefixMapping(String prefix, String uri)
		throws SAXException
	{
		LogFacade.logTrace(
				LoggingContentHandler.class,
				"ContentHandler.startPrefixMapping("+prefix+", "+uri+")");

		mContentHandler.startPrefixMapping(prefix, uri);
	}


	/**
	 * @see     org.xml.sax.ContentHandler#endPrefixMapping(String)
	 */
	public void endPrefixMapping(String prefix)
		throws SAXException
	{
		LogFacade.logTrace(
				LoggingContentHandler.class,
				"ContentHandler.endPrefixMapping("+prefix+")");

		mContentHandler.endPrefixMapping(prefix);
	}


	/**
	 * @see     org.xml.sax.ContentHandler#startElement(String, String, String, Attributes)
	 */
	public void startElement(String namespaceURI,
							 String localName,
							 String qName,
							 Attributes attributes)
		throws SAXException
	{
		// Only the word "attributes" is logged. The attribute values themselves are not written
		// out.
		LogFacade.logTrace(
				LoggingContentHandler.class,
				"ContentHandler.startElement("+namespaceURI+", "+localName+", "+qName+", attributes)");

		mContentHandler.startElement(namespaceURI, localName, qName, attributes);
	}


	/**
	 * @see     org.xml.sax.ContentHandler#endElement(String, String, String)
	 */
	public void endElement(String namespaceURI,
						   String localName,
						   String qName)
		throws SAXException
	{
		LogFacade.logTrace(
				LoggingContentHandler.class,
				"ContentHandler.endElement("+namespaceURI+", "+localName+", "+qName+")");

		mContentHandler.endElement(namespaceURI, localName, qName);
	}


	/**
	 * @see     org.xml.sax.ContentHandler#characters(char[], int, int)
	 */
	public void characters(char[] charArray, int start, int length)
		throws SAXException
	{
		// Only the start..start+length slice is logged, because parsers reuse the buffer. The
		// String is built on every call, even when tracing is off.
		LogFacade.logTrace(
				LoggingContentHandler.class,
				"ContentHandler.characters("+(new String(charArray, start, length))+")");

		mContentHandler.characters(charArray, start, length);
	}


	/**
	 * @see     org.xml.sax.ContentHandler#ignorableWhitespace(char[], int, int)
	 */
	public void ignorableWhitespace(char[] charArray, int start, int length)
		throws SAXException
	{
		// Like characters(), this builds the string before logTrace is called, whether or not
		// tracing is enabled.
		LogFacade.logTrace(
				LoggingContentHandler.class,
				"ContentHandler.ignorableWhitespace("+(new String(charArray, start, length))+")");

		mContentHandler.ignorableWhitespace(charArray, start, length);
	}


	/**
	 * @see     org.xml.sax.ContentHandler#processingInstruction(String, String)
	 */
	public void processingInstruction(String target, String data)
		throws SAXException
	{
		LogFacade.logTrace(
				LoggingContentHandler.class,
				"ContentHandler.processingInstruction("+target+", "+data+")");

		mContentHandler.processingInstruction(target, data);
	}


	/**
	 * @see     org.xml.sax.ContentHandler#skippedEntity(String)
	 */
	public void skippedEntity(String name)
		throws SAXException
	{
		LogFacade.logTrace(
				LoggingContentHandler.class,
				"ContentHandler.skippedEntity("+name+")");

		mContentHandler.skippedEntity(name);
	}
}
