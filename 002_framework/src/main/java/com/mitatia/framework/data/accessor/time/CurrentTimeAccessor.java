/*
 * Supplies the current wall-clock time in milliseconds, from System.currentTimeMillis, as a long
 * through one shared accessor instance.
 */
package com.mitatia.framework.data.accessor.time;

import com.mitatia.framework.collections.IListMultiMap;
import com.mitatia.framework.data.IDataNode;
import com.mitatia.framework.data.accessor.basetype.LongAccessor;

public class CurrentTimeAccessor extends LongAccessor
{
protected static final CurrentTimeAccessor gInstance = new CurrentTimeAccessor();

    public static CurrentTimeAccessor getInstance()
    {
        return gInstance;
    }

    private CurrentTimeAccessor()
    {
        super(null);
    }

    protected IListMultiMap getAttributes()
    {
        return CurrentTimeAccessorFactory.gAccessorAttributes;
    }

    /**
     * The data node is ignored and the clock is read again on every call, so two calls can differ.
     */
    public final long getLong(IDataNode inData)
    {
        return System.currentTimeMillis();
    }
}
