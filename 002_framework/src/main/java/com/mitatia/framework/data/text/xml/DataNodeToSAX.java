package com.mitatia.framework.data.text.xml;

import com.mitatia.framework.collections.IListMapIterator;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.util.performance.IPerformanceTiming;
import com.mitatia.framework.util.performance.PerformanceManager;

import org.xml.sax.ContentHandler;
import org.xml.sax.DTDHandler;
import org.xml.sax.EntityResolver;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;

/**
 * Used to change an {@link com.mitatia.framework.data.IDataNode IDataNode}
 * into a <tt>SAX</tt> style callback interface.
 * <P>
 * The interface can be used by a <tt>SAX</tt> style
 * event consumer by setting various handlers on this <tt>XMLReader</tt> 
 * before calling  {@link XMLReader#parse(InputSource) XMLReader.parse(InputSource)}.
 * The handlers should be set as follows:
 * <br>
 * <table>
 * <tr>
 * <th>Handler Type</th> <th>Support</th>
 * </tr>
 * <tr>
 * <td>{@link ContentHandler}</td> <td>required</td>
 * </tr>
 * <tr>
 * <td>{@link EntityResolver}</td> <td>None</td>
 * </tr>
 * <tr>
 * <td>{@link DTDHandler}</td> <td>None</td>
 * </tr>
 * <tr>
 * <td>{@link ErrorHandler}</td> <td>None</td>
 * </tr>
 * </table>
 * <p>
 * The following table lists the required and supported features
 * that are available for this implementation.  To set or get these features
 * use {@link #setFeature(String, boolean)} and {@link #getFeature(String)}.
 * <p>
 * <table>
 * <tr>
 * <th>Feature</th> <th>Required or Supported</th>
 * </tr>
 * <tr>
 * <td>http://xml.org/sax/features/namespaces</td> <td>Supported</td>
 * </tr>
 * <tr>
 * <td>http://xml.org/sax/features/namespace-prefixes</td> <td>Supported</td>
 * </tr>
 * </table>
 * <p>
 * Currently only SAX 2 is supported.
 */

// TODO Make this return start events for the nodes so that we can pass namespaces
// properly. Currently this does not pass namespaces properly and there is no way
// for us to get all the namespaces to pass along. Maybe we need to do that at the 
// IDataNode structure level?
public class DataNodeToSAX implements XMLReader  {
	
	/**
	 * The only two feature names recognised. Any other name makes getFeature and setFeature throw
	 * SAXNotRecognizedException.
	 */
	public static final String kFeatureNamespaces = "http://xml.org/sax/features/namespaces";
	public static final String kFeatureNamespacePrefixes = "http://xml.org/sax/features/namespace-prefixes";

    // The default name to use for the root node
    public static final String kRootNodeName = "root";
    
    /**
     * The render level for {@link #DataNodeToSAX(String, int, boolean, boolean) DataNodeToSAX} used
     * to render everything under a Node. 
     */
    public static final int kRenderAll = -1;
    
	// All the handler setters are just set & get with no extra functionality
	protected ContentHandler mContentHandler = null;
	protected DTDHandler mDTDHandler = null;
	protected EntityResolver mEntityResolver = null;
	protected ErrorHandler mErrorHandler = null;
    
    /**
     * Both features default to true. mUseNamespaces decides whether element events carry the name
     * as localName or as an empty string. The namespace URI is always empty.
     */
    protected boolean mUseNamespaces = true;
    protected boolean mNamespacePrefixes = true;
    
    // Attributes
    protected AttributesImpl mAttributes = new AttributesImpl();
    
    /**
     * Text buffer that is reused for every accessor value and overwritten by the next one. A
     * handler that keeps characters past the callback must copy them.
     */
    protected char[] mCharacters = new char[80];
    
    // Rollup variables
    protected final String mRootName;
    /**
     * kRenderAll (-1) renders every level. Otherwise the children of a node at depth d are
     * rendered only when mRenderLevel > d. With a level of 1, the root's children are rendered
     * with their accessors, and grandchildren are omitted. A level of 0 still writes the root's
     * own accessors.
     */
    protected final int mRenderLevel;
    protected final boolean mShowDefaults;
    protected final boolean mShowAttrs;
    

    
    /**
     * Setup the formatter class with the default root node name.
     */
    public DataNodeToSAX() {
    	// Defaults: root element named "root", all levels, actual values rather than defaults, no
    	// attributes.
    	this(kRootNodeName, kRenderAll, false, false);
    }
    
