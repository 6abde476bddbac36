package com.mitatia.framework.data.text.xml;

import com.mitatia.framework.collections.EmptyMap;
import com.mitatia.framework.collections.MapUtils;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IAccessorDecoratorFactory;
import com.mitatia.framework.data.IAccessorFactory;
import com.mitatia.framework.data.IBuilderFactory;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.decorator.DecoratorBuilderNode;
import com.mitatia.framework.data.decorator.HideChildrenBuilderNode;
import com.mitatia.framework.data.decorator.NoParentContextBuilderNode;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** An XML content handler extension for building {@link IDataNode}s
using a strict TAG format that delegates to factories that can be
registered to configure {@link IAccessor} build and {@link IBuilderNode} building.

    <p>The following xml structure is used:</p>
    <pre>
&lt;Document&gt;
  &lt;Branch attrs node=&quot;builderSource&quot; &gt;
     &lt;Accessor attrs source=&quot;sourceName&quot; /&gt;...
     &lt;Description&gt;value&lt;/Description&gt;...
  &lt;/Branch&gt;...
&lt;/Document&gt;
    </pre><p>
        Each node in the document is built by the IBuilderFactory
        registered with the source name given in the "node" attribute.
        Each leaf element without a "node" attribute becomes an accessor, built by the
        IAccessorFactory registered with the name given in the "source" attribute,
        using the inner text as its default value.
</p>
*/

