package com.mitatia.framework.cache.builder.handler;

import com.mitatia.framework.cache.IValueObject;
import com.mitatia.framework.cache.Key;
import com.mitatia.framework.cache.KeyInRelationship;
import com.mitatia.framework.cache.builder.NodeBuilderException;

import java.util.List;
import java.util.Map;

/**
 * This INodeHandler implementation delegates every lookup to its parent class DAONodeHandler.
 * <p/>
 * Number of Threads Spawned: none
 * 
 */
public class DAOLabelSecurityNodeHandler extends DAONodeHandler {

  /**
   * This is implemented as a call to its super implementation.
   * 
   * @inheritDoc
   */
  public <T extends IValueObject> List<?> getTags( Class<T> clazz, String tag, String pkTag, List<? extends Key<T>> nodeKeys )
      throws NodeBuilderException {

    // Delegates unchanged, so lookups behave exactly as in DAONodeHandler, including its null
    // checks and NodeBuilderException wrapping.
    return super.getTags( clazz, tag, pkTag, nodeKeys );
  }

  /**
   * This is implemented as a call to its super implementation.
   * 
   * @inheritDoc
   */
  public <T extends IValueObject> List<KeyInRelationship<T>> getKeys( Class<T> clazz, List<Key<? extends IValueObject>> criterionKeys )
      throws NodeBuilderException {

    // Same delegation; a null class or null criterion keys are rejected by the parent.
    return super.getKeys( clazz, criterionKeys );
  }

  /**
   * This is implemented as a call to its super implementation.
   * 
   * @inheritDoc
   */
  public <T extends IValueObject> Map<String,Object> getRelationshipAttributes( Key<T> key,
      List<Key<? extends IValueObject>> criterionKeys ) throws NodeBuilderException {

    // Same delegation; when no relationship key matches, the parent returns an empty map.
    return super.getRelationshipAttributes( key, criterionKeys );
  }
}
