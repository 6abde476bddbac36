/*
 * Data buffer that holds nothing: every typed lookup, by datum name or by position, ignores the
 * occurrence and returns the caller's default, and counting reports zero. One shared instance is
 * exposed, while the protected constructor still allows subclasses.
 */
package com.mitatia.framework.data.buffer;

import com.mitatia.framework.access.jdbc.type.ObjectArray;
import com.mitatia.framework.access.jdbc.type.StringClob;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Returns a default value for all queries.
 */
public class EmptyDataBuffer extends AbstractDataBuffer
{
    /**
     * Shared instance; no method here changes state, so one copy can serve every caller.
     */
    private static final EmptyDataBuffer gEmptyInstance = new EmptyDataBuffer();

    public static EmptyDataBuffer getInstance() { return gEmptyInstance; }

    /**
     * Protected rather than private, so subclasses can reuse the default-returning behaviour.
     */
    protected EmptyDataBuffer() {
    }

    //
    // IDataBuffer implementation
    //

    public String getString(String name, int occurrence, String defaultValue) { return defaultValue; }
    /**
     * These name-based lookups never read the name or occurrence, so a caller cannot tell a
     * missing datum from any other.
     */
    public int getInt(String name, int occurrence, int defaultValue) { return defaultValue; }
    public long getLong(String name, int occurrence, long defaultValue) { return defaultValue; }
    public double getDouble(String name, int occurrence, double defaultValue) { return defaultValue; }
    public BigDecimal getBigDecimal(String name, int occurrence, BigDecimal defaultValue) { return defaultValue; }
    public Date getDate(String name, int occurrence, Date defaultValue) { return defaultValue; }
    public Object getObject(String name, int occurrence, Object defaultValue) { return defaultValue; }
    public ObjectArray getArray(String name, int occurrence, ObjectArray defaultValue) { return defaultValue; }
    public boolean getBoolean(String name, int occurrence, boolean defaultValue) { return defaultValue; }
    public StringClob getClob(String name, int occurrence, StringClob defaultValue) { return defaultValue; }

    /**
     * The index-based counterparts behave the same way; a negative or out-of-range index raises no
     * error and still yields the default.
     */
    public String getString(int index, int occurrence, String defaultValue) { return defaultValue; }
    public int getInt(int index, int occurrence, int defaultValue) { return defaultValue; }
    public long getLong(int index, int occurrence, long defaultValue) { return defaultValue; }
    public double getDouble(int index, int occurrence, double defaultValue) { return defaultValue; }
    public BigDecimal getBigDecimal(int index, int occurrence, BigDecimal defaultValue) { return defaultValue; }
    public Date getDate(int index, int occurrence, Date defaultValue) { return defaultValue; }
    public Object getObject(int index, int occurrence, Object defaultValue) { return defaultValue; }
    public ObjectArray getArray(int index, int occurrence, ObjectArray defaultValue) { return defaultValue; }
    public boolean getBoolean(int index, int occurrence, boolean defaultValue) { return defaultValue; }
    public StringClob getClob(int index, int occurrence, StringClob defaultValue) { return defaultValue; }


    //
    // AbstractDataBuffer implementation
    //
    protected int countUnknownType(String name) { return 0; }
    /**
     * Both counting hooks from AbstractDataBuffer answer zero for any name or index, matching a
     * buffer with no entries.
     */
    protected int countUnknownType(int index) { return 0; }
}
