package com.mitatia.framework.collections;

import java.util.ListIterator;

/**
 * A ListIterator over map values that also reports the key of the entry last returned by next or
 * previous.
 */
public interface IListMapIterator
    extends ListIterator
{

    //--------------------------------------------------------------------------
    //  Public method declarations
    //--------------------------------------------------------------------------

    /** Returns the key associated with the last call to next or previous. */
    public Object getKey( /* void */ );

    /** Returns the key, as a String, of the last call to next or previous. */
    public String getName( /* void */ );

}
