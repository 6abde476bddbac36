package com.mitatia.framework.data.text.compact;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.node.AutoCreateNode;

import java.io.IOException;
import java.io.PushbackReader;
import java.io.Reader;
import java.io.StringReader;

import org.apache.commons.io.IOUtils;

//-------------------------------------------------------------------------------------------------

public class CompactTextStats implements CompactTextConstants
{
    //=============
    // Stats for CompactTextStats
    // dictHits         - hit counts per dictionary name.
    // notDict          - names that were not put into the dictionary.
    // values           - frequency of accessor values.
    // dataLength       - total length of all values.
    // nodeDict         - number of elements in the node dictionary.
    // accessorDict     - number of elements in the accessor dictionary.
    // namedNode        - number of nodes written with names.
    // namedAccessor    - number of accessors written with names.
    // suffixedNode     - number of nodes written with a dictionary name and suffix.
    // suffixedAccessor - number of accessors written with a dictionary name and suffix.
    // dictAccessor     - number of accessors written with a dictionary name and no suffix.
    // skipDict         - total length of names that were not put into the dictionary.
    // dictEntries      - number of entries put into the dictionaries.
    // dictLength       - total length of all dictionary entries.
    // zeroAccessor     - number of accessors with a zero value.

    protected final IDataNode   mStatsNode;
    protected final IDataNode   mDictNode       = new AutoCreateNode();
    protected final IDataNode   mNotDictNode    = new AutoCreateNode();

    protected final IDataNode   mValuesNode     = new AutoCreateNode();

    //-------------------------------------------------------------------------------------------------

    public CompactTextStats( String compactText) throws DataException, IOException
    {
        this( new StringReader( compactText));
    }

    public CompactTextStats( Reader input) throws DataException, IOException
    {
        mStatsNode = new AutoCreateNode();
        mStatsNode.addChild( "dictHits", mDictNode);
        mStatsNode.addChild( "notDict", mNotDictNode);
        mStatsNode.addChild( "values", mValuesNode);

        int version = input.read();
        if( version != kVersionTwo)
        {
            throw new DataException( "Incorrect version [" + ((char) version) + "]");
        }

        //  Allocate extra position for performance
        String[] nodeDict = new String[ kDictSize + 1];
        String[] accessorDict = new String[ kDictSize + 1];

        readNode( new PushbackReader( input), nodeDict, accessorDict);

        int idx = 0;
        for( ; nodeDict[idx] != null; ++idx) ;
        accumulate( mStatsNode, "nodeDict", idx);

        for( idx = 0; accessorDict[idx] != null; ++idx) ;
        accumulate( mStatsNode, "accessorDict", idx);
    }

    //-------------------------------------------------------------------------------------------------
    //  Inner methods

    public IDataNode getStatsNode()
    {
        return mStatsNode;
    }

    protected static void accumulate( IDataNode statsNode, final String statName, int toAdd) throws DataException
    {
        IAccessor accessor = statsNode.getAccessor( statName);
        Number value = (Number) accessor.getObject( statsNode);
        if( value == null)
        {
            value = new Integer( toAdd);
        }
        else
        {
            value = new Integer( value.intValue() + toAdd);
        }
        accessor.setObject( statsNode, value);
    }

    protected void readNode( PushbackReader input, String[] nodeDict, String[] accessorDict)
        throws DataException, IOException
    {
        int command;
        while( (command = input.read()) != -1)
        {
            if( command >= kAccessorNoSuffixBase && command <= kAccessorNoSuffixMax)
            {
                accumulate( mStatsNode, "dictAccessor", 1);
                accumulate( mDictNode, dictEntry( accessorDict, command - kAccessorNoSuffixBase), 1);

                readAccessor( input);
            }
            else if( command >= kAccessorDictBase && command <= kAccessorDictMax)
            {
                accumulate( mStatsNode, "suffixedAccessor", 1);
                input.skip( 1);
                accumulate( mDictNode, dictEntry( accessorDict, command - kAccessorDictBase), 1);

                readAccessor( input);
            }
            else if( command >= kAccessorZeroValueBase && command <= kAccessorZeroValueMax)
            {
                accumulate( mStatsNode, "zeroAccessor", 1);
                accumulate( mDictNode, dictEntry( accessorDict, command - kAccessorZeroValueBase), 1);
            }
            else if( command == kAccessorName)
            {
                accumulate( mStatsNode, "namedAccessor", 1);
                readName( input, accessorDict);

                readAccessor( input);
            }
            else if( (command == kNodeName) || ((command >= kNodeDictBase) && (command <= kNodeDictMax)) || (command == kLevelUp))
            {
                //  Unread to pull the element back out of the reader
                input.unread( command);
                break;
            }
            else if( command == kLevelDown)
            {
                readChildren( input, nodeDict, accessorDict);
            }
            else
            {
                throw new DataException( "Invalid command [0x" + Integer.toHexString( command) + "]");
            }

        }
        //  This break is for the reader backup of kLevelUp, this is a valid termination of a node.
    }

    protected void readChildren( PushbackReader input, String[] nodeDict, String[] accessorDict)
        throws DataException, IOException
    {
        int command;
        while( (command = input.read()) != kLevelUp)
        {
            if( (command >= kNodeDictBase) && (command <= kNodeDictMax))
            {
                accumulate( mStatsNode, "suffixedNode", 1);
                input.skip( 1);
                accumulate( mDictNode, dictEntry( nodeDict, command - kNodeDictBase), 1);
            }
            else if( command == kNodeName)
            {
                accumulate( mStatsNode, "namedNode", 1);
                readName( input, nodeDict);
            }
            else
            {
                throw new DataException( "Invalid command [0x" + Integer.toHexString( command) + "]");
            }

            //  Recursive call to the subnode
            readNode( input, nodeDict, accessorDict);
        }
    }

    protected String readName( Reader input, String[] dict)
        throws DataException, IOException
    {
        int namesize = input.read() - kBase95Start;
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

        String prefix = DictName.split( name).getPrefix();
        if( prefix != null)
        {
            int idx = 0;    //  Keep the idx outside the for loop for quick array resize checking
            for( ; dict[idx] != null; ++idx) ;
            if( idx < kDictSize)
            {
                dict[idx] = prefix;
                accumulate( mStatsNode, "dictEntries", 1);
                accumulate( mStatsNode, "dictLength", prefix.length());
                accumulate( mDictNode, prefix, 0);
            }
            else
            {
                accumulate( mStatsNode, "skipDict", name.length());
                accumulate( mNotDictNode, name, 1);
            }
            //  We still send the full name in, dictionay or no.
            return name;
        }
        else
        {
            accumulate( mStatsNode, "skipDict", name.length());
            accumulate( mNotDictNode, name, 1);
        }
        return name;
    }

    protected void readAccessor( Reader input) throws DataException, IOException
    {
        int command = input.read();

        final int valuesize;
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

        accumulate( mStatsNode, "dataLength", valuesize);
        accumulate( mValuesNode, value, 1);
    }

    private static String dictEntry( String[] dict, int idx) throws DataException
    {
        final String entry = dict[idx];
        if( entry == null)
        {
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
