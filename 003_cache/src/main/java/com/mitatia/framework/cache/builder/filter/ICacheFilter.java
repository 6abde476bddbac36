package com.mitatia.framework.cache.builder.filter;

import com.mitatia.framework.cache.IValueObject;
import com.mitatia.framework.cache.KeyInRelationship;

import java.util.Collection;

/**
 * @brief Interface for filtering and removing pre-built cache data.
 * <p/>
 * Number of Threads Spawned: none
 * <p/>
 * Filters can be applied to the KeyInRelationship set when there are attributes in the cache relationship that must
 * be acted upon. For instance effective and expiration dates on a gameName.
 */
public interface ICacheFilter {

  /**
   * Filters keys based on arguments in a relationship. For instance a gameName could have effective/expiration dates.
   * 
   * @param keys the Collection of Keys of the object that filters are applied.
   * @return filteredKeyList the filtered list of keys.
   */
  public <T extends IValueObject> Collection<KeyInRelationship<T>> filter( Collection<KeyInRelationship<T>> keys );

}
