/*
 * Writes a data node tree as compact text: one leading format character, then each node's accessor
 * name and value pairs, then its named children written recursively, each node closed by an end
 * character. Names are shortened through a dictionary created anew in each format call and shared
 * by the whole recursive write. The first name with a given prefix is written in full and its
 * prefix gets a one-character code. Later names with that prefix are written as that code plus
 * their trailing digits.
 */
package com.mitatia.framework.data.text.compact.v1;

import com.mitatia.framework.collections.IListMapIterator;
import com.mitatia.framework.collections.MapUtils;
import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.text.AbstractNodeFormatter;

import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;

/** formatter to write Compact Text version 1 from a IDataNode. */

public class DataNodeToCompactTextV1
extends AbstractNodeFormatter implements CompactTextConstantsV1
{
    /**
     * The formatter keeps no instance state, because each format call builds its own dictionary
     * and all writing goes through static methods.
     */
    private static final DataNodeToCompactTextV1 gInstance = new DataNodeToCompactTextV1 ();

    /** get instance */
    public static DataNodeToCompactTextV1 getInstance ()
    {
        return gInstance;
    }

    protected DataNodeToCompactTextV1 ()
    {
    }

    /** format implementing {@link INodeFormatter} */

    public void
    format (IDataNode node, Writer output) throws DataException, IOException
    {
        output.write (49);
        // The dictionary is sized for 95 entries, the same cap that putNameIntoDict enforces.
        writeNode (node, output, MapUtils.newSizedHashMap (95));
    }

    protected static void
    writeNode (IDataNode node, Writer output, HashMap dictionary)
            throws DataException, IOException
    {
        IListMapIterator accessorIter = node.getAccessors ().listMapIterator ();
        while (accessorIter.hasNext ()) {
            IAccessor accessor = (IAccessor) accessorIter.next ();
            String name = accessorIter.getName ();
            // Full accessor names use command characters 80 to 111 and dictionary names use 112 to
            // 117, while children use 32 to 63 and 64 to 69, so the command character alone tells
            // which kind of name follows.
            writeDictName (output, name, dictionary,
                    80, 112);
            writeValue      (output, accessor.getString (node));
        }
        IListMapIterator childIter = node.getChildren ().listMapIterator ();
        while (childIter.hasNext ()) {
            IDataNode child = (IDataNode) childIter.next ();
            String name = childIter.getName ();
            writeDictName (output, name, dictionary, 
                    32, 64);
            writeNode     (child, output, dictionary);
        }
        output.write    (79);
    }

    protected static void
    writeDictName (Writer output, String name, HashMap dictionary,
            int nameCommand, int dictCommand)
            throws DataException, IOException
    {
        int length = name.length ();
        //Assume that all numeric ending count up, so break between
        //prefix and postfix at first non-digit from the end. Boost this
        //to a reasonable largest small number in case the (last-4) to last
        //char are just digits and not part of an incrementing numbers
        int prefixEndIndex = length - 1;
        // For example, "item123" scans back over 3, 2 and 1, stops at 'm' and ends with prefix
        // "item" and postfix "123". The scan stops at index 2, so a prefix keeps at least two
        // characters.
        while (prefixEndIndex >= 2
                && Character.isDigit (name.charAt (prefixEndIndex))) {
            prefixEndIndex--;
        }
        prefixEndIndex++;
        // The postfix is capped at five characters: "a1234567" gives prefix "a12" and postfix
        // "34567".
        if (prefixEndIndex < (length - 5))
            prefixEndIndex = length - 5;

        String name_prefix  = name.substring (0, prefixEndIndex);
        String name_postfix = name.substring (prefixEndIndex);
        String dictEntry = (String) dictionary.get (name_prefix);
        if (dictEntry != null) {
            output.write (dictCommand + name_postfix.length ());
            output.write (dictEntry);
            output.write (name_postfix);
        } else {
            if (length == 0)
                throw new DataException ("Empty name not allowed");
            if (length > 32)
                throw new DataException ("Name [" + name
                        + "] longer than " + 32);
            // Names of length 1 to 32 map to nameCommand plus 0 to 31.
            output.write (nameCommand + name.length () - 1);
            output.write (name);
            // Only the prefix is stored, so a later "item124" reuses the code for "item".
            putNameIntoDict (dictionary, name_prefix);
        }
    }

    protected static void
    putNameIntoDict (HashMap dictionary, String name)
    {
        // A one-character prefix is not stored, because its code would be no shorter than the
        // prefix itself.
        if (name.length () < 2)
            return;
        int entryNum = dictionary.size ();
        // Codes run from 32 to 126, and once all 95 are used, each new prefix is written in full
        // every time.
        if (entryNum < 95)
            dictionary.put (name, String.valueOf ((char) (32 + entryNum)));
    }

    protected static void
    writeValue (Writer output, String value) throws DataException, IOException
    {
        if (value == null)
            value = "";
        int length = value.length ();
        if (length > 65535)
            throw new DataException ("Value to long [" + length + "]");
        // Values of length 0 to 92 take one length character from 32 to 124. Longer values take
        // 125 followed by four zero-padded hex digits, so a length of 300 is written as "012c".
        if (length <= 92) {
            output.write (32 + length);
        } else {
            output.write (125);
            String len = Integer.toHexString (length);
            switch (len.length ()) {
                case 1 : output.write ("000"); break;
                case 2 : output.write ("00");  break;
                case 3 : output.write ("0");   break;
            }
            output.write (len);
        }
        output.write (value);
    }
}
