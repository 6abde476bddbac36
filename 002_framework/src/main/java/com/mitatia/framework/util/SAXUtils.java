package com.mitatia.framework.util;

import com.mitatia.framework.collections.CollectionException;
import com.mitatia.framework.collections.IObjectFactory;
import com.mitatia.framework.collections.QueuePool;
import com.mitatia.framework.log.LogFacade;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This is a utility class to wrap the SAXParser static API so that we produce
 * better multithreaded performance.
 * 
 * This class produces a singleton QueuePool of SAXParser objects. It maintains the SAXParser
 * object instances in queue to be used by individual threads.
 * 
 */
public class SAXUtils {

	/**
	 * Constructor is private; this class only offers static methods
	 */
	private SAXUtils(){
		super();
	} 

	/**
	 * SAXParserFactory object to create SAXParser objects
	 */
	protected static final SAXParserFactory gFactory = newFactory();

	/**
	 * Maximum size of the SAXParser pool.
	 */
	protected static final int kParserPoolSize = 50;

	/**
	 * 
	 * Singleton implementation of a QueuePool for generating SAXParser objects.
	 */
	protected static final QueuePool gParserPool = new QueuePool(
			kParserPoolSize, new IObjectFactory() {

				/**
				 * Creates a new SAX Parser Instance
				 * @throws CollectionException 
				 */
				public synchronized Object newObject() throws CollectionException {
					// This method is synchronized on the factory object, so two pool refills never
					// call newSAXParser on the shared SAXParserFactory at once. JAXP does not
					// require a factory to be thread-safe. gFactory is declared above gParserPool,
					// so it is set before the pool can ask for a parser. Keep that order.
					try {
						return gFactory.newSAXParser();
					} catch (ParserConfigurationException e) {
						// Both creation failures become a CollectionException. getParser turns
						// that back into a SAXException.
						throw new CollectionException(e);
					} catch (SAXException e) {
						throw new CollectionException(e);
					}
				}//end new object
			});//end anonymous inner class

	/**
	 * Creates the parser factory with external entity resolution turned off.
	 */
	private static SAXParserFactory newFactory() {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		try {
			// Factory features apply only to parsers created afterwards. They must be set before
			// the pool builds its first parser.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// The parser does not support these features; keep its defaults
		}
		return factory;
	}
	
	/*-----------------------------------------------------------------------+
    | METHODS WRAPPING SAXPARSER                                             |
    +-----------------------------------------------------------------------*/

	/**
	 * Forward to parser object.
	 *
	 * @param pathURI Path URI.
	 * @param handler Handler for SAX events.
	 *
	 * @exception SAXException Thrown on SAX error.
	 * @exception IOException Thrown on I/O error.
	 *
	 */
	public static void parse(File pathURI, DefaultHandler handler)
	throws SAXException, IOException {
		
		// Delegate parsing to parser object
		SAXParser parser = getParser();
		// The parser is checked back in even when parse throws, so a failed parse never keeps a
		// pool slot. It is checked in only after parse returns, so two threads never use one
		// parser at the same time.
		try {
			parser.parse(pathURI, handler);
		}
		finally {
			gParserPool.checkIn(parser);
		}

	} // parse(File,DefaultHandler)


	/**
	 * Forward to parser object.
	 *
	 * @param uri URI.
	 * @param handler Handler for SAX events.
	 *
	 * @exception SAXException Thrown on SAX error.
	 * @exception IOException Thrown on I/O error.
	 *
	 */
	public static void parse(InputSource uri, DefaultHandler handler)
	throws SAXException, IOException {

		// Delegate parsing to parser object
		SAXParser parser = getParser();
		try {
			parser.parse(uri, handler);
		}
		finally {
			gParserPool.checkIn(parser);
		}

	} // parse(InputSource,DefaultHandler)


	/**
	 * Forward to parser object.
	 *
	 * @param stream InputStream.
	 * @param handler Handler for SAX events.
	 *
	 * @exception SAXException Thrown on SAX error.
	 * @exception IOException Thrown on I/O error.
	 *
	 */
	public static void parse(InputStream stream, DefaultHandler handler)
	throws SAXException, IOException {
		
		// Delegate parsing to parser object
		SAXParser parser = getParser();
		try {
			parser.parse(stream, handler);
		}
		finally {
			gParserPool.checkIn(parser);
		}

	} // parse(InputStream,DefaultHandler)


