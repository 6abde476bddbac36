/*
 * Subclasses supply parse(Reader), and the String, file and InputStream entry points wrap their
 * input in a reader and delegate to it.
 */
package com.mitatia.framework.data.text;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.INodeParser;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;

abstract public class AbstractNodeParser implements INodeParser
{
    // Abstract methods

    abstract public IBuilderNode parse( Reader node) throws DataException, IOException;


    // Implementation of INodeParser

    /**
     * @see com.mitatia.framework.data.INodeParser#parse( java.lang.String)
     */
    public IBuilderNode parse( String xml) throws DataException
    {
        try
        {
            // IOException is wrapped in DataException because the String form only declares
            // DataException.
            return this.parse( new StringReader( xml));
        }
        catch( IOException eIO)
        {
            throw new DataException( eIO);
        }
    }

    /**
     * @see com.mitatia.framework.data.INodeParser#parseFile( java.lang.String)
     */
    public IBuilderNode parseFile( String filename) throws DataException, IOException
    {
        IBuilderNode output;
        Reader input = new BufferedReader( new FileReader( filename));

        // The file reader is closed in finally even when parsing throws.
        try
        {
            output = this.parse( input);
        }
        finally
        {
            input.close();
        }
        return output;
    }

    public IBuilderNode parse( InputStream is) throws DataException, IOException
    {
        // The stream is decoded with the platform default charset and is not closed here, so the
        // caller keeps ownership of it.
        return this.parse( new BufferedReader( new InputStreamReader( is)));
    }

}
