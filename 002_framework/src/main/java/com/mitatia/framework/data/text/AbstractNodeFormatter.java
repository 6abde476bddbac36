/*
 * Subclasses supply the single format(node, Writer) method, and every other entry point adapts a
 * String, StringBuffer, file or OutputStream onto it. doRender builds on this for display: it
 * turns a node, or a multi-map of nodes, into text and returns any failure as text instead of
 * throwing.
 */
package com.mitatia.framework.data.text;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.INodeFormatter;
import com.mitatia.framework.io.StringBufferWriter;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Iterator;

public abstract class AbstractNodeFormatter implements INodeFormatter
{
    // Abstract methods

    abstract public void format( IDataNode node, Writer outWriter) throws DataException, IOException;


    /**
     * Never throws. An empty IListMultiMap gives a fixed message. A map whose get(0) is a node
     * gives a "Node list:" header followed by every value formatted in iteration order, and any
     * other map gives its toString. Any other object is cast to IDataNode. Every failure,
     * including that cast, comes back as the Throwable's toString.
     */
    public final String doRender( Object object)
    {
        try
        {
            if( object instanceof IListMultiMap)
            {
                IListMultiMap theMap = ((IListMultiMap) object);

                if( theMap.isEmpty())
                {
                    return "Empty mulit-map";
                }
                else
                {
                    // Only the value from get(0) is checked; later values are cast without a
                    // check, so a map that mixes nodes and other values ends up in the catch
                    // below.
                    Object theItem = theMap.get( 0);

                    if( theItem instanceof IDataNode)
                    {
                        StringWriter out = new StringWriter();

                        out.write( "Node list:\n");

                        Iterator itor = theMap.values().iterator();
                        while( itor.hasNext())
                        {
                            this.format( (IDataNode) itor.next(), out);
                        }

                        out.flush();
                        out.close();

                        return out.toString();
                    }
                    else
                    {
                        return theMap.toString();
                    }
                }
            }
            else
            {
                return this.format( (IDataNode) object);
            }
        }
        catch( Throwable th)
        {
            return th.toString();
        }
    }


    // Implementation of INodeFormatter

    /**
     * @see com.mitatia.framework.data.INodeFormatter#format( com.mitatia.framework.data.IDataNode)
     */
    public final String format( IDataNode node) throws DataException
    {
        return this.format( node, new StringBuffer()).toString();
    }

    /**
     * @see com.mitatia.framework.data.INodeFormatter#format( com.mitatia.framework.data.IDataNode, java.lang.StringBuffer)
     */
    public final StringBuffer format( IDataNode node, StringBuffer output) throws DataException
    {
        try
        {
            // The writer wraps the caller's buffer, and that same buffer is returned. IOException
            // is wrapped because this signature only declares DataException.
            this.format( node, new StringBufferWriter( output));
        }
        catch( IOException eIO)
        {
            throw new DataException( eIO);
        }
        return output;
    }

    /**
     * @see com.mitatia.framework.data.INodeFormatter#formatFile( com.mitatia.framework.data.IDataNode, java.lang.String)
     */
    public final void formatFile( IDataNode node, String filename) throws DataException, IOException
    {
        Writer out = new BufferedWriter( new FileWriter( filename));
        // Closing in finally releases the file even when formatting fails; the flush is reached
        // only on success.
        try
        {
            this.format( node, out);
            out.flush();
        }
        finally
        {
            out.close();
        }
    }

    public final void format( IDataNode node, OutputStream os) throws DataException, IOException
    {
        Writer writer = new BufferedWriter( new OutputStreamWriter( os));

        this.format( node, writer);

        // The writer is flushed but not closed, so the caller's stream stays open.
        // OutputStreamWriter here uses the platform default charset.
        writer.flush();
    }

}