    /**
     * Setup the formatter class with the default root node name and a given render level.
     * 
     * @param iRenderLevel The number of levels to render.<br>
     *                     A zero would render the starting node as an empty node.
     */
    public DataNodeToSAX(int iRenderLevel) {
    	this(kRootNodeName, iRenderLevel, false, false);
    }

    /**
     * Setup the formatter class with a given root node name.
     * @param iRootName The fixed name to use for the root node when converting.
     */
    public DataNodeToSAX(String iRootName) {
    	this(iRootName, kRenderAll, false, false);
    }

    
    /**
     * Setup the formatter class with a configuration passed in.
     * 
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
    public DataNodeToSAX(String iRootName, int iRenderLevel,
                         boolean iShowDefaults, boolean iShowAttrs) {
        mRootName = iRootName;
        mRenderLevel = iRenderLevel;
        mShowDefaults = iShowDefaults;
        mShowAttrs = iShowAttrs;
    }
    
	public boolean getFeature(String name)
		throws SAXNotRecognizedException,
			SAXNotSupportedException {
		if (name.equals(kFeatureNamespaces))
		{
			return mUseNamespaces;
		}
		else if (name.equals(kFeatureNamespacePrefixes))
		{
			return mNamespacePrefixes;
		}
		else
		{
			// Otherwise unknown
			throw new SAXNotRecognizedException(name);  
		}
	}

	public void setFeature(String name, boolean value)
		throws SAXNotRecognizedException,
			SAXNotSupportedException {
		if (name.equals(kFeatureNamespaces))
		{
			mUseNamespaces = value;
		}
		else if (name.equals(kFeatureNamespacePrefixes))
		{
			mNamespacePrefixes = value;
		}
		else
		{
			// Otherwise unknown
			throw new SAXNotRecognizedException(name);  
		}
	}

	public Object getProperty(String name)
		throws SAXNotRecognizedException,
			SAXNotSupportedException {
		// No properties used or supported
		throw new SAXNotRecognizedException(name);  
	}

	/**
	 * Unlike getProperty, this accepts any name and value and ignores them.
	 */
	public void setProperty(String name, Object value)
		throws SAXNotRecognizedException,
			SAXNotSupportedException {
		// Do nothing, No properties used, just don't throw exceptions.
	}

	public void setEntityResolver(EntityResolver resolver) {
		mEntityResolver = resolver;
	}

	public EntityResolver getEntityResolver() {
		return mEntityResolver;
	}

	public void setDTDHandler(DTDHandler handler) {
		mDTDHandler = handler;
	}

	public DTDHandler getDTDHandler() {
		return mDTDHandler;
	}

	public void setContentHandler(ContentHandler handler) {
		mContentHandler = handler;
	}

	public ContentHandler getContentHandler() {
		return mContentHandler;
	}
	
	public void setErrorHandler(ErrorHandler handler) {
		mErrorHandler = handler;
	}

	public ErrorHandler getErrorHandler() {
		return mErrorHandler;
	}

	/**
	 * @see org.xml.sax.XMLReader#parse(InputSource)
	 */
	public void parse(InputSource input) throws SAXException {
        // The input must be a NodeInputSource. The ContentHandler must be set before parsing. The
        // root element always takes mRootName, whatever the node's own name is, and starts at
        // depth 0.
        IPerformanceTiming performanceTiming = PerformanceManager.startTiming("DataNodeToSAX");
        try {
            mContentHandler.startDocument();
            format(((NodeInputSource) input).getNode(), 
                   mRootName, 0);
            mContentHandler.endDocument();
        }
        catch (ClassCastException e) {
            // This catch covers every ClassCastException thrown inside the try, including casts
            // made while walking the node tree.
            throw new SAXException("DataNodeSource required", e);
        }
        catch (DataException e) {
            // Data errors reach the caller only as SAXException, with the DataException as the
            // cause.
            throw new SAXException(e);
        }
        finally {
            performanceTiming.stopTiming();
        }

    }
	
	/**
	 * A plain InputSource is not a NodeInputSource, so after startDocument this call ends in the
	 * "DataNodeSource required" SAXException.
	 */
	public void parse(String systemId) throws SAXException {
		parse(new InputSource (systemId));
	}

