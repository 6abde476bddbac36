/*
 * A base data node that holds only a name, a parent and a contract, with no accessors and no
 * children; subclasses supply content by overriding getAccessors, getChildren and the addChild
 * methods. Each typed getter looks its accessor up through getAccessor and hands this node to it,
 * so overriding that one lookup changes them all. newContext names an unnamed node in place,
 * reuses a node already in the requested context, and otherwise returns a shallow clone re-pointed
 * through updateContext, which subclasses extend.
 */
package com.mitatia.framework.data.node;

import com.mitatia.framework.collections.EmptyListMultiMap;
import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IContract;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.caching.CachingBuilderFactory;
import com.mitatia.framework.log.LogFacade;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

@SuppressWarnings("rawtypes")
public class EmptyDataNode implements IDataNode, Cloneable, Serializable
{
	static final long serialVersionUID = 1000L;

	/**
	 * Shared instance; it is built with a non-null name, so newContext never renames it in place
	 * and returns a clone for any other name or for a non-null parent.
	 */
	private static final EmptyDataNode gInstance = new EmptyDataNode(null, "");

	/**
	 * Counters read by logStats: constructions of this class and its subclasses, and newContext
	 * calls that reached the clone step; resetStats sets both back to zero.
	 */
	private static int gNumNodes       = 0;
	private static int gNumNewContext  = 0;
	/**
	 * When set, the next newContext that clones logs a trace line; the flag is cleared while
	 * cloning, so nested newContext calls made from updateContext do not log again.
	 */
	private static boolean gDoTrack = false;

	public static EmptyDataNode getInstance()
	{
		return gInstance;
	}

	public static void logStats()
	{
		LogFacade.logTrace(EmptyDataNode.class, "Nodes:         " + gNumNodes,      new Object[0]);
		LogFacade.logTrace(EmptyDataNode.class, "newContext():  " + gNumNewContext, new Object[0]);
	}

	public static void resetStats()
	{
		gNumNodes      = 0;
		gNumNewContext = 0;
	}


	protected final IContract mContract;
	private String mName = null;
	private IDataNode mParent = null;

	public EmptyDataNode(final IContract pContract)
	{
		this.mContract = pContract;
		gNumNodes++;
	}

	public EmptyDataNode(final IContract pContract, final String pName)
	{
		this.mContract = pContract;
		mName = pName;
		gNumNodes++;
	}

	/**
	 * Java serialization calls this and writes a NodeExternalizer in place of the node itself.
	 */
	public Object writeReplace() {
		return new NodeExternalizer(this);
	}
    
    public IContract getContract()
    {
        return this.mContract;
    }

	/**
	 * Empty here; getAccessor and every typed getter read through this, so a subclass that
	 * overrides it gives all of them its accessors.
	 */
	public IListMultiMap getAccessors()
	{
		return EmptyListMultiMap.getInstance();
	}

	public IAccessor getAccessor(final String pName) throws DataException
	{
		// A null name fails fast with NullPointerException before the map lookup.
		if (pName == null)
			throw new NullPointerException("Accessor name is null");
		return (IAccessor) getAccessors().get(pName);
	}

	public IListMultiMap getAttributes()
	{
		// Every node of this class reports the same static attribute map held by
		// CachingBuilderFactory.
		return CachingBuilderFactory.gNodeAttributes;
	}

	public IAccessor getAttribute(final String pName)
	{
		if (pName == null)
			throw new NullPointerException("Attribute name is null");
		return (IAccessor) getAttributes().get(pName);
	}

	public void clearCache() throws DataException
	{
		// Recurses into each child; with the empty child map here it does nothing unless a
		// subclass supplies children.
		final Iterator childIter = getChildren().values().iterator();
		while (childIter.hasNext())
		{
			((IDataNode)childIter.next()).clearCache();
		}
	}

	public String getName()
	{
		return mName;
	}

