/*
 * Builds a CachingBuilderNode tree from compact text, where the first character selects the
 * version: '1' is handed to the V1 parser and '2' is read here. readNode consumes the commands
 * that add accessors to one node until it meets a node-start or level-up code, which it pushes
 * back. A level-down code hands over to readChildren, which reads each child's name and recurses
 * into readNode until the matching level-up. Two prefix dictionaries, one for node names and one
 * for accessor names, are created per parse and shared by the whole recursion; readName fills them
 * in first-seen order.
 */
package com.mitatia.framework.data.text.compact;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IBuilderNode;
import com.mitatia.framework.data.accessor.constant.ConstantAccessorFactory;
import com.mitatia.framework.data.caching.CachingBuilderNode;
import com.mitatia.framework.data.text.AbstractNodeParser;
import com.mitatia.framework.data.text.compact.v1.CompactTextToDataNodeV1;
import com.mitatia.framework.util.performance.IPerformanceTiming;
import com.mitatia.framework.util.performance.PerformanceManager;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;

import org.apache.commons.io.IOUtils;

/**
    Parse the compact text format into a data node.
*/
public class CompactTextToDataNode extends AbstractNodeParser implements CompactTextConstants
{
    /**
     * The class holds no instance fields and each parse keeps its dictionaries in locals, so one
     * shared instance is enough.
     */
    private static final CompactTextToDataNode gInstance = new CompactTextToDataNode();

    //-----------------------------------------------------------------

    public static CompactTextToDataNode getInstance()
    {
        return gInstance;
    }

    //-----------------------------------------------------------------

    protected CompactTextToDataNode()
    {
        // Singleton -> can't instantiate outside of class.
    }

    //-----------------------------------------------------------------
    //  Interface Implementations

    public IBuilderNode parse( Reader input) throws DataException, IOException
    {
        //  Pre condition, the stream must be place on the header byte for a successfull
        //  parse of the stream.

        IPerformanceTiming timing = PerformanceManager.startTiming( "XMLToDataNode");

        IBuilderNode output = null;

        try
        {
            int version = input.read();
            if( version == kVersionTwo)
            {
                //  Allocate extra position for performance
                String[] nodeDict = new String[ kDictSize + 1];
                // The spare slot stays null even when all kDictSize entries are filled, so
                // readName's scan for a free slot always stops: with 20 entries it stops at index
                // 20 and adds nothing.
                String[] accessorDict = new String[ kDictSize + 1];

                // One PushbackReader wraps the input for the whole tree, so a command unread at
                // any depth is seen by the caller one level up.
                output = readNode( new PushbackReader( input), nodeDict, accessorDict);
            }
            else if( version == kVersionOne)
            {
                output = CompactTextToDataNodeV1.readNode( input);
            }
            else
            {
                throw new DataException( "Incorrect version [" + ((char) version) + "]");
            }
        }
        finally
        {
            timing.stopTiming();
        }

        return output;
    }

    /**
     * EOF also ends a node, which is how the root finishes; inside readChildren the next read then
     * returns -1 and fails.
     */
    protected static IBuilderNode readNode( PushbackReader input, String[] nodeDict, String[] accessorDict)
        throws DataException, IOException
    {
        IBuilderNode output = new CachingBuilderNode();

        int command;
        while( (command = input.read()) != -1)
        {
            if( command >= kAccessorNoSuffixBase && command <= kAccessorNoSuffixMax)
            {
                // Example: 'E' is 0x45, and 0x45 - 'C' gives index 2; the accessor takes that
                // dictionary entry unchanged as its name.
                final String name = dictEntry( accessorDict, command - kAccessorNoSuffixBase);
                output.addAccessor( name, readAccessor( input));
            }
            else if( command >= kAccessorDictBase && command <= kAccessorDictMax)
            {
                // Example: 'm' gives index 109 - 107 = 2, and the next character is a suffix code
                // that DictName.buildName joins to that prefix.
                final String name = DictName.buildName( dictEntry( accessorDict, command - kAccessorDictBase),
                    input.read());
                output.addAccessor( name, readAccessor( input));
            }
            else if( command >= kAccessorZeroValueBase && command <= kAccessorZeroValueMax)
            {
                final String name = dictEntry( accessorDict, command - kAccessorZeroValueBase);
                // No length or value characters follow; the accessor is built from the int 0, not
                // from a string.
                output.addAccessor( name, ConstantAccessorFactory.newAccessor( 0));
            }
            else if( command == kAccessorName)
            {
                // The full name follows inline and may add its prefix to the accessor dictionary
                // for later commands.
                final String name = readName( input, accessorDict);
                output.addAccessor( name, readAccessor( input));
            }
            else if( (command == kNodeName) || ((command >= kNodeDictBase) && (command <= kNodeDictMax)) || (command == kLevelUp))
            {
                //  Unread to pull the element back out of the reader
                input.unread( command);
                // The code belongs to a sibling or to the parent's level-up, so it is pushed back
                // for readChildren to read.
                break;
            }
            else if( command == kLevelDown)
            {
                // Children attach to this node; once their level-up is consumed, the loop goes on
                // reading accessors of this same node.
                readChildren( input, output, nodeDict, accessorDict);
            }
            else
            {
                throw new DataException( "Invalid command [0x" + Integer.toHexString( command) + "]");
            }
        }
        //  This break is for the reader backup of kLevelUp, this is a valid termination of a node.

        return output;
    }

    /**
     * Loops until '6'. EOF reads as -1, matches neither header form and raises the invalid-command
     * error instead of looping.
     */
    protected static void readChildren( PushbackReader input, IBuilderNode output,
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
            output.addChild( nodeName, readNode( input, nodeDict, accessorDict));
        }
    }

    protected static String readName( Reader input, String[] dict) throws DataException, IOException
    {
        // The length is one character minus 0x20, so '%' means 5 and the range is 0 to 94; EOF
        // gives -33 and is rejected.
        final int namesize = input.read() - kBase95Start;
        if( namesize < 0)
        {
            throw new DataException( "Invalid name size [" + namesize + "]");
        }

        char raw[] = new char[ namesize];
        if( IOUtils.read( input, raw) != namesize)
        {
            throw new DataException( "Early EOF");
        }

        final String name = new String( raw);

        // Only names that DictName.split gives a prefix for reach the dictionary. The prefix is
        // stored without looking for an existing copy, so a repeated prefix takes another slot.
        String prefix = DictName.split( name).getPrefix();
        if( prefix != null)
        {
            int idx = 0;    //  Keep the idx outside the for loop for quick array resize checking
            for( ; dict[idx] != null; ++idx) ;
            // Once 20 prefixes are stored, new ones are dropped, but the name is still returned.
            if( idx < kDictSize)
            {
                dict[idx] = prefix;
            }
            //  We still send the full name in, dictionay or no.
            return name;
        }
        return name;
    }

    protected static IAccessor readAccessor( Reader input) throws DataException, IOException
    {
        int command = input.read();

        final int valuesize;
        // The size is one character minus 0x20, or '}' followed by four hex digits: 'C' gives 35
        // chars, and "}01F4" gives 500.
        if( command != kShortValue)
        {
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

        // Values read this way are built from the String read; only the zero-value command yields
        // a number.
        return ConstantAccessorFactory.newAccessor( value);
    }

    private static String dictEntry( String[] dict, int idx) throws DataException
    {
        final String entry = dict[idx];
        if( entry == null)
        {
            // A dictionary command that names a slot not yet filled fails here instead of
            // producing a null name.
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

}