public class DataNodeHandler
extends AbstractNodeHandler {

    /**
     * The caller's maps and list are kept by reference. The remaining fields hold the state of one
     * parse.
     */
    protected final Map      mSourceMap;
    protected final IAccessorFactory mDefaultSource;
    protected final List     mDecoratorList;
    protected final Map      mBuilderMap;
    protected IBuilderFactory mDefaultBuilder;
    protected IBuilderNode   mRootNode = null;
    protected IBuilderNode   mCurrentNode = null;
    /**
     * mNodesInProcess holds the nodes enclosing mCurrentNode. mNodeAttributes also holds
     * mCurrentNode's attributes, so it is one deeper and pops pair with nodes.
     */
    protected Stack          mNodesInProcess = new Stack();
    protected Stack          mNodeAttributes = new Stack();
    protected StringBuffer   mCharacters = new StringBuffer ();
    protected String         mCurrentTag = null;
    protected Map            mCurrentAttr;
    protected int            mVersion = 0;

    public DataNodeHandler (Map sourceMap, IAccessorFactory defaultSource,
                    List decoratorList, Map builderMap,
                    IBuilderFactory defaultBuilder, int version)
    {
        mSourceMap      = sourceMap;
        mDefaultSource  = defaultSource;
        mDecoratorList  = decoratorList;
        mBuilderMap     = builderMap;
        mDefaultBuilder = defaultBuilder;
        mVersion        = version;
    }

    /** find the top level node built by the document parsed from the xml.
    Should only be called after completion of parsing the xml file.

    @return the top level IBuilderNode, null if none was built.
    */
    public IBuilderNode
    getRootNode ()
    {
        return mRootNode;
    }

    /** get version from the data.
    @return version as a string type found in the data. */
    public String
    getGameVersion ()
    {
        // Reports the version given at construction, not anything read from the XML.
        return Integer.toString (mVersion);
    }

    public void
    startElement (String namespaceURI, String localName,
                  String qName, Attributes attributes)
    throws SAXException
    {
        try {
            // The first element is the document root and is always built as a node from its own
            // attributes.
            if (mCurrentNode == null) {
                Map attr = buildAttrMap (attributes);
                mCurrentNode = buildNode (attr);
                mNodeAttributes.push (attr);
            } else {
                // Processing node (Attributes)
                if (mCurrentTag != null) {
                    // Nested Node
                    IBuilderNode newNode = buildNode (mCurrentAttr);
                    // The pending tag has a child element, so it becomes a node. The enclosing
                    // node is saved and resumed at the pending tag's end.
                    mNodesInProcess.push (mCurrentNode);
                    mNodeAttributes.push (mCurrentAttr);
                    mCurrentNode = newNode;
                }
                // A tag stays pending until its next event shows what it is. A start inside it
                // makes it a node; its own end makes it a leaf.
                mCurrentTag  = qName;
                mCurrentAttr = buildAttrMap (attributes);
                // Text is collected per element, so whitespace between sibling tags is dropped
                // here.
                mCharacters.setLength (0);
            }
        } catch (DataException e) {
            throw new SAXException (e.toString (), e);
        }
    }

    public void
    characters (char[] ch, int start, int length)
    {
        mCharacters.append (ch, start, length);
    }

    public void
    endElement (String namespaceURI, String localName, String qName)
    throws SAXException
    {
        try {
            // A pending tag at an end event means the element had no child elements.
            if (mCurrentTag != null) {
                //we just ended a Accessor processing sequence
                if (mCurrentTag.equals (qName)) {
                    // Nested node
                    if (mCurrentAttr.containsKey ("node")) {
                        // A leaf carrying a "node" attribute becomes an empty child node, not an
                        // accessor.
                        mCurrentNode.addChild (mCurrentTag, buildNode (mCurrentAttr));
                    } else {
                        String value = null;
                        // Empty text gives a null value, not an empty string.
                        if (mCharacters.length () != 0)
                            value = mCharacters.toString ();
                        IAccessor accessor = buildAccessor (mCurrentNode, mCurrentAttr, value);
                        mCurrentNode.addAccessor (mCurrentTag, accessor);
                    }
                } else {
                    throw new SAXException ("Expected end tag for [" + mCurrentTag
                            + "] but got [" + qName + "]");
                }
            } else {
                //If nodeInProcess goes empty, this is the roots node. Done.
                boolean isRootNode = mNodesInProcess.isEmpty ();
                // With no tag pending, this end closes mCurrentNode. Its attributes are popped in
                // step with it.
                IBuilderNode node = postProcessNode (mCurrentNode, 
                	(Map) mNodeAttributes.pop (), isRootNode); 
                if (!isRootNode) {
                    mCurrentNode = (IBuilderNode) mNodesInProcess.pop ();
                    mCurrentNode.addChild (qName, node);
                } else {
                    // The stored root is the newContext of the decorated node, named after the
                    // document element.
                    mRootNode     = (IBuilderNode) node.newContext (qName,null);
                    mCurrentNode  = null;
                }
            }
            // In both cases no tag is pending now, and any text so far is discarded.
            mCurrentTag = null;
            mCharacters.setLength (0);
        } catch (DataException e) {
            throw new SAXException (e.toString (), e);
        }
    }

    protected IBuilderNode
    buildNode (Map params)  throws DataException, SAXException
    {
        String source = (String) params.get ("node");
        IBuilderFactory factory;
        // A "node" attribute names a registered factory. An unregistered name fails here instead
        // of falling back to the default.
        if (source != null)
            factory = (IBuilderFactory) mBuilderMap.get (source);
        else
            factory = mDefaultBuilder;
        if (factory == null) {
            throw new SAXException ("No factory for node source=" + source);
        }
        return factory.newBuilder (params);
    }

    protected IBuilderNode
    decorateNode (IBuilderNode node, Map params, boolean isRootNode)
    		throws DataException, SAXException
    {
    	// Hide-children wrapping goes inside no-parent wrapping. noparent defaults to true only
    	// for the root; a root with noparent="false" is wrapped and flagged false explicitly
    	// instead.
    	if (MapUtils.getBoolean (params, "hidechildren", false))
    		node = new HideChildrenBuilderNode (node);
    	if (MapUtils.getBoolean (params, "noparent", isRootNode))
    		node = new NoParentContextBuilderNode (node);
    	else if (isRootNode) {
    		// This node is the root node, but the caller asked not for a no-parent node,
    		// so mark it explicitly with a false noparent attribute.
    		node = new DecoratorBuilderNode (node);
			NoParentContextBuilderNode.addAttribute(node, false);
    	}
    	return node;
    }
    
    protected IBuilderNode
    postProcessNode (IBuilderNode node, Map params, boolean isRootNode)
            throws DataException, SAXException
    {
        // postProcess runs on the undecorated node, before any wrapping.
        node.postProcess (); 
        return decorateNode (node, params, isRootNode);
    }

    protected IAccessor
    buildAccessor (IBuilderNode node, Map params, String value)
            throws DataException, SAXException
    {
        String source = (String) params.get ("source");
        IAccessorFactory factory;
        // As with nodes, an unregistered source name fails instead of using the default.
        if (source != null)
            factory = (IAccessorFactory) mSourceMap.get (source);
        else
            factory = mDefaultSource;
        if (factory == null) {
            throw new SAXException ("No factory for accessor source=" + source);
        }
        IAccessor accessor = factory.newAccessor (node, params, value);
        return decorateAccessor (node, params, accessor);
    }

    protected IAccessor
    decorateAccessor (IBuilderNode node, Map params, IAccessor accessor)
            throws DataException
    {
        // Each decorator wraps the previous result, so the first in the list is innermost.
        Iterator factoryIter = mDecoratorList.iterator ();
        while (factoryIter.hasNext ()) {
            IAccessorDecoratorFactory factory = (IAccessorDecoratorFactory) factoryIter.next ();
            accessor = factory.newAccessor (node,params, accessor);
        }
        return accessor;
    }

    protected static Map
    buildAttrMap (Attributes attributes)
    {
        int numAttr = attributes.getLength ();
        // Elements without attributes share the EmptyMap instance instead of getting a new map.
        // Keys are qualified names, so prefixed attributes keep their prefix.
        if (numAttr == 0)
            return EmptyMap.getInstance ();
        Map attr = MapUtils.newSizedHashMap (numAttr);
        for (int attrNum = 0; attrNum < numAttr; attrNum++) {
            attr.put (attributes.getQName (attrNum), attributes.getValue (attrNum));
        }
        return attr;
    }
}