	/**
	 * Forward to parser object.
	 *
	 * @param stream InputStream.
	 * @param handler Handler for SAX events.
	 * @param systemID System ID.
	 *
	 * @exception SAXException Thrown on SAX error.
	 * @exception IOException Thrown on I/O error.
	 *
	 */
	public static void parse(InputStream stream, DefaultHandler handler,
		String systemID) throws SAXException, IOException {
			
		// Delegate parsing to parser object
		SAXParser parser = getParser();
		try {
			// systemID is the base used to resolve relative URIs inside the stream.
			parser.parse(stream, handler, systemID);
		}
		finally {
			gParserPool.checkIn(parser);
		}

	} // parse(InputStream,DefaultHandler,String)


	/**
	 * Forward to parser object.
	 *
	 * @param systemID System ID.
	 * @param handler Handler for SAX events.
	 *
	 * @exception SAXException Thrown on SAX error.
	 * @exception IOException Thrown on I/O error.
	 *
	 */
	public static void parse(String systemID, DefaultHandler handler)
	throws SAXException, IOException {
		
		// Delegate parsing to parser object
		SAXParser parser = getParser();
		try {
			// systemID is read as a URI string, not a plain file path.
			parser.parse(systemID, handler);
		}
		finally {
			gParserPool.checkIn(parser);
		}

	} // parse(String,DefaultHandler)


	/**
	 * Returns the parser object.
	 *
	 * @returns A SAXParser object.
	 *
	 *
	 * @exception SAXException If there is trouble initializing a new SAXParser object.
	 */
	protected static SAXParser getParser() throws SAXException{
		
		// Pool failures, including a parser that could not be built, reach callers as
		// SAXException. Callers therefore only handle the exceptions parse declares.
		try {
			return (SAXParser) gParserPool.checkOut();
		} catch (CollectionException e) {
			throw new SAXException(e);
		}

	} // getParser():SAXParser
	
    /**
     * This benchmark times pool check-out and check-in only; no XML is parsed. The count argument
     * must be a positive integer. A count of 0 ends in an ArithmeticException in the average,
     * which the catch below reports with exit code 1.
     */
    public static void main(String[] args) {
        
        if(args.length < 1) {
            System.err.println("Usage "+SAXUtils.class.getName()+" <count>");
            System.exit(1);
        }
        int numParsers = Integer.parseInt(args[0]);

        // figure out timing overhead
        long overhead = System.currentTimeMillis();
        // This measures the cost of one pair of clock calls, often 0 at millisecond resolution.
        overhead = System.currentTimeMillis() - overhead;

        // check parsers out of the pool and back in
        try {
            // Holding 10 parsers at once makes the pool keep 10 live parsers, below
            // kParserPoolSize of 50.
            SAXParser[] parsers = new SAXParser[10];
            long start = System.currentTimeMillis();
            for(int parseNum = 0; parseNum < numParsers; parseNum++) {
                parsers[0] = (SAXParser)gParserPool.checkOut();
                parsers[1] = (SAXParser)gParserPool.checkOut();
                parsers[2] = (SAXParser)gParserPool.checkOut();
                parsers[3] = (SAXParser)gParserPool.checkOut();
                parsers[4] = (SAXParser)gParserPool.checkOut();
                parsers[5] = (SAXParser)gParserPool.checkOut();
                parsers[6] = (SAXParser)gParserPool.checkOut();
                parsers[7] = (SAXParser)gParserPool.checkOut();
                parsers[8] = (SAXParser)gParserPool.checkOut();
                parsers[9] = (SAXParser)gParserPool.checkOut();
                gParserPool.checkIn(parsers[0]);
                gParserPool.checkIn(parsers[1]);
                gParserPool.checkIn(parsers[2]);
                gParserPool.checkIn(parsers[3]);
                gParserPool.checkIn(parsers[4]);
                gParserPool.checkIn(parsers[5]);
                gParserPool.checkIn(parsers[6]);
                gParserPool.checkIn(parsers[7]);
                gParserPool.checkIn(parsers[8]);
                gParserPool.checkIn(parsers[9]);
            }
            long duration = System.currentTimeMillis() - start - overhead;
            LogFacade.logTrace(SAXUtils.class, "Total time (msec): " + duration, new Object[0]);
            // This is the average per iteration of 10 check-outs and 10 check-ins, rounded half up
            // to 3 decimals. For example, 1234 ms over 400 gives (1234000 + 200) / 400 = 3085,
            // shown as 3.085.
            LogFacade.logTrace(SAXUtils.class, "Avg time (msec):   " +
            		(double)((duration * 1000L + numParsers / 2) / numParsers) / 1000.0, new Object[0]);
        }
        catch(Throwable e) {
            e.printStackTrace();
            System.exit(1);
        }

    } // main(String[])

}
