/*
 * Runtime type marker: FilterManager instantiates only concrete IEventFilter classes that carry
 * it.
 */
package com.mitatia.framework.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)

public @interface ActiveEventFilter {
    
}
