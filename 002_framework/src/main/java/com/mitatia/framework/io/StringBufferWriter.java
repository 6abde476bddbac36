package com.mitatia.framework.io;

import java.io.IOException;
import java.io.Writer;

/**
 * Writer that stores string data in a buffer.
 */
public class StringBufferWriter extends Writer
{
    /**
     * A buffer passed to the constructor is used directly, not copied. Writes show up wherever
     * else that buffer is held, and getBuffer exposes it.
     */
    protected StringBuffer fBuffer;
    /**
     * Once closed, the writer never reopens. Writes then throw, but toString and getBuffer still
     * return the contents.
     */
    protected boolean fOpen = true;
    
    public StringBufferWriter()
    {
        this(new StringBuffer());
    }
    
    public StringBufferWriter(int aInitialLength)
    {
        this(new StringBuffer(aInitialLength));
    }
    
    public StringBufferWriter(StringBuffer aBuffer)
    {
        fBuffer = aBuffer;
    }
    
    /**
     * Adds one character to the buffer.
     * See superclass for more information.
     * 
     * @param aChar The character to be added; only the low 16 bits are used.
     * @throws IOException if the writer is closed.
     */
    public void write(int aChar) throws IOException
    {
        checkOpen();
        // The cast keeps only the low 16 bits. For example, 0x10041 is appended as 'A' (0x41).
        fBuffer.append((char)aChar);
    }
    
    /**
     * Adds characters to the buffer.
     * See superclass for more information.
     * 
     * @param aCharArray The array containing the character data.
     * @param aOffset The index of the first character to be added.
     * @param aLength The number of characters to be added.
     * @throws IOException if the writer is closed.
     */
    public void write(char[] aCharArray, int aOffset, int aLength) throws IOException
    {
        checkOpen();
        fBuffer.append(aCharArray, aOffset, aLength);
    }
    
    /**
     * Adds a string to the buffer.
     * See superclass for more information.
     * 
     * @param aString The string to be added.
     * @throws IOException if the writer is closed.
     */
    public void write(String aString) throws IOException
    {
        checkOpen();
        fBuffer.append(aString);
    }

    /**
     * Adds characters to the buffer.
     * See superclass for more information.
     * 
     * @param aString The string containing characters to be added.
     * @param aOffset The index of the first character to be added.
     * @param aLength The number of characters to be added.
     * @throws IOException if the writer is closed.
     */
    public void write(String aString, int aOffset, int aLength) throws IOException
    {
        checkOpen();
        // substring takes an end index, hence aOffset + aLength. For example, ("hello", 1, 3)
        // appends "ell". A bad range throws StringIndexOutOfBoundsException, not IOException.
        fBuffer.append(aString.substring(aOffset, aOffset + aLength));
    }
    
    /**
     * Gets the buffer.
     *
     * @return The underlying buffer.
     */
    public StringBuffer getBuffer()
    {
        return fBuffer;
    }
    
    /**
     * Returns a string representation of the buffer.
     *
     * @return The buffer as a string.
     */
    public String toString()
    {
        return fBuffer.toString();
    }

    /**
     * Intentionally do nothing, because this is a buffer and not a stream.
     */
    public void flush()
    {
        // intentionally empty
    }

    /**
     * Marks the writer closed to further writing.
     */
    public void close()
    {
        // Closing again has no further effect, and the buffered text is kept.
        fOpen = false;
    }
    
    /**
     * Throws an exception if writing is closed.
     * 
     * @throws IOException if the writer is closed.
     */
    protected void checkOpen() throws IOException
    {
        if (!fOpen)
        {
            throw new IOException("StingBufferWriter is closed");
        }
    }
}
