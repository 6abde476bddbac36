package com.mitatia.framework.data.text.xml;

import com.mitatia.framework.collections.IListMapIterator;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.INodeFormatter;
import com.mitatia.framework.data.text.AbstractNodeFormatter;
import com.mitatia.framework.log.LogFacade;
import com.mitatia.framework.util.XMLUtils;
import com.mitatia.framework.util.performance.IPerformanceTiming;
import com.mitatia.framework.util.performance.PerformanceManager;

import java.io.IOException;
import java.io.Writer;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Produces a nice straight-forward XML output from a 
 * {@link com.mitatia.framework.data.IDataNode IDataNode}.
 * The output is indented to match the level as the node tree.  
 */
public class DataNodeToXML extends AbstractNodeFormatter {
    
    /**
     * The render level for {@link #DataNodeToXML(String, String, int, boolean, boolean) DataNodeToXML} used
     * to render everything under a Node. 
     */
    public static final int kRenderAll = -1;

    // Common configurations to use for the instances below
    private static final INodeFormatter gStandardInstance = new DataNodeToXML();
    /**
     * These shared static instances are used by every caller. Their only mutable state is the
     * indent table, which grows in the synchronized BuildIndentStrings.
     */
    private static final INodeFormatter gNoWhitespaceInstance = new DataNodeToXML("", "");
    /**
     * Two-space indent, newline separator, all levels, with default values and attributes.
     */
    private static final INodeFormatter gBuilderInstance = new DataNodeToXML("  ", "\n", kRenderAll, true, true);
    /**
     * Same as the builder instance, but with no indent or line breaks.
     */
    private static final INodeFormatter gNoSpaceBuilderInstance = new DataNodeToXML("", "", kRenderAll, true, true);

    // the instance rendering attributes and values
    private static final INodeFormatter gAttrAndValueInstance = new DataNodeToXML("  ", "\n", kRenderAll, false, true);

    static {
        DataNodeToXML.createLogger();
    }

    /**
     * Get a default instance.
     * This version will render all internal nodes, but
     * no attributes or default values.
     */
    public static INodeFormatter getStandardInstance() {
        return gStandardInstance;
    }

    /**
     * Get a no whitespace instance.
     * This version will produce XML without any formatting.
     */
    public static INodeFormatter getNoWhitespaceInstance() {
        return gNoWhitespaceInstance;
    }

    /**
     * Get a instance to use on builders.
     * This is the same as the regular instance, but also renders attributes and default values.
     */
    public static INodeFormatter getBuilderInstance() {
        return gBuilderInstance;
    }

    /**
     * Get a instance to use on builders.
     * This is the same as the regular instance, but no whitespace and also renders attributes and default values.
     */
    public static INodeFormatter getNoSpaceBuilderInstance() {
        return gNoSpaceBuilderInstance;
    }

    /**
     * Get an instance that renders both attributes and values.
     */
    public static INodeFormatter getAttrAndValueInstance() {
        return gAttrAndValueInstance;
    }

    
    // Rollup variables
    protected final String mIndentText;
    protected final String mAfterCloseText;
    protected final int mRenderLevel;
    protected final boolean mShowDefaults;
    protected final boolean mShowAttrs;
    
    
    /**
     * Setup the formatter class with the default indent of <tt>"  "</tt> (2 spaces)
     * and use a newline character between parent and child nodes.
     */
    public DataNodeToXML() {
    	// With an accessor a="1" on a node named X, this configuration writes "<X>\n
    	// <a>1</a>\n</X>\n".
    	this("  ", "\n", kRenderAll, false, false);
    }
    
    /**
     * Setup the formatter class with the default indent of <tt>"  "</tt> (2 spaces),
     * use a newline character between parent and child nodes and pass in a desired
     * render level.
     * @param iRenderLevel The number of levels to render.<br>
     *                     A zero would render the starting node as an empty node.<br>
     *                     Currently the root node is 0.                     
     */
    public DataNodeToXML(int iRenderLevel) {
    	this("  ", "\n", iRenderLevel, false, false);
    }

    /**
     * Setup the formatter class with a configuration passed in.
     * @param iIndentText The text string to use at each indent level.<br>
     *                    A common value: <tt>"  "</tt> (2 spaces)
     * @param iAfterCloseText The text to use after the close of a node start tag and 
     *                        before the start of the next node start tag.<br>
     *                        To put everything on the same line use <tt>""</tt><br>
     *                        One of the most common: <tt>"\n"</tt> (Newline char)<br>
     *                        Other common:<tt>"\r\n"</tt> (CarriageReturn & Newline chars).
     */
    public DataNodeToXML(String iIndentText, String iAfterCloseText) {
    	this(iIndentText, iAfterCloseText, kRenderAll, false, false);
    }