    /**
     * Recursive method to format the current node and all of its' children
     * @param iNode The <tt>IDataNode</tt> to format
     * @param iName The element name to use for the node
     * @param iIndentLevel The indent level of the current node used in formatting
     * @throws SAXException If an error occurs with the SAX callback notations
     * @throws DataException if an error with the data occurs.
     */
    protected void format(IDataNode iNode, String iName, int iIndentLevel)
                       throws SAXException, DataException {
    	
    	// Each node is emitted in this order: start element, then every accessor as a child
    	// element, then child nodes, then end element. Accessors therefore always come before
    	// child nodes.
    	writeNodeStart(iName, iNode);
        
    	// Write the accessors for the current node
        IListMapIterator iter = iNode.getAccessors().listMapIterator();
        while (iter.hasNext()) {
            // Get the current accessor
            IAccessor accessor = (IAccessor) iter.next();
            String name =  iter.getName();
            
        	writeAccessor(name, accessor, iNode);
        }
        
        // Recursively write out the child nodes
        if (mRenderLevel == kRenderAll
       	 || mRenderLevel > iIndentLevel) {
            
            // Child elements are named by their key in the children map, not by the child node's
            // own name.
            iter = iNode.getChildren().listMapIterator();
            while (iter.hasNext()) {
                // Write current child
                IDataNode child = (IDataNode) iter.next();
                String name = iter.getName();
                // The depth grows by one per level and is compared against mRenderLevel in the
                // recursive call.
                format(child, name, iIndentLevel + 1);
            }
        }
        
        writeNodeEnd(iName, iNode);
    }

    
    protected void writeNodeStart(String iName, IDataNode iNode)
    		throws SAXException {

    	// Attributes must be built before startElement because mAttributes is one shared object
    	// that is cleared and refilled for every element.
    	buildAttributes(iNode);
        // Write the node name
        mContentHandler.startElement("", 
        						     mUseNamespaces?iName:"", 
				  				     iName, 
						             mAttributes);
    }

    protected void writeNodeEnd(String iName, IDataNode iNode)
    		throws SAXException {
    	
        // Write the node end
        mContentHandler.endElement("", 
						           mUseNamespaces?iName:"", 
				                   iName);
    }
    
    /**
     * Each accessor becomes a leaf element. Its text comes either from the accessor's default
     * value or from its current string value, depending on mShowDefaults.
     */
    protected void writeAccessor(String iAccessorName, IAccessor iAccessor, IDataNode iNode)
    		throws SAXException, DataException {

    	// Accessor attributes come from the accessor's own attribute node, not from the owning
    	// node.
    	buildAttributes(iAccessor.getAttributeNode());
    	mContentHandler.startElement("", 
    							     mUseNamespaces?iAccessorName:"", 
					  				 iAccessorName, 
							         mAttributes);
    	
    	// Write the accessor value 
        String value = null;
        if (mShowDefaults) {
                // A DataException here propagates as DataException. The getString path below wraps
                // it in SAXException instead. parse turns both into SAXException.
                value = iAccessor.getDefaultValue(iNode);
        }
        else {
            try {
                value = iAccessor.getString(iNode);
            }
            catch (DataException e) {
                throw new SAXException(e);
            }
        }
        
        // A null or empty value produces a start and end element with no characters event between
        // them.
        if (value != null && value.length() != 0) {
            // Reuse the character buffer, growing it when the value does not fit
            int portionLength = value.length();
            // The buffer only grows, and only to the exact length needed. A 200-character value
            // after the initial 80 replaces it with a 200-slot array, which is then kept.
            if (mCharacters.length < portionLength) {
            	mCharacters = new char[portionLength];
            }
            value.getChars(0, portionLength, mCharacters, 0);
	        // Only the first portionLength characters are valid. Anything past that is left over
	        // from earlier, longer values.
	        mContentHandler.characters(mCharacters, 0, portionLength);
        }
        
    	// Write the accessor end 
    	mContentHandler.endElement("", 
						           mUseNamespaces?iAccessorName:"", 
				                   iAccessorName);
    }
    
    /**
     * Clearing first means no attribute carries over from the previous element. When mShowAttrs is
     * false, every element gets an empty attribute list.
     */
    protected void buildAttributes(IDataNode iNode) throws SAXException {
        mAttributes.clear();
        
        if (! mShowAttrs)
        	return;
        
        try {
            IListMapIterator iter = iNode.getAttributes().listMapIterator();
            while (iter.hasNext()) {
                IAccessor accessor = (IAccessor) iter.next();
                String name =  iter.getName();
                String value = accessor.getString(iNode);
                // Each attribute has an empty namespace and localName, type CDATA, and the map key
                // as its qName.
                mAttributes.addAttribute("", "", name, "CDATA", value);
            }
        }
        catch (DataException e) {
            throw new SAXException(e);
        }
    }
}
