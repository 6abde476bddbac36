/*
 * Type-level annotation visible at runtime, holding one name string that is empty when the use
 * leaves it out.
 */
package com.mitatia.framework.dao.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface UpdateQuery3 {
	String name() default "";
}
