package com.mitatia.framework.data.text.xml;

import com.mitatia.framework.data.IDataNode;

import org.xml.sax.InputSource;

/**
 * A special InputSource for referring to an IDataNode object.
 */
public class NodeInputSource extends InputSource {
    /**
     * Carries a node instead of a byte or character stream. DataNodeToSAX.parse reads it through
     * getNode and rejects any other InputSource type.
     */
    protected IDataNode mNode = null;

    /**
     * Construct the input source from a given IDataNode.
     * @param data The IDataNode to use when a Transform asks for the
     *        node
     */
    public NodeInputSource(IDataNode data) {
        mNode = data;
    }
    
    /**
     * Retrieve the IDataNode from the input source.
     * @return The <tt>IDataNode</tt> object used
     */
    public IDataNode getNode() {
        return mNode;
    }

    /**
     * Set the IDataNode from the input source.
     * @param node The <tt>IDataNode</tt> object to use
     */
    public void setNode(IDataNode node) {
    	// Allows one input source to be reused for another node.
    	mNode = node;
    }

}
