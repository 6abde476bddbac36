package com.mitatia.framework.data.accessor;

import com.mitatia.framework.collections.HashListMultiMap;
import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.INodeAccessorPair;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

/**
 * A simple INodeAccessorPair implementation.
 * <p>
 * This class also provides static methods for resolving paths of node
 * names separated by '.' or '/'.
 * </p>
 */
public class NodeAccessorPair
    implements INodeAccessorPair 
{
    /**
     * Only '/' is held here; kNodeSeparatorString below is what the resolvers split on.
     */
    public static final char kNodeSeparator = '/';
    /**
     * StringTokenizer treats each character as a separate delimiter, so both '.' and '/' split
     * names. Runs of delimiters collapse, so "a..b", "a/b" and "a./b" all give the tokens a and b,
     * and no empty names are ever produced.
     */
    public static final String kNodeSeparatorString = "./";
    
    /**
     * One shared invalid pair is returned for every null or empty path.
     */
    protected static final INodeAccessorPair gEmptyPathInstance = new InvalidPair("Path is empty");

    /**
     * Get the accessor along the path through the starting node.
     * <p>
     * This will return a valid node accessor if one was found along the 
     * given path from the start node.
     * </p>
     *
     * @param node the node to start looking from
     * @param path a String containing a path from the given node to get the 
     *              accessor
     * @return a resolved node accessor or an invalid one
     */
    public static INodeAccessorPair resolvePath(IDataNode node, String path)
        throws DataException
    {
        if ((path == null) || (path.length() == 0)) {
            return gEmptyPathInstance;
        }

        // The path must hold at least one name. A path made only of separators, such as "/" or
        // "..", yields no tokens, and nextToken then throws NoSuchElementException.
        StringTokenizer nameTok = new StringTokenizer(path, kNodeSeparatorString);
        
        String currentName = nameTok.nextToken();
        
        // Every token but the last names a child node, and the last names an accessor on the final
        // node. For example, "a.b/c" walks to child a, then to a's child b, then looks up accessor
        // c on b.
        while (nameTok.hasMoreTokens() == true) {
            
            node = node.getChild(currentName);
            
            // A missing child gives an invalid pair with a reason rather than an exception, unlike
            // resolveNode.
            if (node == null) {
                return new InvalidPair("No child node named [" + currentName + "]");
            }
            
            currentName = nameTok.nextToken();
        }
        
        // The last name is looked up as an accessor, not as a child node.
        IAccessor accessor = node.getAccessor(currentName);
        
        if (accessor == null) {
            return new InvalidPair("No accessor named [" + currentName + "]");
        }
        return new NodeAccessorPair(node, accessor);
    }

    /**
     * This method will resolve the given path against the given node and
     * return the node at the end of it.
     *
     * @param node the starting node to get the node 
     * @param path the path to use for getting the node from the starting node
     * 
     * @return a resolved node
     * @throws DataException if there is no child node for the given node and name
     */
    public static IDataNode resolveNode(IDataNode node, String path)
        throws DataException
    {
        // A path of "." and an empty path both mean the start node itself.
        if ((path == null) || (path.length() == 0)|| path.equals(".")) {
            return node;
        }
        
        StringTokenizer nameTok = new StringTokenizer(path, kNodeSeparatorString);

        // Every token names a child node; there is no accessor step as there is in resolvePath.
        while (nameTok.hasMoreTokens() == true) {
            String currentName = nameTok.nextToken();
            node = node.getChild(currentName);
            // A missing child throws here, where resolvePath would return an invalid pair.
            if (node == null) {
                throw new DataException("No child node named [" + currentName + "]");
            }
        }
        
        return node;
    }
    
    /**
     * Resolves level by level. Each name is applied to every node of the previous level, and all
     * matching children are collected, so a name shared by several siblings fans out. The start
     * node is keyed by ".". If a level finds no children, every later level is empty too, and an
     * empty map is returned without an exception.
     */
    public static IListMultiMap resolveChildren(IDataNode node, String path)
        throws DataException
    {
        HashListMultiMap currentLevel = new HashListMultiMap();
        currentLevel.put(".", node);

        if ((path == null) || (path.length() == 0) || path.equals(".")) {
            return currentLevel;
        }
        
        StringTokenizer nameTok = new StringTokenizer(path, kNodeSeparatorString);

        while (nameTok.hasMoreTokens() == true) {
            // The previous level's size is passed only as a capacity hint.
            HashListMultiMap nextLevel = new HashListMultiMap(currentLevel.size());
            String currentName = nameTok.nextToken();
            
            Iterator nodeIter = currentLevel.values().iterator();
            while (nodeIter.hasNext() == true) {
                node = (IDataNode)nodeIter.next();

                // Children found under every node of the current level are merged into one map for
                // the next level.
                nextLevel.putAll(node.getChildren(currentName));
            }

            currentLevel = nextLevel;
        }
        
        return currentLevel;
    }

    /** The node for this accessor. */
    protected final IDataNode mNode;

    /** The accessor. */
    protected final IAccessor mAccessor;
    
    /**
     * @param node the node for the given accessor
     * @param accessor the accessor for the given node
     */
    public NodeAccessorPair(IDataNode node, IAccessor accessor) 
    {
        // Neither argument is checked for null, so a null fails only when a getter or setter is
        // called.
        mNode = node;
        mAccessor = accessor;
    }
    
    /** {@inheritDoc} */
    public IDataNode getNode()
    {
        return mNode;
    }
    
    /** {@inheritDoc} */
    public IAccessor getAccessor()
    {
        return mAccessor;
    }
    
    /** {@inheritDoc} */
    public boolean isValid()
    {
        // This class only ever holds a resolved pair; failures are represented by InvalidPair.
        return true;
    }

    public String getReason()
    {
        return null;
    }

    /** {@inheritDoc} */
    public String getString() throws DataException
    {
        // All getters and setters delegate to the accessor, passing the stored node.
        return mAccessor.getString(mNode);
    }
    
    /** {@inheritDoc} */
    public int getInt() throws DataException
    {
        return mAccessor.getInt(mNode);
    }
    
    /** {@inheritDoc} */
    public long getLong() throws DataException
    {
        return mAccessor.getLong(mNode);
    }
    
    /** {@inheritDoc} */
    public double getDouble() throws DataException
    {
        return mAccessor.getDouble(mNode);
    }
    
    /** {@inheritDoc} */
    public BigDecimal getBigDecimal() throws DataException
    {
        return mAccessor.getBigDecimal(mNode);
    }
    
    /** {@inheritDoc} */
    public Date getDate() throws DataException
    {
        return mAccessor.getDate(mNode);
    }
        
    /** {@inheritDoc} */
    public Object getObject() throws DataException
    {
        return mAccessor.getObject(mNode);
    }

    /** {@inheritDoc} */
    public List getArray() throws DataException
    {
        return mAccessor.getArray(mNode);
    }

    /** {@inheritDoc} */
    public boolean getBoolean() throws DataException
    {
        return mAccessor.getBoolean(mNode);
    }
    
    /** {@inheritDoc} */
    public byte[] getBytes() throws DataException
    {
        return mAccessor.getBytes(mNode);
    }
    
    /** {@inheritDoc} */
    public void setString(String newValue) throws DataException
    {
        mAccessor.setString(mNode, newValue);
    }
    
    /** {@inheritDoc} */
    public void setInt(int newValue) throws DataException
    {
        mAccessor.setInt(mNode, newValue);
    }
    
    /** {@inheritDoc} */
    public void setLong(long newValue) throws DataException
    {
        mAccessor.setLong(mNode, newValue);
    }
    
    /** {@inheritDoc} */
    public void setDouble(double newValue) throws DataException
    {
        mAccessor.setDouble(mNode, newValue);
    }
    
    /** {@inheritDoc} */
    public void setBigDecimal(BigDecimal newValue) throws DataException
    {
        mAccessor.setBigDecimal(mNode, newValue);
    }
    
    /** {@inheritDoc} */
    public void setDate(Date newValue) throws DataException
    {
        mAccessor.setDate(mNode, newValue);
    }    
    
    /** {@inheritDoc} */
    public void setObject(Object newValue) throws DataException
    {
        mAccessor.setObject(mNode, newValue);
    }    
    
    /** {@inheritDoc} */
    public void setArray(List newValue) throws DataException
    {
        mAccessor.setArray(mNode, newValue);
    }    

    /** {@inheritDoc} */
    public void setBoolean(boolean newValue) throws DataException
    {
        mAccessor.setBoolean(mNode, newValue);
    }    
    
    /** {@inheritDoc} */
    public void setBytes(byte[] newValue) throws DataException
    {
        mAccessor.setBytes(mNode, newValue);
    }    
}
