package com.mitatia.framework.data.text.xml;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.util.performance.IPerformanceTiming;
import com.mitatia.framework.util.performance.PerformanceManager;

import java.io.IOException;
import java.io.Reader;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.sax.SAXResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Uses a {@link javax.xml.transform.Transformer Transformer} to parse XML
 * data source into an {@link com.mitatia.framework.data.IBuilderNode IBuilderNode}.
 * 
 * <p>This class handles all of the required plumbing to make the Transformer 
 * work with data source.
 */
public class TransformToDataNode extends XMLToDataNode {
	
    /**
     * Used for every parse call. The XML read from the Reader passes through it before reaching
     * the handler.
     */
    protected final Transformer mTransformer;
	
	/**
     * Create a parser that uses the given Transformer.
     * @param transformer The <tt>Transformer</tt> to use for parsing the data.
	 */
	public TransformToDataNode(Transformer transformer) {
		mTransformer = transformer;
	}

    /**
     * Parse the xml data from the reader using the Transformer.
     * @param input The <tt>Reader</tt> which contains the xml data to parse
     * @return An <tt>IBuilderNode</tt> of the root node of the parsed data.
     * @throws DataException If an error occurs while parsing the xml data 
     */
    public IBuilderNode parse(Reader input) throws DataException , IOException {
    	
    	// A handler is requested on each call. A DataException from the factory propagates before
    	// any input is read.
    	AbstractNodeHandler handler = mHandlerFactory.newHandler();

    	IPerformanceTiming performanceTiming = null;
    	try {
            performanceTiming = 
                PerformanceManager.startTiming("TransformToDataNode");
	        // SAXResult delivers the transformer's output as SAX events to the handler. The
	        // handler therefore sees the transformed document, not the raw input.
	        mTransformer.transform(new StreamSource(input), new SAXResult(handler));
    	}
    	catch(TransformerException e) {
    		// Parse and transform failures reach the caller as DataException. The root node is
    		// read only after transform has completed.
    		throw new DataException(e);
    	}
    	finally {
    		if (performanceTiming != null) {
    			performanceTiming.stopTiming();
    		}
    	}
        
        setGameVersion(handler);
        // Return the root data node
        return handler.getRootNode();
    }
}
