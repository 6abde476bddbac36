/*
 * Base for list multimaps: subclasses supply a key index map and an ordered entry list, and the
 * views and iterator here are built on those two. The key, value and entry views are created on
 * first request and then cached in fields, so repeated calls return the same view object, which
 * reads the map's current data rather than a snapshot. Equality compares entries in order through
 * areMultiMapsEqual, so two maps holding the same pairs in a different order are unequal.
 */
package com.mitatia.framework.collections;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class AbstractListMultiMap
    extends AbstractMap
    implements IListMultiMap
{

    //--------------------------------------------------------------------------
    //  Protected/Package variables
    //--------------------------------------------------------------------------
    protected Set mKeySet = null;
    /**
     * Backs values(); MultiMapValueList reads values by index from getEntryList().
     */
    protected Collection mValueCollection = null;
    /**
     * Backs entrySet(); MultiMapEntrySet iterates getEntryList() and reports size() of this map.
     */
    protected Set mEntrySet = null;

    //--------------------------------------------------------------------------
    //  Public static method implementations
    //--------------------------------------------------------------------------
    /**
     * Returns true if both maps have the same size and their entries are
     * equal in iteration order.
     */
    public static boolean areMultiMapsEqual( final IListMultiMap MAP1,
                                             final IListMultiMap MAP2 )
    {
        // Equal sizes are what keep IT2.next() from running past its end, since only IT1 drives
        // the loop.
        if ( MAP1.size() != MAP2.size() ) {
            return false;
        }

        final Iterator IT1 = MAP1.entrySet().iterator();
        final Iterator IT2 = MAP2.entrySet().iterator();
        while ( IT1.hasNext() ) {
            // Entries are compared pairwise by position: (a,1),(b,2) against (b,2),(a,1) has equal
            // sizes but fails on the first pair and returns false.
            if ( !IT1.next().equals( IT2.next() ) ) {
                return false;
            }
        }
        return true;
    }

    //--------------------------------------------------------------------------
    //  Protected/Package method implementations
    //--------------------------------------------------------------------------
    abstract protected Map getKeyMap();

    /**
     * Ordered list of Map.Entry objects; values(), entrySet() and listMapIterator() all read it,
     * while keySet() reads getKeyMap() instead, so its size counts unique keys only.
     */
    abstract protected List getEntryList();

    //--------------------------------------------------------------------------
    //  Overridden method implementations
    //--------------------------------------------------------------------------

    /**
     * @subclass
     * @exclude
     *
     * {@inheritDoc}
     */
    @Override
    public final Set keySet( /* void */ )
    {
        // Made once and reused; the view holds this map, so later changes show through it.
        if ( mKeySet == null ) {
            mKeySet = new MultiMapKeySet( this );
        }
        return mKeySet;
    }

    /**
     * @subclass
     * @exclude
     *
     * {@inheritDoc}
     */
    @Override
    public final Collection values( /* void */ )
    {
        if ( mValueCollection == null ) {
            mValueCollection = new MultiMapValueList( this );
        }
        return mValueCollection;
    }

    /**
     * @subclass
     * @exclude
     *
     * {@inheritDoc}
     */
    @Override
    public final Set entrySet( /* void */ )
    {
        if ( mEntrySet == null ) {
            mEntrySet = new MultiMapEntrySet( this );
        }
        return mEntrySet;
    }

    /**
     * @subclass
     * @exclude
     *
     * {@inheritDoc}
     */
    @Override
    public final IListMapIterator listMapIterator( /* void */ )
    {
        // Unlike the cached views, a fresh iterator is made on every call, positioned before the
        // first entry.
        return new ListMultiMapIterator( getEntryList() );
    }

    /**
     * @subclass
     * @exclude
     *
     * {@inheritDoc}
     */
    @Override
    public final boolean equals( final Object OBJ )
    {
        if ( OBJ == this ) {
            return true;
        }
        // Any IListMultiMap qualifies whatever its class, but a plain Map with the same entries is
        // unequal here.
        if ( !( OBJ instanceof IListMultiMap ) ) {
            return false;
        }

        final IListMultiMap mmap = ( IListMultiMap )OBJ;
        return areMultiMapsEqual( this, mmap );
    }

}
