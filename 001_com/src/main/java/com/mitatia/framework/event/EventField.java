/*
 * Runtime method marker whose value names the field; AEvent.toString lists each annotated getter
 * as [value:result].
 */
package com.mitatia.framework.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target( { ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface EventField { 
  String value();
}