	public IDataNode getParent()
	{
		return mParent;
	}

	public IDataNode newContext(final String pName, final IDataNode pParent) throws DataException
	{
		if (pName == null)
			throw new NullPointerException("New name is null");

		// First naming of an unnamed node: the node itself takes the name and parent and is
		// returned without a copy.
		if (mName == null)
		{
			this.updateContext(pName, pParent);
			return this;
		}
		// The same name and the identical parent object, compared by reference, mean the node is
		// already in that context, so it is reused.
		if (pName.equals(mName) && (pParent == mParent))
			return this;

		gNumNewContext++;
		// The tracking flag is saved and cleared so that newContext calls triggered inside the
		// clone step stay silent; the finally block restores it even on failure.
		final boolean logIt = gDoTrack;
		gDoTrack = false;
		if (logIt)
		{
			LogFacade.logTrace(EmptyDataNode.class, "Track Throwable", new Object[0]);
		}
		try
		{
			// Object.clone makes a shallow copy, so the clone shares the contract and any fields a
			// subclass holds by reference; only its name and parent are then changed through
			// updateContext.
			final EmptyDataNode node = (EmptyDataNode) this.clone();
			node.updateContext(pName, pParent);
			return node;
		}
		catch (CloneNotSupportedException ex)
		{
			LogFacade.logTrace(EmptyDataNode.class, ex);
			// Reached only if cloning is refused; the failure is logged and the caller gets null
			// instead of an exception.
			return null;
		}
		finally
		{
			gDoTrack = logIt;
		}
	}

	/**
	 * Hook for subclasses, which call this first and then move their own state into the new
	 * context, as ForceablePairNode does with its data node.
	 */
	protected void updateContext(final String pName, final IDataNode pParent) throws DataException
	{
		mParent = pParent;
		mName = pName;
	}

	public IDataNode addChild(final IDataNode pChild) throws DataException
	{
		// Uses the child's own name, so a subclass need only override the two-argument form; here
		// that form always throws.
		return this.addChild(pChild.getName(), pChild);
	}

	public IDataNode addChild(final String pName, final IDataNode pChild) throws DataException
	{
		throw new UnsupportedOperationException("Children may not be added to this node");
	}

	public void addChildren(final IListMultiMap pChildren) throws DataException
	{
		throw new UnsupportedOperationException("Children may not be added to this node");
	}

	public IDataNode getChild(final String pName)
	{
		return null;
	}

	public IListMultiMap getChildren()
	{
		return EmptyListMultiMap.getInstance();
	}

	public IListMultiMap getChildren(final String pName)
	{
		return EmptyListMultiMap.getInstance();
	}

	/**
	 * Strict getters: when getAccessor returns null they throw a DataException naming the element;
	 * for example, getInt("count") with no count accessor throws "No accessor named [count]".
	 */
	public final String getString(final String name) throws DataException
	{
		final IAccessor accessor = this.getAccessor(name);
		if (accessor == null)
			throw new DataException("No accessor named ["+name+"]");
		return accessor.getString(this);
	}

	public final int getInt(final String name) throws DataException
	{
		final IAccessor accessor = this.getAccessor(name);
		if (accessor == null)
			throw new DataException("No accessor named ["+name+"]");
		return accessor.getInt(this);
	}

	public final long getLong(final String name) throws DataException
	{
		final IAccessor accessor = this.getAccessor(name);
		if (accessor == null)
			throw new DataException("No accessor named ["+name+"]");
		return accessor.getLong(this);
	}

	public final double getDouble(final String name) throws DataException
	{
		final IAccessor accessor = this.getAccessor(name);
		if (accessor == null)
			throw new DataException("No accessor named ["+name+"]");
		return accessor.getDouble(this);
	}

	public final BigDecimal getBigDecimal(final String name) throws DataException
	{
		final IAccessor accessor = this.getAccessor(name);
		if (accessor == null)
			throw new DataException("No accessor named ["+name+"]");
		return accessor.getBigDecimal(this);
	}

