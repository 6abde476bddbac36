/*
 * Lets an Enumeration be used where an Iterator is expected: hasNext and next delegate one-to-one
 * to hasMoreElements and nextElement, so the adapter inherits the enumeration's end-of-data
 * behaviour and exceptions. It never modifies the source.
 */
package com.mitatia.framework.collections;

import java.util.Enumeration;
import java.util.Iterator;

public final class EnumerationIteratorAdapter
    implements Iterator
{

    //--------------------------------------------------------------------------
    //  Protected/Package variables
    //--------------------------------------------------------------------------
    protected final Enumeration fEnumeration;

    //--------------------------------------------------------------------------
    //  Public method implementations
    //--------------------------------------------------------------------------
    public EnumerationIteratorAdapter( final Enumeration ENUMERATION )
    {
        this.fEnumeration = ENUMERATION;
    }

    //--------------------------------------------------------------------------
    //  Overridden method implementations
    //--------------------------------------------------------------------------

    public boolean hasNext( /* void */ )
    {
        return this.fEnumeration.hasMoreElements();
    }

    public Object next( /* void */ )
    {
        return this.fEnumeration.nextElement();
    }

    public void remove( /* void */ )
    {
        // Enumeration offers no removal to delegate to, so this call always throws.
        throw new UnsupportedOperationException();
    }

}
