/*
 * Computes one of four string functions over a fixed list of child accessors and returns the
 * result as a String. The constructor rejects unknown codes and operand counts that do not fit the
 * chosen code. getString then evaluates the operands against a node and applies the function. Even
 * length yields its count as text, and writing is refused, so each instance is read-only.
 */
package com.mitatia.framework.data.accessor.formula.dotpath;

import com.mitatia.framework.data.DataException;
import com.mitatia.framework.data.IAccessor;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.StringAccessor;

/**
 * <b>INTERNAL USE ONLY.</b><p>
 *
 * Implements string functions.
 *
 *
 *
 */
class StringOpAccessor
    extends StringAccessor
{

    /**
     * String function types.
     */
    static public final int kConcat = 1;	
    /**
     * Codes run from 1 to 4, and the constructor's switch rejects any other value.
     */
    static public final int kSubstring = 2;
    static public final int kReplace = 3;
    static public final int kLength = 4;
    
    
    /**
     * The operands to apply.
     */
    private final IAccessor[] mOperands;

    
    /**
     * The operation to apply.
     */
    private final int mOperation;

    
    /**
     * Package private, never called directly.
     */
    public StringOpAccessor (IAccessor[] operands, int operation) throws DataException
    {
        super(null);
        
        int numOperands = operands.length;
        
        // Counts are fixed at construction, so getString can index the operands it needs without
        // checking them again. Concatenation accepts any count, and zero operands yield an empty
        // string.
        switch (operation)
        {
            case kConcat:
                break;
            case kSubstring:
                if (!(numOperands == 2 || numOperands == 3))
                {
                    throw new DataException("Substring needs 2 or 3 parameters " + "[" + numOperands + "]");
                }
                break;
            case kReplace:
                if (numOperands != 3)
                {
                    throw new DataException("Replace needs 2 or 3 parameters " + "[" + numOperands + "]");
                }
                break;
            case kLength:
                if (numOperands != 1)
                {
                    throw new DataException("Length needs 1 parameter " + "[" + numOperands + "]");
                }
                break;
            default:
                throw new DataException("Invalid operation " + "[" + operation + "]");
        }
        
        mOperands = operands;
        mOperation = operation;
    }

    
    /**
     * Applies the string function to the operand values.
     */
    public final String getString (IDataNode node) throws DataException
    {
        int count = mOperands.length;

        switch (mOperation)
        {
            case kConcat:
                {
                    StringBuffer buf = new StringBuffer();
                    for (int i = 0; i < count; i++)
                    {
                        buf.append(mOperands[i].getString(node));
                    }
    
                    return buf.toString();
                }
                
            case kSubstring:
                {
                    String in = mOperands[0].getString(node);
                    int start = mOperands[1].getInt(node);

                    if (count == 3)
                    {
                        int stop = mOperands[2].getInt(node);
                        // Indices follow String.substring: "abcdef" with 1 and 3 gives "bc", and
                        // with only a start of 1 gives "bcdef". An index out of range, or a start
                        // past the stop, makes substring throw.
                        return in.substring(start, stop);
                    }
                    else
                    {
                        return in.substring(start);
                    }
                }
            
            case kReplace:
                {
                    String in = mOperands[0].getString(node);
                    String find = mOperands[1].getString(node);
                    String replace = mOperands[2].getString(node);

                    int start;
                    // With no match, the input comes back unchanged and no buffer is built.
                    int ind = in.indexOf(find);
                    // An empty pattern would never advance the search
                    if (ind == -1 || find.length() == 0)
                    {
                        return in;
                    }
        
                    int findLen = find.length();
                    start = 0;
        
                    // The capacity is the input length plus twice the size change per match,
                    // floored at 0, and it only sizes the buffer at the start. For example,
                    // "a.b.c" with "." replaced by "--" starts at 5 + 2*(2-1) = 7.
                    StringBuffer buf = new StringBuffer(Math.max(0, in.length() + 2 * (replace.length() - findLen)));
                    // Each pass copies the text from the end of the previous match up to this
                    // match, then the replacement, and resumes after the match. Matches therefore
                    // never overlap and replaced text is never rescanned: "a.b.c" with "." and "-"
                    // appends "a-", then "b-", then the tail "c", giving "a-b-c".
                    for (; ind != -1; ind = in.indexOf(find, start))
                    {
                        buf.append(in.substring(start, ind));
                        buf.append(replace);
            
                        start = ind + findLen;
                    }
                    
                    buf.append(in.substring(start));
        
                    return buf.toString();
                }
                
            case kLength:
                {
                    String in = mOperands[0].getString(node);
                    // The length comes back as decimal text, so "abc" gives "3".
                    return new Integer(in.length()).toString();
                }
                
            default:
                throw new DataException("Invalid operation " + "[" + mOperation + "]");
        }
    }
    
    
    /**
     * Not supported.
     */
    public void setString (IDataNode node, String value) throws DataException
    {
        // Always throws, because the value is computed from other accessors and there is nowhere
        // to store it.
        throw new DataException("Setting data is not supported by this accessor.");
    }
}
