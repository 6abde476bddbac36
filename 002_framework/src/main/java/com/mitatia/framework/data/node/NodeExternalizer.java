package com.mitatia.framework.data.node;

import com.mitatia.framework.collections.IListMapIterator;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.AccessorReader;
import com.mitatia.framework.data.accessor.AccessorWriter;
import com.mitatia.framework.log.LogFacade;
import com.mitatia.framework.util.performance.IPerformanceTiming;
import com.mitatia.framework.util.performance.PerformanceManager;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * This class allows any DataNode to be Externalized. Essentially, a Tree
 * structure is read one node at a time from a stream.
 * <br><br>
 * <b>Implementation</b><br>
 * This wrapper is serialized in place of the actual node, and readResolve()
 * hands back the node that was read. This avoids any serialization issues
 * with the actual class we want to serialize.
 * <br><br>
 * No hard references are used internally. DataNode implementations can use this
 * class without being aware of it. Trees do not have to be converted to a
 * different structure before writing them out. DataBufferNode(s) do not have
 * serialize themselves. This class works with any node implementation.
 */
public class NodeExternalizer implements Externalizable
{
	//------------------------------------------------------------------------
	// Constants
	//------------------------------------------------------------------------
	
	/** Node is defined */
	protected static final byte kNodeStart	= 1;

	/** All children of this node are defined */
	protected static final byte kNodeEnd = 2;

	/** Accessor is defined */
	protected static final byte kAccessor	= 3;

	//------------------------------------------------------------------------
	// Members
	//------------------------------------------------------------------------

	/** Wrapped data node */
	protected IDataNode	mNode;

	//------------------------------------------------------------------------
	// Constructors
	//------------------------------------------------------------------------

	/** Default constructor */
	public NodeExternalizer()
	{
		// Externalizable needs a public no-argument constructor. mNode stays null until
		// readExternal fills it.
		mNode = null;
	}

	/** Wraps a DataNode */
	public NodeExternalizer(IDataNode node)
	{
		mNode = node;
	}

	//------------------------------------------------------------------------
	// Methods
	//------------------------------------------------------------------------

	/**
	 * This makes reading a node transparent. Always return the actual node.
	 * @return A deserialized IDataNode.
	 */
	public Object readResolve()
	{
		// Deserialization yields the wrapped IDataNode rather than this wrapper, so callers never
		// see NodeExternalizer after reading.
		return mNode;
	}

	//------------------------------------------------------------------------

	/**
	 * Read this Tree from the stream. Set mNode to the first (root) node in
	 * the Object stream.
	 * @param input An active ObjectInput stream.
	 * @throws IOException All exceptions wrapped as IOException
	 */
	public void readExternal(ObjectInput input) throws IOException
	{
		IPerformanceTiming timer
			= PerformanceManager.startTiming("readExternal");
		
		try {
			// The writer always starts the root with kNodeStart and a name. Both are consumed here,
			// because readNode begins inside a node body and treats another kNodeStart as a child.
			byte action = input.readByte();
			if (action != kNodeStart)
				throw new IOException("First action must be node start");

			// This is the root node, and we don't need a name
			input.readUTF();

			// readExternal may only throw IOException, so a DataException is logged with its trace and
			// rethrown with its message alone.
			try {
				mNode = readNode(input);
			} catch (DataException e) {
				LogFacade.logTrace(NodeExternalizer.class, e);
				throw new IOException(e.getMessage());
			}
		} finally {
			timer.stopTiming();
		}
	}

	/**
	 * Recursively read a branch of the tree
	 * @param input Stream to read nodes from
	 * @return A fully defined Node and all of its children
	 * @throws DataException
	 * @throws IOException
	 */
	public static IDataNode readNode(ObjectInput input)
		throws DataException, IOException
	{
		// Every node read back is a TreeDataNode, whatever node class was written.
		TreeDataNode node = new TreeDataNode();

		byte action;
		// Only kNodeEnd closes a node. A stream that ends early fails in readByte rather than
		// returning a partial tree.
		while ((action = input.readByte()) != kNodeEnd)
		{
			if (action == kNodeStart)
			{
				String name = input.readUTF();
				node.addChild(name, readNode(input));
			}
			else if (action == kAccessor)
			{
				String name = input.readUTF();
				node.addAccessor(name, AccessorReader.read(input));
			}
			else
			{
				// Any tag byte other than the three constants aborts the whole read.
				throw new IOException("Improper action [" + action + "]");
			}
		} // while

		return node;
	}

	//------------------------------------------------------------------------

	/**
	 * Write this tree to a stream
	 * @param output An active ObjectOutput stream
	 * @throws IOException All exceptions wrapped as IOException
	 */
	public void writeExternal(ObjectOutput output) throws IOException
	{
		IPerformanceTiming timer
			= PerformanceManager.startTiming("writeExternal");
		
		// This is the root node, and we don't need a name
		try {
			// writeNode writes the kNodeStart tag and a name for the root too, which readExternal
			// consumes before calling readNode.
			writeNode(mNode, output, "v1");
		} catch (DataException e) {
			LogFacade.logTrace(NodeExternalizer.class, e);
			throw new IOException(e.getMessage());
		} finally {
			timer.stopTiming();
		}
	}

	/**
	 * Recursively write a branch of the tree
	 * @param node Write this Node to the stream. Recurse
	 * @param output The OutputStream to write to
	 * @param name The name this Node was registered as
	 * @throws DataException If preparing nodes on a DataBuffer fails
	 * @throws IOException
	 */
	public static void writeNode(	IDataNode node,
									ObjectOutput output,
									String name)
		throws DataException, IOException
	{
		// Start the node
		output.writeByte(kNodeStart);

		// Write out the Node name
		output.writeUTF(name);

		// Accessors are written before children. readNode does not depend on this order because it
		// dispatches on each tag byte.
		IListMapIterator iter = node.getAccessors().listMapIterator();
		while (iter.hasNext())
		{
			IAccessor accessor = (IAccessor)iter.next();
			
			// The name parameter is reused here because the node's own name has already been
			// written.
			name = iter.getName();
			
			output.writeByte(kAccessor);
			output.writeUTF(name);
			AccessorWriter.write(accessor, node, output);
		}

		iter = node.getChildren().listMapIterator();
		while (iter.hasNext())
		{
			IDataNode child = (IDataNode)iter.next();
			
			name = iter.getName();
			// Each child is written as a full nested block, ending with its own kNodeEnd before
			// the next sibling starts.
			writeNode(child, output, name);
		}

		// End the node
		output.writeByte(kNodeEnd);
	}
}
