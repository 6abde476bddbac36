/*
 * Lets code that expects a java.sql.Clob read an in-memory String. Callers pass 1-based positions,
 * as the Clob contract requires, and each read method subtracts or adds one to work with 0-based
 * String indexes. The ASCII byte form is built on first request and cached for later streams.
 * Writing, truncating, freeing and ranged streaming all throw UnsupportedOperationException, so
 * the wrapped text never changes after construction.
 */
package com.mitatia.framework.access.jdbc.type;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.Charset;
import java.sql.Clob;
import java.sql.SQLException;

import org.apache.commons.io.IOUtils;

/**
 * Simple wrapper for a String that implements java.sql.Clob.  Not all of the methods
 * in java.sql.Clob are implemented, only the ones that are useful for reading the
 * string value.
 */
@SuppressWarnings("unused")
public class StringClob implements Clob {

    /**
     * The wrapped text, fixed at construction. The constructor accepts null, equals handles null
     * explicitly, and the read methods dereference it directly.
     */
    protected final String mData;

    /**
     * Lazily filled by getAsciiStream; each call wraps the same array in a new
     * ByteArrayInputStream, so the streams do not share a read position.
     */
    protected byte [] mBytes = null;

    public StringClob(String data) {
        mData=data;
    }

    public long length() {
        // Counted in UTF-16 char units, the same units getSubString and position use.
        return mData.length();
    }

    public String getSubString(long pos,int length) throws SQLException {
        // Checked before the int cast, because a larger long would wrap to a wrong index.
        if (pos > Integer.MAX_VALUE) {
            throw new SQLException("pos too large: "+pos);
        }
        int startPos = ((int) pos)-1; // java.sql.Clob is defined in 1-based strings like database indexes.
        // Example with "abcdefgh": pos 3, length 4 gives startPos 2, endPos 6, "cdef"; pos 7,
        // length 10 gives endPos 16, clamped to 8, "gh".
        int endPos = startPos+length;
        if (endPos>mData.length()) {
            endPos=mData.length();
        }
        return mData.substring(startPos,endPos);
    }

    public String getString() {
        return mData;
    }

    public boolean equals(final StringClob aStrClob) {
        boolean retValue = false;
        // True when this text is null and the other wrapper or its text is null, or when both
        // texts are non-null and equal; every other case is false.
        if (mData == null &&
            (aStrClob == null || aStrClob.getString() == null)) {
            retValue = true;
        } else {
            if (mData != null &&
                aStrClob != null && 
                aStrClob.getString() != null &&
                aStrClob.getString().equals(mData)) {
            retValue = true;
            }
        }
        return retValue;
    }
    
    public Reader getCharacterStream() {
        return new StringReader(mData);
    }

    public InputStream getAsciiStream() {
        if (mBytes==null) {
            mBytes=mData.getBytes(Charset.forName("US-ASCII")); // one byte per character; non-ascii characters become '?'.
        }
        return new ByteArrayInputStream(mBytes);
    }

    public long position(String searchStr,long start) throws SQLException {
        // java.sql.Clob is defined in 1-based strings like database indexes.
        if (start > Integer.MAX_VALUE) {
            throw new SQLException("start too large: "+start);
        }
        int startPos = ((int) start)-1;
        // Example: "abcabc", search "c", start 4 gives startPos 3, indexOf returns 5, and 6 is
        // returned; a miss returns -1 unchanged.
        int result = mData.indexOf(searchStr,startPos);
        if (result!=-1) {
            result++; // adjust for java.sql.Clob's one based indexing.
        }
        return result;
    }

    public long position(Clob searchClob,long start) throws SQLException {
        // Reads the whole search clob into a char array sized from its reported length, then
        // delegates to the String overload.
        long lengthLong = searchClob.length();
        if (lengthLong>Integer.MAX_VALUE) {
            throw new SQLException("length too large: "+lengthLong);
        }
        int length = (int) lengthLong;
        char chars[] = new char[length];
        Reader reader = searchClob.getCharacterStream();
        try {
            try {
                // IOUtils.read keeps reading until the array is full or the stream ends, so a
                // short count means the clob holds fewer characters than its length reports.
                int numRead = IOUtils.read(reader, chars);
                if (numRead!=length) {
                    throw new SQLException("Couldn't get all characters from clob");
                }
            } finally {
                // Closes the reader whether the read succeeds or throws; an IOException from close
                // is caught by the outer block too.
                reader.close();
            }
        } catch (IOException ex) {
            // Converted so callers only see the SQLException that Clob declares.
            throw new SQLException("IOException");
        }
        return position(new String(chars),start);
    }

    public OutputStream setAsciiStream(long pos) {
        throw new UnsupportedOperationException("Empty implementation added for JDK1.4 compatibility");
    }

    public Writer setCharacterStream(long pos) {
        throw new UnsupportedOperationException("Empty implementation added for JDK1.4 compatibility");
    }

    public int setString(long pos,String str) {
        throw new UnsupportedOperationException("Empty implementation added for JDK1.4 compatibility");
    }

    public int setString(long pos,String str,int offset,int len) {
        throw new UnsupportedOperationException("Empty implementation added for JDK1.4 compatibility");
    }

    public void truncate(long len) {
        throw new UnsupportedOperationException("Empty implementation added for JDK1.4 compatibility");
    }

    public void free() throws SQLException {
        throw new UnsupportedOperationException("Empty implementation added for JDK1.6 compatibility");
    }

    public Reader getCharacterStream(long pos,long length) throws SQLException {
        throw new UnsupportedOperationException("Empty implementation added for JDK1.6 compatibility");
    }
}