    /**
     * Setup the formatter class with a configuration passed in.
     * @param iIndentText The text string to use at each indent level.<br>
     *                    A common value: <tt>"  "</tt> (2 spaces)
     * @param iAfterCloseText The text to use after the close of a node start tag and 
     *                        before the start of the next node start tag.<br>
     *                        To put everything on the same line use <tt>""</tt><br>
     *                        One of the most common: <tt>"\n"</tt> (Newline char)<br>
     *                        Other common:<tt>"\r\n"</tt> (CarriageReturn & Newline chars).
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
    public DataNodeToXML(String iIndentText, String iAfterCloseText, int iRenderLevel,
                         boolean iShowDefaults, boolean iShowAttrs) {
        // Start the indent table with the after close text
        mIndentLevelStrings = new String[] { iAfterCloseText };
    	
        mIndentText = iIndentText;
        mAfterCloseText = iAfterCloseText;
        mRenderLevel = iRenderLevel;
        mShowDefaults = iShowDefaults;
        mShowAttrs = iShowAttrs;
    }

    /**
     * Setup the formatter class with the given indent and after close text.
     * This version ignores the root name.
     */
    public DataNodeToXML(String iRootName, String iIndentText, String iAfterCloseText) {
        // The root name is discarded. Element names always come from IDataNode.getName.
        this(iIndentText, iAfterCloseText);
    }

    /**
     * This version ignores the root name.
     */
    public DataNodeToXML(String iRootName, String iIndentText, String iAfterCloseText,
                         int iRenderLevel, boolean iShowDefaults, boolean iShowAttrs) {
        // The root name is discarded here as well.
        this(iIndentText, iAfterCloseText, iRenderLevel, iShowDefaults, iShowAttrs);
    }

    
    public static void createLogger() {
        // Nothing to set up
    } // createLogger()

    /**
     * @see com.mitatia.framework.data.text.AbstractNodeFormatter#format(IDataNode, Writer)
     */
    public void format(IDataNode iNode, Writer iWriter)
    		throws DataException, IOException {
    	// After the recursive walk, mAfterCloseText is written once more, so with "\n" the output
    	// ends in a newline.
    	IPerformanceTiming performanceTiming = null;
	    performanceTiming = PerformanceManager.startTiming("DataNodeToXML");

    	try {
		    // Step through the node using our recursive call
	        format(iNode, iWriter, 0);
        
	        // Write out the after close
	        iWriter.write(mAfterCloseText);
    	}
    	finally {
		    performanceTiming.stopTiming();
    	}
	}

    // Array for holding the indent prefix for the various indent levels.
    protected volatile String[] mIndentLevelStrings;
    /**
     * The indent table grows 15 levels past the depth that needed it. At depth 0 with a length-1
     * table, it grows to 15 entries (indices 0 to 14). The next growth happens at depth 14.
     */
    private static final int kIndentCalcIncr = 15;
    
    /**
     * Recursive method to format the current node and all of its' children
     * @param iNode The <tt>IDataNode</tt> to format
     * @param iWriter The <tt>Writer</tt> to write the output to
     * @param iIndentLevel The indent level of the current node used in formatting
     * @throws DataException if an error with the data occurs.
     * @throws IOException if an error with the <tt>Writer</tt> occurs.
     */
    protected void format(IDataNode iNode, Writer iWriter, int iIndentLevel)
                       throws DataException, IOException {
        // Index iIndentLevel + 1 is read for the accessor prefix, so the table must be longer than
        // iIndentLevel + 1.
        if (iIndentLevel + 1 >= mIndentLevelStrings.length) {
            BuildIndentStrings(iIndentLevel + kIndentCalcIncr);
        }

        // Add the indent before the node is outputted
        if (iIndentLevel != 0) {
        	// The root gets no leading text, so output starts with '<'. Nested nodes are preceded
        	// by the after-close text plus their indent.
        	iWriter.write(mIndentLevelStrings[iIndentLevel]);
        }
        
        writeNodeStart(iNode, iWriter);
        
        // Add the indent before each accessor
        String space = mIndentLevelStrings[iIndentLevel+1];
        
    	// Write the accessors for the current node
        IListMapIterator iter = iNode.getAccessors().listMapIterator();
        while (iter.hasNext()) {
            // Get the current accessor
            IAccessor accessor = (IAccessor) iter.next();
            String name =  iter.getName();
            
            iWriter.write(space);
        	writeAccessor(name, accessor, iNode, iWriter);
        }
        
        // Recursively write out the child nodes
        if (mRenderLevel == kRenderAll
       	 || mRenderLevel > iIndentLevel) {
            
            // Unlike DataNodeToSAX, child element names come from child.getName(), not from the
            // map key.
            iter = iNode.getChildren().listMapIterator();
            while (iter.hasNext()) {
                // Write current child
                IDataNode child = (IDataNode) iter.next();
                format(child, iWriter, iIndentLevel + 1);
            }
        }
        
        // Write out the after close text followed by an indent
        iWriter.write(mIndentLevelStrings[iIndentLevel]);
        
        // The closing tag is preceded by the after-close text plus this node's own indent, so it
        // lines up with the start tag. A child C at depth 1 closes as "\n  </C>".
        writeNodeEnd(iNode, iWriter);
    }


