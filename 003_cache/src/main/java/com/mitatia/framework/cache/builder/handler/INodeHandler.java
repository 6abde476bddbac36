package com.mitatia.framework.cache.builder.handler;

import com.mitatia.framework.cache.IValueObject;
import com.mitatia.framework.cache.Key;
import com.mitatia.framework.cache.KeyInRelationship;
import com.mitatia.framework.cache.builder.NodeBuilderException;

import java.util.List;
import java.util.Map;

/**
 * An interface that supplies information to perform lookups and operations when building indexed tags on the cache
 * framework's index segment.
 * <p/>
 * Number of Threads Spawned: none
 * 
 */
public interface INodeHandler {

  /**
   * Returns a Map of relationshipAttributes, to some other type, for a subordinate object, such as game, denom, or
   * paymodel of a WagerGame - when introspecting to build indexed tags on its proxy.
   * 
   * @param key the relationship key that we wish to match
   * @param criterionKeys the additional criterion keys necessary as limiters on the search.
   * @return a Map of additional attributes on a relationship between a WagerGame and another entity.
   */
  public <T extends IValueObject> Map<String,Object> getRelationshipAttributes( Key<T> key,
      List<Key<? extends IValueObject>> criterionKeys ) throws NodeBuilderException;

  /**
   * Gets a Collection of Keys based on information from the Dao Criterion and the Class of the related subordinate
   * object.
   * 
   * @param clazz type of object to find a relationship for.
   * @param criterionKeys the collection of keys that are currently associated.
   * @return a Collection of associated Keys for the next node object type.
   */
  public <T extends IValueObject> List<KeyInRelationship<T>> getKeys( Class<T> clazz,
      List<Key<? extends IValueObject>> criterionKeys ) throws NodeBuilderException;

  /**
   * Method returns the tag value for the specified parameters. This is the tag on which the framework will build an
   * index on.
   * <p/>
   * 
   * @param clazz the type of object for the given Key Collection.
   * @param tag the tag we wish to index on.
   * @param pkTag the key of the retrieved object.
   * @param nodeKeys the Keys to use in building the tag collection for the return.
   * @return the tag collection index for the supplied criterion.
   */
  public <T extends IValueObject> List getTags( Class<T> clazz, String tag, String pkTag, List<? extends Key<T>> nodeKeys )
      throws NodeBuilderException;
}
