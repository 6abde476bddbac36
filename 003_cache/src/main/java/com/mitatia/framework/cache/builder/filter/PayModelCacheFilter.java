package com.mitatia.framework.cache.builder.filter;

import com.mitatia.framework.cache.IValueObject;
import com.mitatia.framework.cache.KeyInRelationship;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * Filters pay model relationships by their effective and expiration dates, so that only the pay models available at
 * the current date are kept.
 * <p/>
 * Number of Threads Spawned: none
 * 
 *
 */
public class PayModelCacheFilter implements ICacheFilter {

  /** The constant for the relationship attribute that holds the effective dates of the PayModel. */
  private static final String kEffectiveDateKey = "payModelEffectiveDate";

  /** The constant for the relationship attribute that holds the expiration dates of the PayModel. */
  private static final String kExpirationDateKey = "payModelExpirationDate";

  /**
   * Remove any keys from the supplied Key Set that fails a date effective check.
   * 
   * @inheritDoc
   */
  public <T extends IValueObject> Collection<KeyInRelationship<T>> filter( Collection<KeyInRelationship<T>> keys ) {

    // A new list is built and the input is left unchanged. Kept keys keep their input order, and
    // an empty input yields an empty list.
    Collection<KeyInRelationship<T>> filteredKeyList = new ArrayList<KeyInRelationship<T>>();

    for ( KeyInRelationship<T> key : keys ) {

      if ( isValid( key ) ) {

        filteredKeyList.add( key );
      }
    }

    return filteredKeyList;
  }

  /**
   * Checks if the supplied Key is valid relative to its effective start/end dates and the current date.
   * <p/>
   * The expiration date is inclusive: a relationship stays valid until the end of the day after its expiration date
   * begins. A missing effective or expiration date leaves that side of the range open.
   * 
   * @param key the Key we wish to check for date effectiveness.
   */
  private <T extends IValueObject> boolean isValid( KeyInRelationship<T> key ) {

    boolean isValid = false;
    Map<String,Object> relationshipAttributes = key.getRelationshipAttributes();
    // A value under either attribute that is not a Date makes the cast throw ClassCastException.
    Date effectiveDate = (Date) relationshipAttributes.get( kEffectiveDateKey );
    Date systemDate = Calendar.getInstance().getTime();
    Date expirationDate = (Date) relationshipAttributes.get( kExpirationDateKey );

    if ( expirationDate != null ) {

      // Bump the expiration date by 1 day;
      Calendar calendar = Calendar.getInstance();
      calendar.setTime( expirationDate );
      // One calendar day is added in the default time zone, so an expiration at midnight lasts
      // until midnight of the following day.
      calendar.add( Calendar.DATE, 1 );
      expirationDate = calendar.getTime();
    }

    if ( ( effectiveDate != null ) && ( expirationDate != null ) ) {

      // Both comparisons are strict, so a current time exactly equal to either bound is invalid.
      isValid = ( systemDate.after( effectiveDate ) && systemDate.before( expirationDate ) );
    } else if ( expirationDate != null ) {

      isValid = systemDate.before( expirationDate );
    } else if ( effectiveDate != null ) {

      isValid = systemDate.after( effectiveDate );
    } else {

      isValid = true;
    }

    return isValid;
  }
}