    protected void writeNodeStart(IDataNode iNode, Writer iWriter)
    		throws DataException, IOException {
        
        // Write the node name
        iWriter.write('<');
        // Node and accessor names are written unescaped, so they must already be legal XML names.
        iWriter.write(iNode.getName());
        
        if (mShowAttrs) {
        	writeAttributes(iNode, iWriter);
        }
        
        iWriter.write('>');
    }


    protected void writeNodeEnd(IDataNode iNode, Writer iWriter)
    		throws IOException {
    	
        // Write the node end
        iWriter.write('<');
        iWriter.write('/');
        iWriter.write(iNode.getName());
        iWriter.write('>');

    }
    
    
    /**
     * A null or empty value is written as a self-closing "<name/>" tag. Otherwise the text is
     * wrapped in start and end tags.
     */
    protected void writeAccessor(String iAccessorName, IAccessor iAccessor, IDataNode iNode,
    							 Writer iWriter)
    		throws DataException, IOException {
        try {
            String value = null;
            Exception failException = null;
            
            // Write the accessor values 
            if (mShowDefaults) {
                    value = iAccessor.getDefaultValue(iNode);
            }
            else {
                value = iAccessor.getString(iNode);
            }
            
            // Check if we actually got values for the accessor
            if (failException == null) {
                // Write the accessor start 
                iWriter.write('<');
                iWriter.write(iAccessorName);
                if (mShowAttrs) {
                	writeAttributes(iAccessor.getAttributeNode(), iWriter);
                }

                // If value is null or zero length then make the end to the tag
                if (value == null || value.length() == 0) {
                    iWriter.write("/>");
                } 
                // otherwise add the end of tag and the value
                else  {
                    iWriter.write('>');
                    // Text content passes "<&" here. Attribute values in writeAttributes also pass
                    // the double quote that delimits them.
                    iWriter.write(XMLUtils.normalizeString(value, "<&"));
                    
                    // Write the accessor end 
                    iWriter.write('<');
                    iWriter.write('/');
                    iWriter.write(iAccessorName);
                    iWriter.write('>');
                }
            }
            // Seriously incorrect and we need to print the exception we got.
            else {
                iWriter.write('<');
                iWriter.write(iAccessorName);
                iWriter.write(" exception=\"");
                iWriter.write(failException.toString());
                logException(failException);
                iWriter.write("\"/>");
            }
        }
        catch (NullPointerException e) {
            // A NullPointerException is reported with the node and accessor names, for example
            // "NULL POINTER: [node/accessor]".
            throw new DataException("NULL POINTER: [" + iNode.getName() + "/" + iAccessorName + "]", e);
        }
    }

    
    /**
     * Entry n is mIndentLevelStrings[0] followed by n copies of mIndentText. With "\n" and "  ",
     * entry 2 is "\n    ". The caller must pass a level above the current length.
     */
    protected synchronized void BuildIndentStrings(int iToLevel)
    {
        // The length is checked again under the lock because another thread may have grown the
        // table between the caller's check and this call.
        if (iToLevel < mIndentLevelStrings.length) {
            // Some other thread must have already filled up this buffer of strings
            return;
        }
        
        // Create a new array of indent strings up to the ToLevel
        String[] newIndentLevelStrings = new String[iToLevel];
        
        // Populate with already have indent strings
        int maxx = mIndentLevelStrings.length;
        for (int i = 0; i < maxx; i++) {
            newIndentLevelStrings[i] = mIndentLevelStrings[i];
        }
        
        // Increment the indent buffer for each missing indent level
        StringBuffer indentBuf = new StringBuffer(newIndentLevelStrings[maxx - 1]);
        while (maxx < iToLevel) {
            indentBuf.append(mIndentText);
            newIndentLevelStrings[maxx++] = indentBuf.toString();
        }
        
        // The new array is fully filled before it is assigned, so readers see either the old table
        // or a complete new one.
        mIndentLevelStrings = newIndentLevelStrings;
    }

    
    /**
     * Each attribute is written as ' name="value"'. A null value gives an empty pair of quotes.
     */
    protected static void writeAttributes(IDataNode iNode, Writer iWriter)
		throws DataException, IOException {
    	
    	// Write out each of the Attributes
        IListMapIterator iter = iNode.getAttributes().listMapIterator();
        while (iter.hasNext()) {
        	// Initialize name and value to null for each Accessor
        	String name = null;
        	String value = null;

        	// Get the Accessor's information
        	value = ((IAccessor) iter.next()).getString(iNode);
        	name = iter.getName();

        	// Write the accessor
            iWriter.write(' ');
            iWriter.write(name);
            iWriter.write('=');
            iWriter.write('"');
            if (value != null) {
                // The double quote is included because it delimits the attribute value.
                iWriter.write(XMLUtils.normalizeString(value, "<&\""));
            }
            iWriter.write('"');
        }
    }



    /**
     * Holds every distinct message logged so far. Entries are never removed.
     */
    private static final Set gErrorSet = Collections.synchronizedSet(new HashSet());

    protected static void logException(Exception failException)
    {
        String msg = failException.getMessage();

        // if we haven't seen this problem yet
        if (gErrorSet.add(msg) != false) {
            LogFacade.logTrace(DataNodeToXML.class, failException);
        }
    }
}
