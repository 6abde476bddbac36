package com.mitatia.framework.data.text.xml;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.text.AbstractNodeFormatter;
import com.mitatia.framework.util.performance.IPerformanceTiming;
import com.mitatia.framework.util.performance.PerformanceManager;

import java.io.IOException;
import java.io.Writer;

import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Uses a {@link javax.xml.transform.Transformer Transformer} to generate XML output
 * from an {@link com.mitatia.framework.data.IDataNode IDataNode}.
 * 
 * <p>This class handles all of the required plumbing to make the Transformer 
 * work with the <tt>IDataNode</tt> as a data source.
 */
public class DataNodeToTransform extends AbstractNodeFormatter {

    // The default name to use for the root node
    public static final String kRootNodeName = "root";
    
    /**
     * The render level for {@link #DataNodeToTransform(Transformer, String, int, boolean, boolean) DataNodeToTransform} used
     * to render everything under a Node. 
     */
    public static final int kRenderAll = DataNodeToSAX.kRenderAll;

    /**
     * Shared by every format call on this instance.
     */
    protected final Transformer mTransformer;
    
    // Rollup variables
    protected final String mRootName;
    protected final int mRenderLevel;
    protected final boolean mShowDefaults;
    protected final boolean mShowAttrs;
    
    
    /**
     * Setup the formatter class with the default root node name.
     * @param iTransformer The <tt>Transformer</tt> to use for outputing the data.
     */
    public DataNodeToTransform(Transformer iTransformer) {
    	// Defaults: root named "root", all levels, actual values, no attributes.
    	this(iTransformer, kRootNodeName, kRenderAll, false, false);
    }
    
    /**
     * Setup the formatter class with a configuration passed in.
     * @param iTransformer The <tt>Transformer</tt> to use for outputing the data.
     * @param iRootName    The fixed name to use for the root node when converting.
     * @param iRenderLevel The number of levels to render.<br>
     *                     A zero would render the starting node as an empty node.<br>
     *                     Currently the root node is 0.                     
     * @param iShowDefaults A boolean flag to indicate if the outputted data should be
     *                      based on the normal data values or default values of the
     *                      Accessors.<br>
     *                      Use <tt>false</tt> for most cases to create an output of just actual
     *                      data values the node contains.  Use <tt>true</tt> when using this
     *                      class as a quick way to get an IDataNode's defaults. 
     * @param iShowAttrs A boolean flag to indicate if the output should show the Attribute
     *                   values.<br>
     *                   Typically if you are dealing with very structured data maps
     *                   you wont want this displayed.  Especially if you are 
     *                   displaying the defaults.
     */
    public DataNodeToTransform(Transformer iTransformer,
                               String iRootName, int iRenderLevel,
                               boolean iShowDefaults, boolean iShowAttrs) {
    	mTransformer = iTransformer;
        mRootName = iRootName;
        mRenderLevel = iRenderLevel;
        mShowDefaults = iShowDefaults;
        mShowAttrs = iShowAttrs;
    }

    /**
     * @see com.mitatia.framework.data.text.AbstractNodeFormatter#format(IDataNode, Writer)
     */
    public void format(IDataNode iSrcNode, Writer iWriter)
    		throws DataException, IOException {

    	IPerformanceTiming performanceTiming = null;
    	try {
		    performanceTiming = PerformanceManager.startTiming("DataNodeToTransform");
	
		    // Create the XMLReader to use with the Transformer
		    XMLReader reader = new DataNodeToSAX(mRootName, mRenderLevel, mShowDefaults, mShowAttrs);

	        // Create the input source with the Node as the object to read from
	        InputSource input = new NodeInputSource(iSrcNode);
    	
	        // Use the transformer to output the results
		    Source src1 = new SAXSource(reader, input);
		    Result result = new StreamResult(iWriter);
		    // The generated SAX events are serialised or transformed into the caller's Writer.
		    mTransformer.transform(src1, result);			
	
    	}
    	catch (TransformerException e) {
			throw new DataException(e);
    	}
    	catch (Throwable e) {
    		// Every failure, including runtime exceptions and errors, reaches the caller as
    		// DataException.
    		throw new DataException(e);
    	}
    	finally {
    		if (performanceTiming != null) {
    			performanceTiming.stopTiming();
    		}
    	}
    }
}
