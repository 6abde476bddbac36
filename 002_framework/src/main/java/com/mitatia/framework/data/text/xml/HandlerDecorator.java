package com.mitatia.framework.data.text.xml;

import com.mitatia.framework.data.IBuilderNode;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Used in creating a xml handler that is edited for a specific
 * xml structure.  This class is a base which simply passes the
 * handler methods on to its source handler.
 */
public class HandlerDecorator extends AbstractNodeHandler {
	// The handler that all calls are passed on to
	protected AbstractNodeHandler mSourceHandler = null;

	/**
	 * Every overridden method forwards its arguments unchanged to the source handler. A subclass
	 * overrides selected methods and calls super to keep the forwarding. The source handler must
	 * be non-null before the first call.
	 */
	public HandlerDecorator(AbstractNodeHandler iSourceHandler) {
		mSourceHandler = iSourceHandler;
	}
	
	/**
	 * @see com.mitatia.framework.data.text.xml.AbstractNodeHandler#getRootNode()
	 */
	public IBuilderNode getRootNode() {
		// Reflect call to source handler
		return mSourceHandler.getRootNode();
	}
	
	/**
	 * @see com.mitatia.framework.data.text.xml.AbstractNodeHandler#getGameVersion()
	 */
	public String getGameVersion() {
		// Reflect call to source handler
		return mSourceHandler.getGameVersion();
	}
	
	/** 
	 * @see com.mitatia.framework.data.text.xml.AbstractNodeHandler#startElement(String, String, String, Attributes)
	 */
	public void startElement(String namespaceURI, String localName, String qName,
							 Attributes attributes) throws SAXException {
		// Reflect call to source handler
		mSourceHandler.startElement(namespaceURI, localName, qName, attributes);
	}

	/** 
	 * @see com.mitatia.framework.data.text.xml.AbstractNodeHandler#characters(char[], int, int)
	 */
	public void characters(char[] charArray, int start, int length)
		throws SAXException {
			// The same character array and range are passed on. The source handler sees exactly
			// the caller's buffer.
			mSourceHandler.characters(charArray, start, length);
	}

	/** 
	 * @see com.mitatia.framework.data.text.xml.AbstractNodeHandler#endElement(String, String, String)
	 */
	public void endElement(String namespaceURI, String localName, String qName) 
	throws SAXException {
		// Reflect call to source handler
		mSourceHandler.endElement(namespaceURI, localName, qName);
	}

}
