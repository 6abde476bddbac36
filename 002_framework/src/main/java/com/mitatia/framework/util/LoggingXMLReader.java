/*
 * Wraps a SAX XMLReader, delegating every call to it while writing trace messages through
 * LogFacade for feature and property access and for parse failures. setContentHandler puts a
 * LoggingContentHandler between the wrapped reader and the caller's handler, so each parse event
 * is also traced. getContentHandler unwraps it again, so callers get back the handler they set.
 * Entity resolver, DTD handler and error handler calls pass through without logging.
 */
package com.mitatia.framework.util;

import com.mitatia.framework.log.LogFacade;

import java.io.IOException;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;

/**
 * <p>
 * LoggingXMLReader is a wrapper around XMLReader that logs
 * invocations of XMLReader methods to the log facade.
 * </p>
 *
 * @see XMLReader
 *
 */
public class LoggingXMLReader implements XMLReader
{
	/**
	 * The reader that performs the parse; once setContentHandler has run, it holds the wrapping
	 * LoggingContentHandler, not the caller's handler.
	 */
	private final XMLReader  mReader;


	/**
	 * Constructs a new LoggingXMLReader instance wrapping the given reader
	 */
	public LoggingXMLReader(XMLReader reader)
	{
		mReader = reader;
	}


	/**
	 * @see     org.xml.sax.XMLReader#getFeature(String)
	 */
	public boolean getFeature(String name)
		throws SAXNotRecognizedException, SAXNotSupportedException
	{
		// The getter delegates first and logs afterwards so the message includes the returned
		// value; if the wrapped reader throws SAXNotRecognizedException or
		// SAXNotSupportedException, nothing is logged.
		boolean result = mReader.getFeature(name);

		LogFacade.logTrace(
				LoggingXMLReader.class,
				"XMLReader.getFeature("+name+") returned "+result);

		return result;
	}


	/**
	 * @see     org.xml.sax.XMLReader#setFeature(String, boolean)
	 */
	public void setFeature(String name, boolean value)
		throws SAXNotRecognizedException, SAXNotSupportedException
	{
		// Setters log before delegating, so an attempt is traced even when the wrapped reader
		// rejects the name or value.
		LogFacade.logTrace(
				LoggingXMLReader.class,
				"XMLReader.setFeature("+name+", "+value+")");

		mReader.setFeature(name, value);
	}


	/**
	 * @see     org.xml.sax.XMLReader#getProperty(String)
	 */
	public Object getProperty(String name)
		throws SAXNotRecognizedException, SAXNotSupportedException
	{
		Object result = mReader.getProperty(name);

		LogFacade.logTrace(
				LoggingXMLReader.class,
				"XMLReader.getProperty("+name+") returned "+result);

		return result;
	}


	/**
	 * @see     org.xml.sax.XMLReader#setProperty(String, Object)
	 */
	public void setProperty(String name, Object value)
		throws SAXNotRecognizedException, SAXNotSupportedException
	{
		LogFacade.logTrace(
				LoggingXMLReader.class,
				"XMLReader.setProperty("+name+", "+value+")");

		mReader.setProperty(name, value);
	}


	/**
	 * @see     org.xml.sax.XMLReader#setEntityResolver(EntityResolver)
	 */
	public void setEntityResolver(EntityResolver resolver)
	{
		mReader.setEntityResolver(resolver);
	}


	/**
	 * @see     org.xml.sax.XMLReader#getEntityResolver()
	 */
	public EntityResolver getEntityResolver()
	{
		return mReader.getEntityResolver();
	}


	/**
	 * @see     org.xml.sax.XMLReader#setDTDHandler(DTDHandler)
	 */
	public void setDTDHandler(DTDHandler handler)
	{
		mReader.setDTDHandler(handler);
	}


	/**
	 * @see     org.xml.sax.XMLReader#getDTDHandler()
	 */
	public DTDHandler getDTDHandler()
	{
		return mReader.getDTDHandler();
	}


	/**
	 * @see     org.xml.sax.XMLReader#setContentHandler(ContentHandler)
	 */
	public void setContentHandler(ContentHandler handler)
	{
		// Each call wraps the given handler in a new LoggingContentHandler; a null handler is
		// wrapped too rather than passed through as null.
		mReader.setContentHandler(new LoggingContentHandler(handler));
	}


	/**
	 * @see     org.xml.sax.XMLReader#getContentHandler()
	 */
	public ContentHandler getContentHandler()
	{
		ContentHandler contentHandler = mReader.getContentHandler();
		
		//
		// setContentHandler wraps the handler in a LoggingContentHandler;
		// unwrap it before returning it.
		//
		if (contentHandler instanceof LoggingContentHandler)
		{
			return ((LoggingContentHandler)contentHandler).getSourceHandler();
		}

		// Reached when the wrapped reader has no handler, giving null, or holds one that was set
		// on it directly without this wrapper.
		return contentHandler;
	}


	/**
	 * @see     org.xml.sax.XMLReader#setErrorHandler(ErrorHandler)
	 */
	public void setErrorHandler(ErrorHandler handler)
	{
		mReader.setErrorHandler(handler);
	}


	/**
	 * @see     org.xml.sax.XMLReader#getErrorHandler()
	 */
	public ErrorHandler getErrorHandler()
	{
		return mReader.getErrorHandler();
	}


	/**
	 * @see     org.xml.sax.XMLReader#parse(InputSource)
	 */
	public void parse(InputSource inputSource)
		throws SAXException, IOException
	{
		try
		{
			mReader.parse(inputSource);
		}
		catch (SAXException e)
		{
			// Parse failures are logged with the method name and exception message, then rethrown
			// unchanged, so callers see the same exception as from the wrapped reader; a
			// successful parse logs nothing here.
			LogFacade.logTrace(
				LoggingXMLReader.class,
				"%s", "XMLReader.parse(InputSource): "+e.getMessage());
				
			throw e;
		}
		catch (IOException e)
		{
			LogFacade.logTrace(
				LoggingXMLReader.class,
				"%s", "XMLReader.parse(InputSource): "+e.getMessage());
				
			throw e;
		}
	}


	/**
	 * @see     org.xml.sax.XMLReader#parse(String)
	 */
	public void parse(String systemID)
		throws SAXException, IOException
	{
		try
		{
			mReader.parse(systemID);
		}
		catch (SAXException e)
		{
			// The system ID parse follows the same pattern; only SAXException and IOException are
			// caught, so runtime exceptions pass through without a log entry.
			LogFacade.logTrace(
				LoggingXMLReader.class,
				"%s", "XMLReader.parse(String): "+e.getMessage());

			throw e;
		}
		catch (IOException e)
		{
			LogFacade.logTrace(
				LoggingXMLReader.class,
				"%s", "XMLReader.parse(String): "+e.getMessage());

			throw e;
		}
	}
}