	public final Date getDate(final String name) throws DataException
	{
		final IAccessor accessor = this.getAccessor(name);
		if (accessor == null)
			throw new DataException("No accessor named ["+name+"]");
		return accessor.getDate(this);
	}

	public final Object getObject(final String name) throws DataException
	{
		final IAccessor accessor = this.getAccessor(name);
		if (accessor == null)
			throw new DataException("No accessor named ["+name+"]");
		return accessor.getObject(this);
	}

	public final List getArray(final String name) throws DataException
	{
		final IAccessor accessor = this.getAccessor(name);
		if (accessor == null)
			throw new DataException("No accessor named ["+name+"]");
		return accessor.getArray(this);
	}

	public final boolean getBoolean(final String name) throws DataException
	{
		final IAccessor accessor = this.getAccessor(name);
		if (accessor == null)
			throw new DataException("No accessor named ["+name+"]");
		return accessor.getBoolean(this);
	}

	public final String getClob(final String name) throws DataException
	{
		final IAccessor accessor = this.getAccessor(name);
		if (accessor == null)
			throw new DataException("No accessor named ["+name+"]");
		return accessor.getClob(this);
	}

	public byte[] getBytes(final String name) throws DataException
	{
		final IAccessor accessor = this.getAccessor(name);
		if (accessor == null)
			throw new DataException("No accessor named ["+name+"]");
		return accessor.getBytes(this);
	}
    
    /**
     * Lenient getters: when no accessor is found they return pDefault instead of throwing, but
     * exceptions raised by an existing accessor still propagate.
     */
    public String getString(final String pName, final String pDefault) throws DataException
    {
        final IAccessor accessor = this.getAccessor(pName);
        if (accessor != null)
            return accessor.getString(this);
        return pDefault;
    }

    public int getInt(final String pName, final int pDefault) throws DataException
    {
        final IAccessor accessor = this.getAccessor(pName);
        if (accessor != null)
            return accessor.getInt(this);
        return pDefault;
    }

    public long getLong(final String pName, final long pDefault) throws DataException
    {
        final IAccessor accessor = this.getAccessor(pName);
        if (accessor != null)
            return accessor.getLong(this);
        return pDefault;
    }

    public double getDouble(final String pName, final double pDefault) throws DataException
    {
        final IAccessor accessor = this.getAccessor(pName);
        if (accessor != null)
            return accessor.getDouble(this);
        return pDefault;
    }

    public BigDecimal getBigDecimal(final String pName, final BigDecimal pDefault) throws DataException
    {
        final IAccessor accessor = this.getAccessor(pName);
        if (accessor != null)
            return accessor.getBigDecimal(this);
        return pDefault;
    }

    public Date getDate(final String pName, final Date pDefault) throws DataException
    {
        final IAccessor accessor = this.getAccessor(pName);
        if (accessor != null)
            return accessor.getDate(this);
        return pDefault;
    }

    public Object getObject(final String pName, final Object pDefault) throws DataException
    {
        final IAccessor accessor = this.getAccessor(pName);
        if (accessor != null)
            return accessor.getObject(this);
        return pDefault;
    }

    public List getArray(final String pName, final List pDefault) throws DataException
    {
        final IAccessor accessor = this.getAccessor(pName);
        if (accessor != null)
            return accessor.getArray(this);
        return pDefault;
    }

    public boolean getBoolean(final String pName, final boolean pDefault) throws DataException
    {
        final IAccessor accessor = this.getAccessor(pName);
        if (accessor != null)
            return accessor.getBoolean(this);
        return pDefault;
    }

    public String getClob(final String pName, final String pDefault) throws DataException
    {
        final IAccessor accessor = this.getAccessor(pName);
        if (accessor != null)
            return accessor.getClob(this);
        return pDefault;
    }
}
