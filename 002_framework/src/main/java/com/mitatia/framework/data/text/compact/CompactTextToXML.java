/*
 * Turns compact text straight into XML text without building nodes, following the same command
 * grammar and dictionaries as CompactTextToDataNode. convertNode writes a node's opening tag, then
 * each accessor as a child element and each child node's element in stream order, then its closing
 * tag; convertChildren reads child names and recurses. For version '2' the top element is named
 * "root", and version '1' streams go to the V1 converter. Values pass through
 * XMLUtils.normalizeString with "<&", while names are written as read. main is a manual driver
 * that takes the node route instead.
 */
package com.mitatia.framework.data.text.compact;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.text.compact.v1.CompactTextToXMLV1;
import com.mitatia.framework.data.text.xml.DataNodeToXML;
import com.mitatia.framework.log.LogFacade;
import com.mitatia.framework.util.XMLUtils;
import com.mitatia.framework.util.exception.ExceptionUtils;
import com.mitatia.framework.util.log.LogManager;
import com.mitatia.framework.util.performance.IPerformanceTiming;
import com.mitatia.framework.util.performance.PerformanceManager;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;

import org.apache.commons.io.IOUtils;

/**
    Convert a compact format string into a similar XML string.
*/
public class CompactTextToXML implements CompactTextConstants
{
    private CompactTextToXML()
    {
        // disable (all methods static) cannot create instance of this class.
    }

    //-----------------------------------------------------------------

    public static String convert( String toPack) throws DataException
    {
        try
        {
            StringWriter output = new StringWriter();
            // IOException is wrapped because this form only declares DataException. Closing a
            // StringWriter has no effect, so toString still returns the text.
            convert( new StringReader( toPack), output);
            output.flush();
            output.close();
            return output.toString();
        }
        catch( IOException eIO)
        {
            throw new DataException( eIO);
        }
    }

    public static void convert( Reader input, Writer output) throws DataException,IOException
    {
        IPerformanceTiming timing = PerformanceManager.startTiming( "CompactTextToXML");

        try
        {
            // EOF here reads as -1 and ends in the incorrect-version error.
            int version = input.read();
            if( version == kVersionTwo)
            {
                //  Allocate extra position for performance
                String[] nodeDict = new String[ kDictSize + 1];
                // The spare null slot ends readName's free-slot scan even when all 20 entries are
                // filled.
                String[] accessorDict = new String[ kDictSize + 1];

                // Example: a stream of just "2" yields "<root></root>", since convertNode writes
                // both tags and reads EOF at once.
                convertNode( new PushbackReader( input), output, "root", nodeDict, accessorDict);
            }
            else if( version == kVersionOne)
            {
                CompactTextToXMLV1.convert( input, output);
            }
            else
            {
                throw new DataException( "Incorrect version [" + ((char) version) + "]");
            }
        }
        finally
        {
            // Timing stops even when conversion throws.
            timing.stopTiming();
        }
    }

    protected static void convertNode( PushbackReader input, Writer output, String nodeName,
        String[] nodeDict, String[] accessorDict) throws DataException, IOException
    {
        // The opening tag is written before any input is read, so the output is left partial if a
        // later command throws.
        output.write( '<');
        output.write( nodeName);
        output.write( '>');

        int command;
        while( (command = input.read()) != -1)
        {
            if( command >= kAccessorNoSuffixBase && command <= kAccessorNoSuffixMax)
            {
                final String name = dictEntry( accessorDict, command - kAccessorNoSuffixBase);
                convertAccessor( input, output, name);  // Outputs into <name>value</name>
            }
            else if( command >= kAccessorDictBase && command <= kAccessorDictMax)
            {
                // The extra character is a suffix code that DictName.buildName adds to the
                // dictionary prefix.
                final String name = DictName.buildName( dictEntry( accessorDict, command - kAccessorDictBase),
                    input.read());
                convertAccessor( input, output, name);
            }
            else if( command >= kAccessorZeroValueBase && command <= kAccessorZeroValueMax)
            {
                final String name = dictEntry( accessorDict, command - kAccessorZeroValueBase);
                // No length or value follows; the element always contains the text 0.
                writeAccessor( output, name, "0");
            }
            else if( command == kAccessorName)
            {
                // The inline name may add its prefix to the accessor dictionary.
                final String name = readName( input, accessorDict);
                convertAccessor( input, output, name);
            }
            else if( (command == kNodeName) || ((command >= kNodeDictBase) && (command <= kNodeDictMax)) || (command == kLevelUp))
            {
                //  Unread to pull the element back out of the reader
                input.unread( command);
                // Pushed back for the parent's convertChildren; the closing tag below is still
                // written.
                break;
            }
            else if( command == kLevelDown)
            {
                // Child elements are nested inside this element, interleaved with accessor
                // elements in stream order.
                convertChildren( input, output, nodeDict, accessorDict);
            }
            else
            {
                throw new DataException( "Invalid command [0x" + Integer.toHexString( command) + "]");
            }
        }
        //  This break is for the reader backup of kLevelUp, this is a valid termination of a node.

        output.write( '<');
        output.write( '/');
        output.write( nodeName);
        output.write( '>');
    }

