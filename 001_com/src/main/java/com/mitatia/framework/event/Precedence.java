package com.mitatia.framework.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marker annotation for the order of precedence for a given IEventFilter.
 * 
 *
 */
@Target( { ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface Precedence {
  // Lower values run earlier. Filters with equal values run in class-name order.
  int value() default 10;
}
