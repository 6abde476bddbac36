package com.mitatia.framework.cache.builder.handler;

import com.mitatia.framework.cache.IValueObject;
import com.mitatia.framework.cache.Key;
import com.mitatia.framework.cache.KeyInRelationship;
import com.mitatia.framework.cache.builder.NodeBuilderException;
import com.mitatia.framework.cache.dao.DaoException;
import com.mitatia.framework.cache.dao.DaoFactory;
import com.mitatia.framework.cache.dao.DaoInitException;
import com.mitatia.framework.cache.dao.DaoJdbcException;
import com.mitatia.framework.cache.dao.IDao;
import com.mitatia.framework.cache.dao.criterion.CriterionAndList;
import com.mitatia.framework.cache.dao.criterion.CriterionUnit;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;

/**
 * This is the default DAO oriented implementation of the INodeHandler.
 * <p/>
 * Number of Threads Spawned: none
 * 
 *
 */
public class DAONodeHandler implements INodeHandler {

  /**
   * Gets a DAO based on the type of objects that we wish to look up.
   * 
   * @param klass the type of object to find a IDao for.
   * @return the IDao we search.
   */
  private <T extends IValueObject> IDao<T> getDao( Class<T> klass ) throws DaoInitException, DaoException {

    // Issue lookup on the dataType.
    return DaoFactory.getInstance().getDao( klass );
  }

  /**
   * Builds a DAO criterion from the supplied keys, one criterion unit per key in list order.
   * 
   * @param keys the criterion we have to work with.
   * @return criteria formatted for DAO use.
   */
  private CriterionAndList getCriterion( List<Key<? extends IValueObject>> keys ) {

    // A null key list yields a criterion with no units rather than an error.
    CriterionAndList criterion = new CriterionAndList();

    if ( keys != null ) {

      // Each key's position is its index in the list, starting at 0, so the order of the keys
      // passed in is carried into the criterion.
      int position = 0;

      // For each key, make a new criterion based on the auto increment position
      // of the keys.
      for ( Iterator<Key<? extends IValueObject>> iter = keys.iterator(); iter.hasNext(); ) {

        // Add the criterion to the list.
        criterion.addCriterionToList( new CriterionUnit( iter.next(), position++ ) );
      }
    }

    return criterion;
  }

  /**
   * @inheritDoc
   */
  public <T extends IValueObject> Map<String,Object> getRelationshipAttributes( Key<T> key, List<Key<? extends IValueObject>> keys )
      throws NodeBuilderException {

    if ( ( key == null ) || ( keys == null ) ) {

      throw new NodeBuilderException( "Null parameters are not allowed" );
    }

    // Returned unchanged, as an empty map, when no relationship key equals the requested key.
    Map<String,Object> map = new HashMap<String,Object>();

    List<KeyInRelationship<T>> relationshipKeys = null;

    try {
      relationshipKeys = getDao( key.getKeyClass() ).findAllKeysInRelationship( getCriterion( keys ) );
    } catch ( DaoJdbcException e ) {

      throw new NodeBuilderException( e );
    } catch ( DaoException e ) {

      throw new NodeBuilderException( e );
    } catch ( DaoInitException e ) {

      throw new NodeBuilderException( e );
    }

    for ( Iterator<KeyInRelationship<T>> iter = relationshipKeys.iterator(); iter.hasNext(); ) {

      // Find the associated attributes for the relation ship.
      KeyInRelationship<T> rKey = iter.next();

      // Matched by equals; the first match wins and later equal keys are ignored.
      if ( rKey.equals( key ) ) {

        map = rKey.getRelationshipAttributes();
        break;
      }
    }

    return map;
  }

  /**
   * @inheritDoc
   */
  public <T extends IValueObject> List<KeyInRelationship<T>> getKeys( Class<T> clazz, List<Key<? extends IValueObject>> criterionKeys )
      throws NodeBuilderException {

    // Unlike getCriterion, which tolerates a null list, both arguments are checked here; an empty
    // list is still passed on.
    if ( ( clazz == null ) || ( criterionKeys == null ) ) {

      throw new NodeBuilderException( "Null parameters are not allowed" );
    }

    // Build the DAO criterion from the supplied keys.
    CriterionAndList criterion = getCriterion( criterionKeys );

    try {
      return getDao( clazz ).findAllKeysInRelationship( criterion );
    } catch ( DaoException e ) {

      throw new NodeBuilderException( e );
    } catch ( DaoInitException e ) {

      throw new NodeBuilderException( e );
    } catch ( DaoJdbcException e ) {

      throw new NodeBuilderException( e );
    }
  }

  /**
   * @inheritDoc
   */
  @SuppressWarnings( "unchecked" )
  public <T extends IValueObject> List<?> getTags( Class<T> clazz, String tag, String pkTag, List<? extends Key<T>> nodeKeys )
      throws NodeBuilderException {

    // clazz is not checked here. It is only used to fetch a DAO when tag differs from pkTag.
    if ( ( tag == null ) || ( pkTag == null ) || ( nodeKeys == null ) ) {

      throw new NodeBuilderException( "Null parameters are not allowed" );
    }

    List<Object> tagList = new ArrayList<Object>();

    // With no keys there is nothing to fetch.
    if ( nodeKeys.isEmpty() ) {

      return tagList;
    }

    // Do we have a primary key tag?
    if ( !tag.equalsIgnoreCase( pkTag ) ) {

      // The tag names the value object property to read.
      String property = tag;
      List<T> voList = null;

      try {

        // One DAO call fetches all value objects, and the tags follow the order in which the DAO
        // returns them.
        voList = getDao( clazz ).findAllValuesByKeys( nodeKeys );

      } catch ( DaoException e1 ) {

        throw new NodeBuilderException( e1 );
      } catch ( DaoJdbcException e ) {

        throw new NodeBuilderException( e );
      } catch ( DaoInitException e ) {

        throw new NodeBuilderException( e );
      }

      // For each value object, find the property that we wish to add to as a
      // tag on the cache node.
      for ( Iterator<T> iter = voList.iterator(); iter.hasNext(); ) {

        IValueObject vo = iter.next();

        try {
          // BeanUtils.getProperty converts the property value to a String, so tags from this path
          // are strings, one per value object.
          tagList.add( BeanUtils.getProperty( vo, property ) );
        } catch ( IllegalAccessException e ) {

          throw new NodeBuilderException( e );
        } catch ( InvocationTargetException e ) {

          throw new NodeBuilderException( e );
        } catch ( NoSuchMethodException e ) {

          throw new NodeBuilderException( e );
        }
      }
    } else {

      // Iterate through our criteria.
      for ( Iterator<? extends Key> iter = nodeKeys.iterator(); iter.hasNext(); ) {

        // If we have a pktag we only have to look up the internal Id
        tagList.add( iter.next().getInternalPrimaryKey() );
      }
    }

    return tagList;
  }
}