    /**
     * EOF reads as -1, fits neither header form and raises the invalid-command error.
     */
    protected static void convertChildren( PushbackReader input, Writer output,
        String[] nodeDict, String[] accessorDict) throws DataException, IOException
    {
        int command;
        String nodeName;        //  This is the dictionary/named element name.
        while( (command = input.read()) != kLevelUp)
        {
            if( (command >= kNodeDictBase) && (command <= kNodeDictMax))
            {
                nodeName = DictName.buildName( dictEntry( nodeDict, command - kNodeDictBase), input.read());
            }
            else if( command == kNodeName)
            {
                nodeName = readName( input, nodeDict);
            }
            else
            {
                throw new DataException( "Invalid command [0x" + Integer.toHexString( command) + "]");
            }

            //  Recursive call to the subnode
            convertNode( input, output, nodeName, nodeDict, accessorDict);
        }
    }

    protected static String readName( Reader input, String[] dict) throws DataException, IOException
    {
        // The length is one character minus 0x20; EOF gives -33 and fails the check below.
        final int namesize = input.read() - kBase95Start;
        if( namesize < 0)
        {
            throw new DataException( "Invalid name size [" + namesize + "]");
        }

        char raw[] = new char[ namesize];
        // IOUtils.read fills the buffer unless the stream ends, so a short count means EOF.
        if( IOUtils.read( input, raw) != namesize)
        {
            throw new DataException( "Early EOF");
        }

        final String name = new String( raw);

        String prefix = DictName.split( name).getPrefix();
        if( prefix != null)
        {
            int idx = 0;    //  Keep the idx outside the for loop for quick array resize checking
            for( ; dict[idx] != null; ++idx) ;
            // Past 20 entries the prefix is dropped, yet the name is still returned and used as
            // the tag.
            if( idx < kDictSize)
            {
                dict[idx] = prefix;
            }
            //  We still send the full name in, dictionay or no.
            return name;
        }
        return name;
    }

    protected static void convertAccessor( Reader input, Writer output, String name)
        throws DataException, IOException
    {
        int command = input.read();

        final int valuesize;
        if( command != kShortValue)
        {
            // Example: 'C' (0x43) gives 35. The '}' form instead reads four hex digits, so "}01F4"
            // gives 500 and the maximum is 0xFFFF.
            valuesize = (command - kBase95Start);
        }
        else
        {
            char raw[] = new char[ 4];
            if( IOUtils.read( input, raw) != raw.length)
            {
                throw new DataException( "Early EOF");
            }
            valuesize = parseValueSize( raw);  //  Value is in Hex
        }
        // Catches EOF on the size character (-33) and a signed hex field such as "-001".
        if( valuesize < 0)
        {
            throw new DataException( "Invalid value size [" + valuesize + "]");
        }

        char buff[] = new char[ valuesize];
        if( IOUtils.read( input, buff) != valuesize)
        {
            throw new DataException( "Early EOF");
        }

        String value = new String( buff);
        writeAccessor( output, name, value);
    }

    /**
     * An empty value gives a self-closing element such as <a/>. Any other value is wrapped in open
     * and close tags after normalizeString, which is asked to handle '<' and '&'.
     */
    protected static void writeAccessor( Writer output, String name, String value)
        throws IOException
    {
        output.write( '<');
        output.write( name);

        if( value.length() != 0)
        {
            output.write( '>');
            output.write( XMLUtils.normalizeString( value, "<&"));
            output.write( '<');
            output.write( '/');
            output.write( name);
            output.write( '>');
        }
        else
        {
            output.write( "/>");
        }
    }

    private static String dictEntry( String[] dict, int idx) throws DataException
    {
        final String entry = dict[idx];
        if( entry == null)
        {
            // A command for a dictionary slot not yet filled fails here.
            throw new DataException( "Undefined dictionary entry [" + idx + "]");
        }
        return entry;
    }

    private static int parseValueSize( char[] raw) throws DataException
    {
        try
        {
            return Integer.parseInt( new String( raw), 0x10);
        }
        catch( NumberFormatException eNF)
        {
            throw new DataException( "Invalid value size [" + new String( raw) + "]");
        }
    }

    //--------------------------   TEST  Code  ---------------------------

    public static void main( String[] args)
    {
        LogManager.useLog4J( "test/log4j.properties");

        // Without a file argument it logs the usage and exits with status 1.
        if( args.length < 1)
        {
            LogFacade.logTrace( CompactTextToXML.class,
                "Usage: " + CompactTextToXML.class.getName() + " <file.txt>");
            System.exit( 1);
        }

        try
        {
            //  Parse the file and print it as XML
            final IDataNode targNode = CompactTextToDataNode.getInstance().parseFile( args[0]);
            targNode.newContext( "root", null);
            // Output goes through DataNodeToXML, so this exercises the node parser rather than
            // convert.
            DataNodeToXML.getStandardInstance().format( targNode, System.out);
        }
        catch( Exception exc)
        {
            // Any failure is printed with its nested causes to standard output, and the method
            // then returns normally.
            ExceptionUtils.printNestedExceptions( exc, System.out);
        }

    }

}
